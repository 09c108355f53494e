/*
 * Drives the game each frame. The constructor makes the UI wrapper, the table settings, the
 * message channel and three image sets, loads their images and the 52 card images from asset CSV
 * rows, and registers the frame listener last. Each frame mRun draws the pad and switches on
 * _mState. WAIT_START runs the menu, whose START goes through mStart to mDeal. mDeal enters
 * GAME_SEL_RUN, or ROUND_CUT after a tie, which waits and deals again. In GAME_SEL_RUN, human
 * touches and AI moves go through mOutCard until mGameEnd posts the score and opens the result
 * board. A touch on the finished board returns to the menu. RGameRunTable holds the deal; RPKTable
 * keeps coins, bet and round across deals.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;

import com.example.android.apis.JAdsEngine;
import com.example.android.apis.JMMInterface;
import com.example.android.apis.JMMStringArray;
import com.example.android.apis.JOpenGLDevice;
import com.example.android.apis.JOpenGLImage;
import com.example.android.apis.JOpenGLTextureBuffer;

import zennelio.android.ArcadeChineseRummy.Lib.GState;

/**
 * The game engine that the activity hosts. It builds the table, the messages and the images, and
 * each frame runs one step of the menu, the deal, the turns or the result board.
 */
public class REngine {
	/**
	 * What the host does for the engine.
	 */
	public interface REngineListen {
		void QuitGame();
	}

	private static final int TIE_TIME = 1500; // 擺渡顯示時間
	/**
	 * -2 stays apart from -1, which marks a table tie, and from the seat numbers 0 and up.
	 */
	private static final int NO_TIE = -2;
	// 撲牌位置
	private static final int HAND_X = 160, HAND_Y = 400, HAND_STEP = 50;
	/**
	 * Table cards fill rows of seven: slot i sits at column i%7, row i/7. Slot 9 is drawn at x
	 * 140+2*46=232, y 100+60=160.
	 */
	private static final int TABLE_X = 140, TABLE_Y = 100, TABLE_STEP_X = 46, TABLE_STEP_Y = 60, TABLE_ROW = 7;
	private static final int OPEN_X = 480, OPEN_Y = 20;

	private final RUI _mUI;
	private final JAdsEngine _mAds;
	private final RPKTable _mTable;
	private final RMessage _mMSG;
	private final RGameRunTable _mRunTable = new RGameRunTable();
	private final RGameRunMainImage _miMain;
	private final RGameRunPadImage _miPad;
	private final RGameRunOverImage _miOver;
	private final JOpenGLImage[] _miCard;
	/**
	 * Every engine starts at the menu.
	 */
	private int _mState = GState.WAIT_START;
	private int _mTieIndex = NO_TIE;
	private int _mTieTime = 0;
	private RCard _mOpenCard = null; // 最後打開的底牌

	/**
	 * isAC is the arcade mode: the menu, the pad's coin part and the result board load only in it.
	 */
	public REngine(final Activity inActivity, REngineListen inListen, JOpenGLDevice inUI,
			JAdsEngine inAds, boolean isAC) {
		_mUI = new RUI(inActivity, inUI);
		_mAds = inAds;
		_mTable = new RPKTable(_mUI);
		_mMSG = new RMessage(_mUI, _mTable, inListen);
		_miMain = new RGameRunMainImage(_mUI, inUI, _mTable, _mMSG);
		_miPad = new RGameRunPadImage(inUI, _mRunTable, _mTable);
		_miOver = new RGameRunOverImage(_mUI, inUI, _mRunTable);

		// Any mode other than arcade is passed as 0.
		int mode = isAC ? RConfig.GAME_MODE_AC : 0;
		JMMInterface.IFile file = new JMMInterface.IFile() {
			public InputStream Open(String inName) throws IOException {
				return inActivity.getAssets().open(inName);
			}
		};
		// All image sets load into this one texture buffer.
		JOpenGLTextureBuffer buffer = new JOpenGLTextureBuffer(inUI);
		_miMain.LoadImage(mode, buffer, new JMMStringArray(file, "main.csv"), file);
		_miPad.LoadImage(mode, buffer, new JMMStringArray(file, "pad.csv"), file);
		_miOver.LoadImage(mode, buffer, new JMMStringArray(file, "over.csv"), file);
		// Card images are stored by card index minus one, which mRenderCard and mHitHandCard rely
		// on.
		_miCard = JOpenGLImage.NewImageArray16(buffer, new JMMStringArray(file, "card.csv"), file,
				"CARD_%02d", RTableCard.NUM);

		// Registered only after all images are loaded, so no frame can render missing images.
		inUI.SetListen(mFrame);
	}

