/*
 * Runs the rummy game inside an Android activity. onCreate keeps the screen on, builds an AdMob ad
 * engine and hands it, with this activity as context and listener and the base class's _mUI, to a
 * new REngine. The lifecycle callbacks then forward to that engine: resume starts it, pause stops
 * it, destroy releases it, and window close and the menu key are passed to it. Every forwarding
 * step checks _mEngine for null first.
 */
package zennelio.android.HomeChineseRummy.ActivityF;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.WindowManager;

import com.example.android.apis.JAdsAdMobEngine;
import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMAndroidActivity;

import zennelio.android.ArcadeChineseRummy.Engine.REngine;

public class HomeChineseRummyActivity extends JMMAndroidActivity implements REngine.REngineListen {

    private static final String TAM_KEY_B = "YOUR_TAM_BANNER_KEY";
    private static final String TAM_KEY_I = "YOUR_TAM_INTERSTITIAL_KEY";
    private static final String ADMOB_KEY_B = "YOUR_ADMOB_BANNER_UNIT_ID";
    private static final String ADMOB_KEY_I = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
    private static final int BANNER_NEXTTIME = 100;

    private static final boolean ADS_TEST = false;

    private static final String[] ADMOB_TEST_DEVICE_ID = null;


    // ゲームエンジン
    private REngine _mEngine = null;

    // 広告エンジン
    private JAdsEngine _mAdsEngine = null;

    //****************************************
    // ライフサイクル

    /**
     * 制作
     */
    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate(savedInstanceState);

        // スクリーンロック禁止
        getWindow().addFlags( WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON );

        // 広告エンジン作成
        _mAdsEngine = new JAdsAdMobEngine( this, true,
                                           (ADS_TEST ? TAM_KEY_B : ""), ADMOB_KEY_B, ADMOB_KEY_I,
                                           ADMOB_TEST_DEVICE_ID );

        // エンジン制作
        _mEngine = new REngine( this, this, _mUI, _mAdsEngine, true );
    }


    /**
     * ともみエンジン継承にて必須メソット、ウィンドが閉じるときに呼ばれます
     */
    @Override
    protected boolean OnClose()
    {
        // [エンジン]にて終了メッセージを送る
        if( _mEngine != null )
            _mEngine.OnClose();
        else
            finish();

        // ともみの終了処理をしない
        return false;
    }


    /**
     * 起動
     */
    @Override
    protected void onStart()
    {
        super.onStart();
    }


    /**
     * 再開
     */
    @Override
    protected void onResume()
    {
        // The engine is started before the base class resumes.
        if( _mEngine != null )
            _mEngine.OnStart();

        super.onResume();
    }


    /**
     * 一時停止
     */
    @Override
    protected void onPause()
    {
        // The engine is stopped before the base class pauses.
        if( _mEngine != null )
            _mEngine.OnStop();

        super.onPause();
    }


    /**
     * 破棄
     */
    @Override
    protected void onDestroy()
    {
        // The field is cleared before Release, so any later callback finds null and skips the
        // engine instead of calling into a released one.
        REngine eng = _mEngine;
        _mEngine = null;

        if( eng != null )
            eng.Release();

        super.onDestroy();
    }


    /**
     * キーダウン
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // The field is read once, so the null check and the call use the same reference.
        REngine eng = _mEngine;

        if( KeyEvent.KEYCODE_MENU == keyCode )
        {
            if( eng != null )
                eng.OnOption();
        }

        // The menu key is still passed on, so the base class's default key handling keeps running.
        return super.onKeyDown(keyCode, event);
    }


    /** ともみエンジン継承メソット プイメニューを使わない */
    @Override
    public boolean onCreateOptionsMenu( final Menu menu )
    {
        // Returning true with no items added; the menu key is handled through OnOption in
        // onKeyDown instead.
        return( true );
    }
}
