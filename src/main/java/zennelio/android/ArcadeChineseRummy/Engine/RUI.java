package zennelio.android.ArcadeChineseRummy.Engine;

import android.app.Activity;
import android.util.Log;

import com.example.android.apis.JOpenGLDevice;

/**
 * The project's side of the library's UI: the activity, the frame time and touch of this frame,
 * the sounds and the debug log.
 */
class RUI {
	private static final String TAG = "RUI";
	private final Activity _mActivity;
	private final JOpenGLDevice _mUI;

	public RUI(Activity inActivity, JOpenGLDevice inUI) {
		_mActivity = inActivity;
		_mUI = inUI;
	}

	public Activity GetActivity() {
		return _mActivity;
	}

	public JOpenGLDevice GetUI() {
		return _mUI;
	}

	public boolean BN0UP() {
		return _mUI.BN0UP();
	}

	public int X() {
		return _mUI.X();
	}

	public int Y() {
		return _mUI.Y();
	}

	public void PlayBN() {
		_mUI.PlaySound("BN");
	}

	public void PlayError() {
		_mUI.PlaySound("ERROR");
	}

	public void PlayUserBonus() {
		_mUI.PlaySound("BONUS");
	}

	public void Debug(String inStr) {
		Log.d(TAG, inStr);
	}

	public void Debug() {
		Log.d(TAG, "");
	}
}