	public void OnStart() {
		_mUI.GetUI().Start();
	}

	public void OnStop() {
		_mUI.GetUI().Stop();
	}

	public void Release() {
		_mUI.GetUI().Release();
		_mAds.Release();
	}

	public void OnClose() {
		_mMSG.SendQuitGame();
	}

	/**
	 * The back office: behind the password while the table asks for it.
	 */
	public void OnOption() {
		if (_mTable.IsCheckPass()) {
			_mMSG.ShowLogin();
		} else {
			_mMSG.ShowOption();
		}
	}

	private final JOpenGLDevice.JOpenGLDeviceListen mFrame = new JOpenGLDevice.JOpenGLDeviceListen() {
		public void OnFrame() {
			mRun(_mUI.GetUI().Timei());
		}
	};

	private void mRun(int inTime) {
		_miPad.SetRound(_mTable.GetRound());
		// The second argument is false only on the menu.
		_miPad.Render(inTime, GState.WAIT_START != _mState);
		switch (_mState) {
			case GState.WAIT_START:
				mRunMenu();
				break;
			case GState.ROUND_CUT:
				// 擺渡: shown a while, then dealt again
				mRenderCard();
				_miPad.RenderTie(_mTieIndex);
				// The frame time adds up until it reaches TIE_TIME. mDeal then clears it, and the
				// new deal may tie and wait again.
				_mTieTime += inTime;
				if (_mTieTime >= TIE_TIME) {
					mDeal();
				}
				break;
			case GState.GAME_SEL_RUN:
				mRenderCard();
				mRunGame();
				break;
			default: // GState.GAME_ROUND_END_RUN
				mRenderCard();
				// A touch counts only once Render reports the board finished. Then the bet is
				// cleared and the menu returns.
				if (_miOver.Render(inTime) && _mUI.BN0UP()) {
					_mTable.InitNote();
					_mState = GState.WAIT_START;
				}
				break;
		}
	}

	private void mRunMenu() {
		_miPad.RenderTable();
		switch (_miMain.Render()) {
			case RGameRunMainImage.EXIT:
				_mMSG.SendQuitGame();
				break;
			case RGameRunMainImage.START:
				mStart();
				break;
			case RGameRunMainImage.ON_SCORE:
				_mUI.PlayBN();
				_mMSG.ShowOpenClose();
				break;
			default:
				break;
		}
	}

	private void mStart() {
		// Without a bet the fixed message is shown. Otherwise GameStart returns null on success or
		// the refusal text.
		String s = _mTable.IsStart() ? _mTable.GameStart() : "沒有押注(No Bet)";
		if (s != null) {
			_mMSG.SendToast(s);
			_mUI.PlayError();
			return;
		}
		_mUI.PlayBN();
		// 新的一輪: 重設首發上家
		if (0 == _mTable.GetRound()) {
			_mTable.SetBeginUser(_mRunTable.ResetBeginUser());
		}
		_mRunTable.SetBeginUser(_mTable.GetBeginUser(), _mTable.GetRound() - 1);
		mDeal();
	}

