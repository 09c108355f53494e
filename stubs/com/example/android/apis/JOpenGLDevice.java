// Stand-in (written for this project) for the engine library class JOpenGLDevice:
// no OpenGL here; a View with a backing Bitmap of the 800x480 design screen,
// a ~30 fps frame loop on the UI thread, taps in design coordinates and a logged sound.
package com.example.android.apis;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class JOpenGLDevice extends View
{
    public static final int WIDTH = 800, HEIGHT = 480;

    public interface JOpenGLDeviceListen
    {
        void OnFrame();
    }

    private final Bitmap _mBitmap;
    private final Canvas _mCanvas;
    private final Handler _mHandler;
    private JOpenGLDeviceListen _mListen = null;
    private boolean _mRunning = false;
    private long _mLast = 0;
    private int _mTime = 0;
    private boolean _mPendingUp = false;
    private boolean _mUp = false;
    private int _mX = 0;
    private int _mY = 0;

    private final Runnable _mFrame = new Runnable()
    {
        @Override
        public void run()
        {
            mFrame();
        }
    };

    public JOpenGLDevice(Context inContext)
    {
        super(inContext);
        _mBitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
        _mCanvas = new Canvas(_mBitmap);
        _mHandler = new Handler(Looper.getMainLooper());
    }

    public void SetListen(JOpenGLDeviceListen inListen)
    {
        _mListen = inListen;
    }

    public void Start()
    {
        if (!_mRunning)
        {
            _mRunning = true;
            _mLast = SystemClock.uptimeMillis();
            _mHandler.post(_mFrame);
        }
    }

    public void Stop()
    {
        _mHandler.removeCallbacks(_mFrame);
        _mRunning = false;
    }

    public void Release()
    {
        Stop();
        _mListen = null;
    }

    private void mFrame()
    {
        long now = SystemClock.uptimeMillis();
        _mTime = (int) (now - _mLast);
        _mLast = now;
        _mUp = _mPendingUp;
        _mPendingUp = false;
        _mCanvas.drawColor(0xFF0B5D1E);
        if (_mListen != null)
        {
            _mListen.OnFrame();
        }
        _mUp = false;
        invalidate();
        if (_mRunning)
        {
            _mHandler.postDelayed(_mFrame, 33);
        }
    }

    public int Timei()
    {
        return _mTime;
    }

    public boolean BN0UP()
    {
        return _mUp;
    }

    public int X()
    {
        return _mX;
    }

    public int Y()
    {
        return _mY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e)
    {
        if (e.getActionMasked() == MotionEvent.ACTION_UP && getWidth() > 0 && getHeight() > 0)
        {
            _mX = (int) (e.getX() * WIDTH / getWidth());
            _mY = (int) (e.getY() * HEIGHT / getHeight());
            _mPendingUp = true;
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas c)
    {
        c.drawBitmap(_mBitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
    }

    public void PlaySound(String inName)
    {
        Log.i("JOpenGLDevice", "sound " + inName);
    }

    public void Draw(Bitmap inBitmap, Rect inSrc, float inX, float inY, float inW, float inH)
    {
        if (inBitmap == null)
        {
            return;
        }
        _mCanvas.drawBitmap(inBitmap, inSrc, new RectF(inX, inY, inX + inW, inY + inH), null);
    }
}
