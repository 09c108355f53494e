/*
 * Robolectric tests that launch the activity and drive it as a player would. Touches are scaled
 * from the 800x480 design space; key events and dialog buttons do the rest. Results are read from
 * engine fields by reflection, the latest toast, sound lines in the log, drawn pixels and the
 * stored TABLE preferences. mStart seeds those preferences before the activity is built, so each
 * test begins with a known coin count, round and first seat. mIdle advances the main looper so
 * frames run. Sound counts add up over the whole test, across activity restarts.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.example.android.apis.JOpenGLDevice;

import zennelio.android.ArcadeChineseRummy.Lib.GState;
import zennelio.android.HomeChineseRummy.ActivityF.HomeChineseRummyActivity;

/**
 * What the activity and its engine do, driven as a person would: touches on the engine's
 * view (design coordinates of the CSV rows), the back and menu keys, the dialogs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class REngineTest {
	// button centres on the 800x480 design screen (main.csv)
	private static final int[] EXIT = { 80, 430 }, START = { 390, 430 }, NOTE = { 230, 430 }, SCORE = { 540, 430 };

	private ActivityController<HomeChineseRummyActivity> _mController;
	private HomeChineseRummyActivity _mActivity;

	/** Starts the app on a table whose book holds inCoin coins and whose series is at inRound. */
	private void mStart(int inCoin, int inRound) {
		// commit writes at once, so the table reads these values when the activity creates its
		// engine.
		mPrefs().edit().putInt("_mCoin", inCoin).putInt("_mRound", inRound).putInt("_mBeginUser", 0).commit();
		_mController = Robolectric.buildActivity(HomeChineseRummyActivity.class).setup();
		_mActivity = _mController.get();
		// Lets the first frames and the launch toast run.
		mIdle(100);
	}

	private static SharedPreferences mPrefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("TABLE", Context.MODE_PRIVATE);
	}

	private static void mIdle(int inMs) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(inMs));
	}

	private static Object mField(Object inObj, String inName) {
		try {
			// getDeclaredField looks only at the object's own class. A missing field becomes an
			// AssertionError.
			Field f = inObj.getClass().getDeclaredField(inName);
			f.setAccessible(true);
			return f.get(inObj);
		} catch (ReflectiveOperationException e) {
			throw new AssertionError(e);
		}
	}

	private REngine mEngine() {
		return (REngine) mField(_mActivity, "_mEngine");
	}

	private RPKTable mTable() {
		return (RPKTable) mField(mEngine(), "_mTable");
	}

	private RGameRunTable mRunTable() {
		return (RGameRunTable) mField(mEngine(), "_mRunTable");
	}

	private int mState() {
		return (Integer) mField(mEngine(), "_mState");
	}

	private View mView() {
		// The engine's view is the first child of the content frame.
		return ((ViewGroup) _mActivity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** A finger down and up at a design point, then a few frames. */
	private void mTouch(int inX, int inY) {
		View v = mView();
		// The extra half aims at the pixel's centre. With a view 1600 wide, design x 80 maps to
		// 80.5*1600/800 = 161.
		float x = (inX + 0.5f) * v.getWidth() / JOpenGLDevice.WIDTH;
		float y = (inY + 0.5f) * v.getHeight() / JOpenGLDevice.HEIGHT;
		// A press and release at one point, because the engine acts on the release.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		mIdle(100);
	}

	private void mTouch(int[] inPos) {
		mTouch(inPos[0], inPos[1]);
	}

	private static int mSounds(String inName) {
		int count = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JOpenGLDevice")) {
			// Counts the "sound NAME" lines the device logs under its tag.
			if (item.msg.equals("sound " + inName)) {
				count++;
			}
		}
		return count;
	}

	/** The colour the screen shows at a design point. */
	private int mPixel(int inX, int inY) {
		View v = mView();
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		// Scales without the half-pixel shift, so the point lands on the pixel's corner.
		return b.getPixel(inX * v.getWidth() / JOpenGLDevice.WIDTH, inY * v.getHeight() / JOpenGLDevice.HEIGHT);
	}

	/** Bets 10, starts, and waits out any tie until the human may play. */
	private void mStartGame() {
		mTouch(NOTE);
		mTouch(START);
		// Waits up to 100 steps of 100 ms, enough for a tie's display and the redeal.
		for (int i = 0; i < 100 && GState.GAME_SEL_RUN != mState(); i++) {
			mIdle(100);
		}
		assertEquals(GState.GAME_SEL_RUN, mState());
	}

	/** Touches the hand card in slot inSlot (REngine's hand row). */
	private void mTouchHand(int inSlot) {
		// x is HAND_X plus 50 per slot plus 20 into the card; y 428 is 28 below HAND_Y.
		mTouch(160 + inSlot * 50 + 20, 428);
	}

	/**
	 * Collects matching views depth first in tree order. mDialogView's index relies on that order,
	 * which follows the order the dialog added its views.
	 */
	private static List<View> mViews(View inView, Class<?> inType, List<View> outViews) {
		if (inType.isInstance(inView)) {
			outViews.add(inView);
		}
		if (inView instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) inView).getChildCount(); i++) {
				mViews(((ViewGroup) inView).getChildAt(i), inType, outViews);
			}
		}
		return outViews;
	}

	private static <T> T mDialogView(AlertDialog inDialog, Class<T> inType, int inIndex) {
		return inType.cast(mViews(inDialog.getWindow().getDecorView(), inType, new ArrayList<View>()).get(inIndex));
	}

	private static void mClick(AlertDialog inDialog, int inButton) {
		// Idles afterwards so the listener's work and any posted message run.
		inDialog.getButton(inButton).performClick();
		mIdle(100);
	}

	@Test
	public void startShowsTheMenu() {
		mStart(0, 0);
		assertTrue((_mActivity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		assertTrue(mView() instanceof JOpenGLDevice);
		assertEquals("1.23", ShadowToast.getTextOfLatestToast());
		assertEquals(0xFF43A047, mPixel(330, 405)); // START button
		assertEquals(0xFFE65100, mPixel(625, 180)); // no-password badge on the pad
		assertEquals(0xFF4E342E, mPixel(155, 35)); // table information
		assertEquals(0xFF101010, mPixel(622, 117)); // round "-"
	}

	@Test
	public void framesRunOnlyBetweenResumeAndPause() {
		mStart(100, 0);
		// While paused no frame runs, so the touch places no bet.
		_mController.pause();
		mTouch(NOTE);
		assertEquals(0, mTable().GetNote());
		_mController.resume();
		mTouch(NOTE);
		assertEquals(10, mTable().GetNote());
		RPKTable table = mTable();
		_mController.pause().stop().destroy();
		// Destroy drops the engine. The kept table shows that later touches no longer reach it.
		assertNull(mField(_mActivity, "_mEngine"));
		mTouch(NOTE);
		assertEquals(10, table.GetNote());
	}

	@Test
	public void backKeyAndExitButtonQuit() {
		mStart(0, 0);
		_mActivity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(_mActivity.isFinishing()); // the quit is a message, handled on the next loop
		mIdle(100);
		assertTrue(_mActivity.isFinishing());

		mStart(0, 0);
		mTouch(EXIT);
		assertTrue(_mActivity.isFinishing());
	}

	@Test
	public void betMovesCoinsUntilTheCapOrTheCoinsRunOut() {
		// 55 coins: five bets of 10 leave a bet of 50 and 5 coins. The sixth is refused with the
		// cap message and one error sound.
		mStart(55, 0);
		for (int i = 0; i < 5; i++) {
			mTouch(NOTE);
		}
		assertEquals(50, mTable().GetNote());
		assertEquals(5, mTable().GetCoin());
		mTouch(NOTE);
		assertEquals("己達最大押注", ShadowToast.getTextOfLatestToast());
		assertEquals(1, mSounds("ERROR"));

		// 15 coins: the first bet leaves 5, so the second is refused for lack of coins. This is
		// the test's second error sound.
		mStart(15, 0);
		mTouch(NOTE);
		mTouch(NOTE);
		assertEquals(10, mTable().GetNote());
		assertEquals("點數不足\r\n請開分", ShadowToast.getTextOfLatestToast());
		assertEquals(2, mSounds("ERROR"));
	}

	@Test
	public void startNeedsABetAndEnoughCoinsThenDeals() {
		mStart(75, 0);
		mTouch(START);
		assertEquals("沒有押注(No Bet)", ShadowToast.getTextOfLatestToast());
		mTouch(NOTE);
		mTouch(START); // 65 coins left, 70 needed at rate 1
		assertEquals(RConfig.GetRateHelp(0), ShadowToast.getTextOfLatestToast());
		assertEquals(GState.WAIT_START, mState());

		// Load rereads the preferences, so the same activity now has 200 coins.
		mPrefs().edit().putInt("_mCoin", 200).commit();
		mTable().Load();
		mStartGame();
		assertEquals(1, mTable().GetRound());
		RGameRunTable run = mRunTable();
		// The first seat stored by the start is the seat the run table begins with.
		assertSame(run.GetBaseUser(mPrefs().getInt("_mBeginUser", -1)), run.GetBeginUser());
		assertEquals(6, run.GetThisUser().GetHaveCard().GetCardCount());
		// mDeal marks the last seat whenever the last card dealt is a black 8.
		assertEquals(run.GetLastCard().IsBlack8(), run.GetLastUser().IsB8());
	}

	@Test
	public void aTouchedHandCardIsPlayedOnlyWhenTheRulesAllowIt() {
		mStart(200, 1); // round 1 of a series begun at seat 0: the human plays first
		mStartGame();
		RGameRunTable run = mRunTable();
		assertTrue(run.IsRunThis());
		// a lone red five with no five on the table may not be played
		RCardBuffer table = run.GetTableCard().GetTableCard();
		for (int i = table.GetCardCount() - 1; i >= 0; i--) {
			if (5 == table.GetAt(i).Score()) {
				table.RemoveAt(table.GetAt(i));
			}
		}
		RCardBuffer hand = run.GetThisUser().GetHaveCard();
		RCardBuffer base = run.GetTableCard().GetCardBufferBase();
		hand.Reset();
		// GetCardIndex(1,5)+1 = 13+5-1+1 = 18, the heart 5; GetCardIndex(0,2)+1 = 2, the spade 2.
		hand.Add(base.GetCardByIndex(RCard.GetCardIndex(1, 5) + 1));
		hand.Add(base.GetCardByIndex(RCard.GetCardIndex(0, 2) + 1));
		int pos = run.GetTableCard().GetPos();

		// Slot 0, the red five, is refused: one error sound, both cards kept, and the human keeps
		// the turn.
		mTouchHand(0);
		assertEquals(1, mSounds("ERROR"));
		assertEquals(2, hand.GetCardCount());
		assertTrue(run.IsRunThis());

		// Slot 1, the spade 2, is accepted, leaving only the five in hand.
		mTouchHand(1);
		assertEquals(1, hand.GetCardCount());
		assertEquals(5, hand.GetAt(0).Score());
		assertTrue(run.GetTableCard().GetPos() > pos); // the base card was opened, the AI seats played
	}

	@Test
	public void aRoundPlaysToTheResultBoardAndBackToTheMenu() {
		mStart(200, 0);
		mStartGame();
		// Up to 500 steps: on the human's turn, touch the first card IsOutCard allows; otherwise
		// idle so the AI seats play.
		for (int i = 0; i < 500 && GState.GAME_ROUND_END_RUN != mState(); i++) {
			RGameRunTable run = mRunTable();
			RCardBuffer hand = run.GetThisUser().GetHaveCard();
			if (run.IsRunThis()) {
				for (int k = 0; k < hand.GetCardCount(); k++) {
					if (run.IsOutCard(hand.GetAt(k))) {
						mTouchHand(k);
						break;
					}
				}
			} else {
				mIdle(100);
			}
		}
		assertEquals(GState.GAME_ROUND_END_RUN, mState());
		assertTrue(mRunTable().IsRoundOver());
		assertEquals(0, mSounds("ERROR"));
		int bn = mSounds("BN");
		// Eleven seconds let the result board run its steps; by then NextRound has moved the
		// series to round 2.
		mIdle(11000);
		assertEquals(2, mTable().GetRound());
		// the coins are saved with this seat's result
		int coin = 200 - 10 + mTable().GetWinScore();
		assertEquals(coin, mTable().GetCoin());
		assertEquals(coin, mPrefs().getInt("_mCoin", -1));
		assertEquals(2, mPrefs().getInt("_mRound", -1));
		assertEquals(7, mSounds("BN") - bn); // the board's steps
		// A release anywhere on the finished board returns to the menu and clears the bet.
		mTouch(400, 240);
		assertEquals(GState.WAIT_START, mState());
		assertEquals(0, mTable().GetNote());
	}

	@Test
	public void scoreButtonOpensAndClearsCoins() {
		mStart(0, 0);
		mTouch(SCORE);
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		mClick(dlg, DialogInterface.BUTTON_POSITIVE); // empty amount
		// An empty amount opens no coins.
		assertEquals(0, mTable().GetCoin());

		mTouch(SCORE);
		dlg = ShadowAlertDialog.getLatestAlertDialog();
		mDialogView(dlg, EditText.class, 0).setText("300");
		mClick(dlg, DialogInterface.BUTTON_POSITIVE);
		assertEquals(300, mTable().GetCoin());
		assertEquals(300, mPrefs().getInt("_mCoin", -1));
		assertEquals(0xFF101010, mPixel(622, 47)); // the coins on the pad

		mTouch(SCORE);
		// The neutral button clears the book back to 0 coins.
		mClick(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals(0, mTable().GetCoin());
	}

	@Test
	public void menuKeyOpensTheBackOfficeBehindThePassword() {
		mStart(0, 0);
		_mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mIdle(100);
		AlertDialog login = ShadowAlertDialog.getLatestAlertDialog();
		mDialogView(login, EditText.class, 0).setText("wrong");
		mClick(login, DialogInterface.BUTTON_POSITIVE);
		assertEquals("密碼錯誤", ShadowToast.getTextOfLatestToast());
		// After a wrong password the latest dialog is still the login, so no options dialog was
		// opened.
		assertSame(login, ShadowAlertDialog.getLatestAlertDialog());

		_mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mIdle(100);
		login = ShadowAlertDialog.getLatestAlertDialog();
		mClick(login, DialogInterface.BUTTON_POSITIVE); // a new table's password is empty
		AlertDialog option = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(login, option);
		// Spinners follow the order they were added: water, rate, rounds. So water 2 is 10, rate 1
		// is 2 and rounds 0 is 4.
		mDialogView(option, Spinner.class, 0).setSelection(2); // water 10
		mDialogView(option, Spinner.class, 1).setSelection(1); // rate 2
		mDialogView(option, Spinner.class, 2).setSelection(0); // 4 rounds
		// Edit fields by add order: 0 coin cap, 1 start-count limit, 2 new password.
		mDialogView(option, EditText.class, 0).setText("5000");
		mDialogView(option, EditText.class, 1).setText("3");
		mDialogView(option, EditText.class, 2).setText("1234");
		mDialogView(option, CheckBox.class, 0).setChecked(true);
		mClick(option, DialogInterface.BUTTON_POSITIVE);

		// Restarting rebuilds the table from preferences, so the asserts below check what was
		// saved.
		_mController.pause().stop().destroy();
		mStart(0, 0);
		RPKTable table = mTable();
		assertEquals(10, table.GetWaterPi());
		assertEquals(2, table.GetGameRate());
		assertEquals(4, table.GetGameRoundCount());
		assertEquals(5000, table.GetCoinMax());
		assertEquals(3, table.GetCheckStartCount());
		assertTrue(table.CheckPass("1234"));
		assertTrue(table.GetUserId() > 0);
		assertNotEquals(0xFFE65100, mPixel(625, 180)); // the user id, not the no-password badge
		assertFalse(table.IsCheckPass());
		// with no check the menu key opens the options straight away
		_mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU));
		mIdle(100);
		// Three edit fields mark the options dialog; the login has one.
		assertEquals(3, mViews(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), EditText.class, new ArrayList<View>()).size());
	}
}