	private void mDeal() {
		_mRunTable.Start();
		// 末發黑八子
		if (_mRunTable.IsLastCardBlack8()) {
			_mRunTable.MarkBlack8();
		}
		// A table tie is checked first and shown as -1. Otherwise the loop condition stops at the
		// first seat with a tie.
		_mTieIndex = _mRunTable.IsTableTieGame() ? -1 : NO_TIE;
		for (int i = 0; NO_TIE == _mTieIndex && i < RGameRunTable.USER_NUM; i++) {
			if (_mRunTable.IsUserTieGame(i)) {
				_mTieIndex = i;
			}
		}
		_mTieTime = 0;
		_mOpenCard = null;
		_mState = (NO_TIE == _mTieIndex) ? GState.GAME_SEL_RUN : GState.ROUND_CUT;
	}

	private void mRunGame() {
		if (_mRunTable.IsRunThis()) {
			// The human seat acts only on a touch release over a hand card. An AI seat plays one
			// card each frame.
			if (_mUI.BN0UP()) {
				RCard card = mHitHandCard();
				if (card != null) {
					mOutCard(card);
				}
			}
		} else {
			mOutCard(_mRunTable.AIRun());
		}
	}

	private void mOutCard(RCard inCard) {
		// A refused card plays the error sound and leaves the turn with the same seat.
		if (!_mRunTable.OutCard(inCard, true, false)) {
			_mUI.PlayError();
			return;
		}
		_mUI.PlayBN();
		// The opened base card is kept for drawing before GetBaseCard and NextUser move the deal
		// on.
		_mOpenCard = _mRunTable.GetOpenBaseCard(false);
		_mRunTable.GetBaseCard();
		_mRunTable.NextUser();
		if (_mRunTable.IsRoundOver()) {
			mGameEnd();
		}
	}

	private void mGameEnd() {
		_mRunTable.GameEnd();
		RUser user = _mRunTable.GetThisUser();
		// The special flags compare this seat to each special user by identity.
		_mTable.UpdateScore(user.GetWinLostScore(), _mRunTable.IsThisHighScore(),
				user == _mRunTable.GetDouble5User(), user == _mRunTable.GetBlack8User(),
				user == _mRunTable.GetZeroScoreUser());
		_miOver.Reset();
		_miOver.SetHomeData(user.GetWinLostScore(), _mTable.GetGameRate(), _mTable.GetWinScore(),
				_mTable.GetWaterScore(), _mTable.GetNote(), _mTable.GetSPWin());
		// NextRound comes after the board gets its data, so the board shows this round's figures.
		_mTable.NextRound();
		_mState = GState.GAME_ROUND_END_RUN;
	}

	private void mRenderCard() {
		RCardBuffer table = _mRunTable.GetTableCard().GetTableCard();
		for (int i = 0; i < table.GetCardCount(); i++) {
			mRenderCard(table.GetAt(i), TABLE_X + (i % TABLE_ROW) * TABLE_STEP_X,
					TABLE_Y + (i / TABLE_ROW) * TABLE_STEP_Y);
		}
		RCardBuffer hand = _mRunTable.GetThisUser().GetHaveCard();
		for (int i = 0; i < hand.GetCardCount(); i++) {
			mRenderCard(hand.GetAt(i), HAND_X + i * HAND_STEP, HAND_Y);
		}
		if (_mOpenCard != null) {
			mRenderCard(_mOpenCard, OPEN_X, OPEN_Y);
		}
	}

	private void mRenderCard(RCard inCard, int inX, int inY) {
		// Card index 1 to 52 maps to image slot 0 to 51.
		_miCard[inCard.Index() - 1].Render(inX, inY);
	}

	private RCard mHitHandCard() {
		RCardBuffer hand = _mRunTable.GetThisUser().GetHaveCard();
		for (int i = 0; i < hand.GetCardCount(); i++) {
			RCard card = hand.GetAt(i);
			// a card's own row is at 0,0: the touch is moved into its place
			if (_miCard[card.Index() - 1].HitTest(_mUI.X() - (HAND_X + i * HAND_STEP), _mUI.Y() - HAND_Y)) {
				return card;
			}
		}
		return null;
	}
}
