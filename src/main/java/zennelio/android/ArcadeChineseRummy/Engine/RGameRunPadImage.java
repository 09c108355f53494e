/*
 * Draws the in-game pad: the pad background, the score panel for each of four seats with its
 * highlight and state icons, and in arcade mode the coin, round and pass details from the arcade
 * table. RenderTable draws a second pad with the table's rate, water and note values, and
 * RenderTie labels a tie. At construction, seats are bound by index to the run table's base users,
 * and each seat loads its own positions by that index. LoadImage must therefore run before any
 * rendering, and it loads every image whatever the mode.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLImageArray;
import com.example.android.apis.JOpenGLImageBig;
import com.example.android.apis.JOpenGLTextureBuffer;

class RGameRunPadImage {
	/**
	 * One seat: it holds where its score panel and state markers go, while the icon images are
	 * shared and passed in.
	 */
	private class MUSER{
		private final JOpenGLImage _miScoreBackPos=new JOpenGLImage();
		private final JOpenGLImage _miStatePos=new JOpenGLImage();
		public final RUser _mUser;
		public final int _mIndex;
		public MUSER(int inIndex,RUser inUser){
			_mIndex=inIndex;
			_mUser=inUser;
		}
		public void LoadImage(JOpenGLTextureBuffer inBuffer,
				JMMStringArray inCSV,JMMInterface.IFile inIFile){
			_miScoreBackPos.LoadImageCSV16(inBuffer, inCSV, inIFile,String.format("SCORE_BACK_%02d", _mIndex));
			_miStatePos.LoadImageCSV16(inBuffer, inCSV, inIFile,String.format("STATE_POS_%02d", _mIndex));
		}
		/**
		 * Icon 0 backs the user whose turn it is and icon 1 the others; icon 5's offset places the
		 * score inside the panel.
		 */
		public void Render(JOpenGLImage[] inIMG,JOpenGLImageArray inScoreImg,boolean isNowUser) {
			if (isNowUser){
				inIMG[0].Render(_miScoreBackPos);
			}else{
				inIMG[1].Render(_miScoreBackPos);
			}
			JOpenGLImage imag=inIMG[5];
			inScoreImg.RenderMath(imag.X()+_miScoreBackPos.X(), imag.Y()+_miScoreBackPos.Y(), imag.R(), ""+_mUser.GetScore());
			int x=_miStatePos.X();
			int y=_miStatePos.Y();
			// The double-5 (icon 3) and black-8 (icon 4) markers stack: each drawn marker moves
			// the next by the position image's R and B, so a user with only black-8 gets it in the
			// first slot.
			if (_mUser.IsD5()){
				inIMG[3].Render(x, y);
				x+=_miStatePos.R();
				y+=_miStatePos.B();
			}
			if (_mUser.IsB8()){
				inIMG[4].Render(x, y);
				x+=_miStatePos.R();
				y+=_miStatePos.B();			}
			
		}
		public void RenderLight(JOpenGLImage inLightImage) {
			inLightImage.Render(_miScoreBackPos);
		}
	}
	public static final int USER_NUM=4;
	private final MUSER[] _miUser=new MUSER[USER_NUM];
	private final JOpenGLImage _miNoPass=new JOpenGLImage();
	private final JOpenGLImageBig _miPad=new JOpenGLImageBig();
	private final JOpenGLImageBig _miPad2=new JOpenGLImageBig();
	private JOpenGLImage[] _miIcon=new JOpenGLImage[8];
	private final JOpenGLImageArray _miUserScoreMath=new JOpenGLImageArray();
	private final JOpenGLImageArray _miPadMath=new JOpenGLImageArray();
	
	private JOpenGLImage[] _miPos=null;
	private final JOpenGLImage[] _miTieText=new JOpenGLImage[5];
	private final RPKTable _mACTable;
	private final RGameRunTable _mRunTable;
	private final JOpenGLDevice _mD3D;
	private int _mGameMode=0;
	private int _mRound=0;
	private static final String MATH_CHAR="0123456789+-=~.";
	public RGameRunPadImage(JOpenGLDevice inD3D,RGameRunTable inRunTable,RPKTable inACTable){
		_mD3D=inD3D;
		_mRunTable=inRunTable;
		_mACTable=inACTable;
		for (int i=0;i<USER_NUM;i++){
			_miUser[i]=new MUSER(i,inRunTable.GetBaseUser(i));
		}
	}
	public void SetRound(int inRound){
		_mRound=inRound;
	}
	public void LoadImage(int inGameMode,JOpenGLTextureBuffer inBuffer,
			JMMStringArray inCSV,JMMInterface.IFile inIFile) {
		_mGameMode=inGameMode;
		for(int i=0;i<USER_NUM;i++){
			_miUser[i].LoadImage(inBuffer, inCSV, inIFile);
		}
		for (int i = 0; i < _miIcon.length; i++) {
			_miIcon[i] =JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile,String.format("ICON_%02d", i));
			
		}
		_miUserScoreMath.LoadCartoon16(inBuffer, inCSV, inIFile,"SCORE_MATH");
		_miNoPass.LoadImageCSV16(inBuffer, inCSV, inIFile,"NO_PASS");
		_miPadMath.LoadCartoon16(inBuffer, inCSV, inIFile,"PAD_MATH");
		for (int i = 0; i < _miTieText.length; i++) {
			_miTieText[i] =JOpenGLImage.NewImage16(inBuffer, inCSV, inIFile,String.format("TIE_TEXT_%02d", i));
			
		}
		_miPad.LoadImage16(inBuffer, inCSV, inIFile,"PAD_0");
		_miPad2.LoadImage16(inBuffer, inCSV, inIFile,"PAD_1");
		_miPos=JOpenGLImage.NewImageArray16(inBuffer, inCSV, inIFile,"AC_POS_%02d", 8);

	}
	private void mRenderLight(){
		RUser runUser=_mRunTable.GetRunUser();

		for(int i=0;i<USER_NUM;i++){
			// Matched by reference, so only the seat holding the run table's current user object
			// is highlighted.
			_miUser[i].Render(_miIcon, _miUserScoreMath, runUser==_miUser[i]._mUser);
		}
	}
	public void Render(int inTime,boolean isShowScore) {
		_miPad.Render(0.0f, 0.0f);
		if (isShowScore){
			mRenderLight();
		}
		if (RConfig.IsAC(_mGameMode)){
			mRenderAC();
		}
	}
	public void mRenderAC(){
		// Remaining coins: 50 coins with 10 spent show 40.
		_miPadMath.RenderMath(MATH_CHAR, _miPos[0], ""+(_mACTable.GetCoin()-_mACTable.GetSubCoin()));
		// Round 0 shows a dash instead of a number.
		if (_mRound==0){
			_miPadMath.RenderMath(MATH_CHAR, _miPos[1], "-");
		}else{
			_miPadMath.RenderMath(_miPos[1], ""+_mRound);
		}
		if (_mACTable.IsPass()){
			// The id is zero-padded to four digits, so 7 shows as 0007.
			_miUserScoreMath.RenderMath(_miPos[2], String.format("%04d",_mACTable.GetUserId()));
			_miUserScoreMath.RenderMath(_miPos[3], _mACTable.GetOpenCoinTime());
		}else{
			_miNoPass.Render();
		}
		
	}
	public void RenderTable(){
		
		_miPad2.Render(0.0f, 0.0f);
		_miUserScoreMath.RenderMathScale(MATH_CHAR,_miPos[4],1.0f,1.0f,String.format("%d", _mACTable.GetGameRate()));
		int water=_mACTable.GetWaterPi();
		if (water==0){
			_miUserScoreMath.RenderMathScale(MATH_CHAR,_miPos[5],1.0f,1.0f,"-");
		}else{
			// Water is shown as its complement, so 5 shows 95, while 0 shows a dash.
			_miUserScoreMath.RenderMathScale(MATH_CHAR,_miPos[5],1.0f,1.0f,""+(100-water));
		}
		int note=_mACTable.GetNote();
		if (note==0){
			_miUserScoreMath.RenderMath(MATH_CHAR,_miPos[6],"-");
		}else{
			_miUserScoreMath.RenderMath(_miPos[6],""+note);
		}
	}
	public void RenderTie(int inIndex){
		// -1 selects the fifth label; any other value labels each seat whose run index matches,
		// which may be none.
		if (inIndex==-1){
			_miTieText[4].Render();
		}else{
			for (int i=0;i<USER_NUM;i++){
				if (inIndex==_miUser[i]._mUser.GetRunIndex()){
					_miTieText[i].Render();
				}
				
			}
		}
	}

}
