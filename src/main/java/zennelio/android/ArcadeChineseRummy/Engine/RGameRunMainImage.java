/*
 * Draws the arcade-mode main screen: a row of buttons, a blinking help note and a blinking score
 * toggle. It turns a button-0 release over them into one of the result codes declared below.
 * LoadImage fills the images only when RConfig.IsAC accepts the mode, and Render relies on that
 * because the button array stays empty otherwise. Each Render call first advances a 2000 ms blink
 * clock and then draws and hit-tests; the second half of that clock shows both blinking images.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunMainImage {
	/**
	 * Result codes returned by Render; NONE means nothing was hit this frame.
	 */
	public static final int ON_SCORE=2;
	public static final int START=1;
	public static final int EXIT=0;
	public static final int NONE=-1;
	private final JOpenGLImage[] _miText=new JOpenGLImage[3];
	private final JOpenGLImage[] _miBN=new JOpenGLImage[3];
	private final JOpenGLImage[] _miMathPos=new JOpenGLImage[5];
	private final JOpenGLImage _miOpenCloseScore=new JOpenGLImage();
	private final JOpenGLImageArray _miMath=new JOpenGLImageArray();
	private final JOpenGLImageBig _miNoteHelp=new JOpenGLImageBig();
	private final RMessage _mMSG;
	private final RPKTable _mTable;
	private final JOpenGLDevice _mD3D;
	private final RUI _mUI;
	private static final int TIME=2000;
	private int _mTime=0;
	public RGameRunMainImage(RUI inUI,JOpenGLDevice inD3D,RPKTable inTable,RMessage inMSG){
		_mMSG=inMSG;
		_mTable=inTable;
		_mD3D=inD3D;
		_mUI=inUI;
	}
	public void LoadImage(int inGameMode,JOpenGLTextureBuffer inBuffer,
			JMMStringArray inCSV,JMMInterface.IFile inIFile) {
		if(RConfig.IsAC(inGameMode)){
			for (int i = 0; i < _miText.length; i++) {
				_miText[i]=JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("TEXT_%02d", i));
			}
			for (int i = 0; i < _miBN.length; i++) {
				_miBN[i]=JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("BN_%02d", i));
			}
			for (int i = 0; i < _miMathPos.length; i++) {
				_miMathPos[i]=JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile, String.format("MATH_POS_%02d", i));
			}
			_miOpenCloseScore.LoadImageCSV16(inBuffer, inCSV, inIFile,"OPEN_CLOSE");
			_miMath.LoadCartoon16(inBuffer, inCSV, inIFile,"MATH_IMAGE");
			_miNoteHelp.LoadImage16(inBuffer, inCSV, inIFile,"NOTE_HELP");
		}
	}
	public int Render() {
		mRenderBack();
		return mRenderBN();
	}

	private void mRenderBack() {
		// Adds the frame time and wraps the clock into 0 to 1999, so 1900 plus a 250 ms frame
		// becomes 150; nothing is drawn here.
		_mTime+=_mUI.GetUI().Timei();
		if (_mTime>=TIME){
			_mTime%=TIME;
		}
	}
	private boolean mRenderOpenCloseScore(){
		boolean hit=false;
		// blinks: shown during the second half of each cycle
		if (_mTime>=TIME/2){
			_miOpenCloseScore.Render();
		}
		if (_mUI.BN0UP()){
			// The hit test runs even during the first half of the cycle, while the image is
			// hidden.
			if (_miOpenCloseScore.HitTest(_mUI.X(),_mUI.Y())) {
				hit=true;
			}
		}
		return hit;
	}
	private void mRenderHelp(){
		if (_mTime>=TIME/2){
			_miNoteHelp.Render(0.0f,0.0f);
		}
	}
	private int mRenderBN(){
		int ret=NONE;
		for (int i = 0; i < _miBN.length; i++) {
			_miBN[i].Render(0.0f,0.0f);
		}
		mRenderHelp();
		
		// A hit on the score toggle takes priority and yields ON_SCORE; otherwise buttons 0, 2 and
		// 1 are tested in that order, so where areas overlap the first match wins.
		if (!mRenderOpenCloseScore()){
			if (_mUI.BN0UP()){
				int mouse_x=_mUI.X();int mouse_y=_mUI.Y();
				if (_miBN[0].HitTest(mouse_x,mouse_y)) {
					_mUI.PlayBN();ret=EXIT;
				}else{
					// Button 2 deducts ten through mAddNote and leaves the result NONE; button 1
					// returns START without playing a sound here.
					if (_miBN[2].HitTest(mouse_x, mouse_y)){
						mAddNote(10);
					}else{
						if (_miBN[1].HitTest(mouse_x,mouse_y)){
							ret=START;
						}
					}
				}
			}
		}else{
			ret=ON_SCORE;
		}
		return ret;
	}
	private void mAddNote(int inCount){
		String s=_mTable.SubNoteCoin(inCount);
		// A non-null string from SubNoteCoin is shown as a toast with the error sound, while null
		// plays the normal button sound.
		if (s!=null){
			_mMSG.SendToast(s);
			_mUI.PlayError();
		}else{
			_mUI.PlayBN();
		}

	}
}
