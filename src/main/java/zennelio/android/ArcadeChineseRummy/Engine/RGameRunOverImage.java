/*
 * Plays the arcade-mode end-of-round result board as a timed reveal. Render adds each frame's
 * milliseconds to a clock, and mRenderAC turns the whole seconds into steps: background, running
 * score, bonus announcements for the zero-score, black-8 and double-5 users, then the
 * rate-adjusted win score, water score, note and special-win counts, and the total win. Scores
 * come from SetHomeData and from the table's users. Reset rewinds the clock, the sound step and
 * the bonuses for the next round but keeps the rate and game mode. Render returns true once the
 * last step is shown, or at once outside arcade mode.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunOverImage {
	/**
	 * Last reveal step that played a sound, shared by both sound helpers so that each step sounds
	 * only once.
	 */
	private int _mWave;
	private final JOpenGLImageBig _miBack=new JOpenGLImageBig();
	private JOpenGLImage[] _miACPos;
	private JOpenGLImage[] _miACText;
	private JOpenGLImage[] _miACUser;
	
	private final RUI _mUI;
	private final JOpenGLDevice _mD3D;
	private final RGameRunTable _mTable;
	private final JOpenGLImageArray _miMath=new JOpenGLImageArray();
	private static final String MATH_CHAR="0123456789+-=~.";
	private int _mGameMode=0;
	/**
	 * Bonus amounts folded into the displayed running score as their steps pass; a non-zero
	 * zero-score bonus replaces the whole sum.
	 */
	private int _mAddScoreD5=0;
	private int _mAddScoreB8=0;
	private int _mAddScoreZero=0;
	private int _mTime=0;
	private int _mWin=0;
	private int _mSPNote=0;
	private int _mWaterScore=0;
	private int _mSPWin=0;
	private int _mUserScore=0;
	private int _mRate=0;
	public RGameRunOverImage(RUI inUI,JOpenGLDevice inD3D,RGameRunTable inTable){
		_mUI=inUI;
		_mD3D=inD3D;
		_mTable=inTable;
		Reset();
	}
	public void Reset(){
		_mWave=0;
		_mAddScoreD5=0;
		_mAddScoreB8=0;
		_mAddScoreZero=0;
		_mTime=0;
		_mWin=0;
		_mSPNote=0;
		_mWaterScore=0;
		_mSPWin=0;
		_mUserScore=0;
	}
	public void SetHomeData(int inUserScore,int inRate,int inWin,int inWaterScore,int inSPNote,int inSPWin){
		_mRate=inRate;
		_mUserScore=inUserScore;
		_mWin=inWin;
		_mWaterScore=inWaterScore;
		_mSPNote=inSPNote;
		_mSPWin=inSPWin;
	}
	public void ResetWinScore(){
		_mWin=0;
		_mWaterScore=0;
		_mSPWin=0;
	}
	public int GetWinScore(){
		return _mWin;
	}
	private boolean mIsAC(){
		return RConfig.IsAC(_mGameMode);
	}
	public void LoadImage(int inGameMode,JOpenGLTextureBuffer inBuffer,
			JMMStringArray inCSV,JMMInterface.IFile inInputStream) {
		_mGameMode=inGameMode;
		if (mIsAC()){
			_miBack.LoadImage16(inBuffer, inCSV, inInputStream, String.format("BACK_%d", _mGameMode));
			_miMath.LoadCartoon16(inBuffer, inCSV, inInputStream, "MATH");
			_miACPos=JOpenGLImage.NewImageArray16(inBuffer, inCSV, inInputStream,"AC_POS_%02d",6);
			_miACText=JOpenGLImage.NewImageArray16(inBuffer, inCSV, inInputStream,"AC_TEXT_%02d",4);
			_miACUser=JOpenGLImage.NewImageArray16(inBuffer, inCSV, inInputStream,"AC_USER_POS_%02d",4);
		}
	}
	private void mRenderACText(RUser inUser,int inTextId,int inScore){
		// The user's run position selects the seat marker. The number is drawn at text image 0's
		// position whatever inTextId is, and positive values get a plus sign, so 5 shows as +5 and
		// -5 as -5.
		int pid=_mTable.GetRunUserPos(inUser);
			_miACUser[pid].Render();
			_miACText[inTextId].Render();
			JOpenGLImage pos=_miACText[0];
			_miMath.RenderMath(MATH_CHAR, pos.X(), pos.Y(), pos.R(), (inScore>0?"+":"")+inScore);
	}
	private void mPlayWave(int inState){
		// Sounds on any step change, even a move back, whereas mPlayWaveBN only sounds when the
		// step increases.
		if (_mWave!=inState){
			_mWave=inState;
			_mUI.PlayUserBonus();
		}
	}
	private void mPlayWaveBN(int inState){
		if (_mWave<inState){
			_mWave=inState;
			_mUI.PlayBN();
		}
	}
	// each elapsed second reveals the next step of the result board
	private boolean mRenderAC(int inTime){
		boolean isOK=false;
		// Whole seconds elapsed: 0 draws nothing, 1 the background, 2 adds the running score, 3
		// and 4 announce bonuses, 5 folds them in, and 6 to 10 add the remaining lines.
		int time=_mTime/1000;
		RUser thisUser=_mTable.GetThisUser();
		int winScore=thisUser.GetWinLostScore();
		if (time==0){
			
		}else{
			_miBack.Render(0.0f, 0.0f);
			mPlayWaveBN(1);
			if (time<=1){
				
			}else{
				JOpenGLImage pos=_miACPos[0];
				// With score 30, black-8 bonus 5, double-5 bonus 10 and no zero-score bonus, 45 is
				// shown once both are folded in; before that only the bonuses added so far count.
				int score=(_mAddScoreZero!=0)?_mAddScoreZero:(thisUser.GetScore()+_mAddScoreB8+_mAddScoreD5);
				_miMath.RenderMath(MATH_CHAR, pos.X(), pos.Y(), pos.R(), ""+score);
				mPlayWaveBN(2);
				if (time<=2){
				}else{
					if (time<=4){
						RUser zeroUser=_mTable.GetZeroScoreUser();
						RUser b8User=_mTable.GetBlack8User();
						RUser d5User=_mTable.GetDouble5User();
						if (zeroUser!=null){
							if (time==3){
								mRenderACText(zeroUser,3, thisUser.GetZeroScore());
								mPlayWave(time);
							}else{
								// A zero-score user is announced alone at second 3; at second 4
								// the clock jumps to 5000 ms, which skips the other bonuses.
								_mTime=5000;
							}
						}else{
							if (time==3){
								if(b8User!=null){
									mRenderACText(b8User,2, thisUser.GetBlack8Score());
									mPlayWave(time);
								}else{
									// Without a black-8 user, jumping to 4000 ms brings the
									// double-5 check on the next frame.
									_mTime=4000;
								}
							}else{
								// From second 4 the black-8 bonus counts in the running score
								// shown above.
								_mAddScoreB8=thisUser.GetBlack8Score();
								if (time==4){
									if (d5User!=null){
										mRenderACText(d5User,1, thisUser.GetDouble5Score());
										mPlayWave(time);
									}else{
										// Without a double-5 user, the clock jumps straight to the
										// folding step.
										_mTime=5000;
									}
								}
							}
						}
					}else{
						if (time<=5){
							// All three bonuses are set at once, so the running score stays
							// correct even when earlier steps were skipped by a jump.
							_mAddScoreZero=thisUser.GetZeroScore();
							_mAddScoreD5=thisUser.GetDouble5Score();
							_mAddScoreB8=thisUser.GetBlack8Score();
							
						}else{
								// Shown value is (winScore - 70) times rate: winScore 100 at rate
								// 2 gives 60.
								_miMath.RenderMath(MATH_CHAR, _miACPos[1], String.format("%d",winScore*_mRate-70*_mRate));
								mPlayWaveBN(6);
								if (time<=6){
								}else{
									_miMath.RenderMath(MATH_CHAR, _miACPos[2], ""+_mWaterScore);
									mPlayWaveBN(7);
									if (time<=7){
									}else{
										_miMath.RenderMath(_miACPos[3], ""+_mSPNote);
										mPlayWaveBN(8);
										if (time<=8){
										}else{
											_miMath.RenderMath(_miACPos[4], ""+_mSPWin);
											mPlayWaveBN(9);
											if (time<=9){
											}else{
												_miMath.RenderMath(MATH_CHAR, _miACPos[5], ""+_mWin);
												mPlayWaveBN(10);
													// Reached at 10 s or later, so every later call also
													// returns true.
													isOK=true;
											}
										}
									}
								}

						}
					}
				}
			}
		}
		return isOK;
	}
	public boolean Render(int inTime) {
		_mTime+=inTime;
		return mIsAC()?mRenderAC(inTime):true;
	}

}
