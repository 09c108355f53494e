/*
 * Keeps one player's table account (password, user id, coin, current bet, win breakdown and round
 * counter) together with operator settings, and persists them to the private SharedPreferences
 * file named by KEY. The operator settings are written only by SaveNoteDefault. Save writes
 * account state, and SaveScore writes only coin, round and begin seat. A hand runs GameStart, then
 * SubNoteCoin or GameDouble to stake coin, IsStart to confirm a bet, and UpdateScore to settle.
 * Opening or closing coin restarts the stored launch count that CheckStartCount compares against
 * its limit.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMd5;
import com.example.android.apis.JMMTime;

public class RPKTable {
	/**
	 * Preferences file used by every read and write in this class.
	 */
	private static final String KEY = "TABLE";
	private static final String WIN = "WIN";
	private static final String DOUBLE = "DOU";

	private String _mPass = ""; // 密碼
	private int _mUserId = 0; // 用戶id(0為未使用)
	private int _mGameId = 0;

	/**
	 * When true, CheckStartCount always passes and IsCheckPass returns false; NoCheckPass sets it,
	 * LoginCheckPass clears it, and Save persists it.
	 */
	private boolean _mNoCheckPass = false;
	private int _mCoin = 0; // 開分/洗分
	private int _mNote = 0; // 押注
	private final int AC_NOTE_MAX = 50; // 加注最大限額
	/**
	 * Stake that SubNoteCoin uses when asked for zero or less; IsStart replaces it with each bet
	 * that starts a game.
	 */
	private int _mExitNote = 10;
	private int _mCoinMax = 0; // 洗分上限
	private int _mWaterPi = RConfig.WATER_PI[1]; // 水錢
	/**
	 * Must stay a valid index into RConfig.RATE_TO_SCORE, since GetGameRate looks it up directly.
	 */
	private int _mRateMode = 0;
	private int _mWinScore = 0;
	private int _mWinWater = 0;
	private int _mWinSPNote = 0; // 特殊注擊

	// 開下局狀態
	private int _mRound = 0; // 第幾局
	private int _mBeginUser = 0; // 本局從那個位置開始
	private String _mOpenScoreTime = "";
	private int _mDoubleRateIndex = 0;

	/**
	 * A limit of 0 turns the launch check off.
	 */
	private int _mCheckStartAppCount = 10;
	/**
	 * Launches since coin was last opened or closed; SetStartAppCount writes each change at once.
	 */
	private int _mStartAppCount = 0;
	private int _mGameRoundCount = RConfig.GAME_ROUND_COUNT[1];

	private final RUI _mUI;

	/**
	 * Load restores password, coin and round state, and LoadNoteDefault restores the settings. Any
	 * key never written keeps the field default above. Each start counts one launch.
	 */
	public RPKTable(RUI inUI) {
		// Must be assigned first, because Load, LoadNoteDefault and SetStartAppCount reach
		// SharedPreferences through this activity.
		_mUI = inUI;

		ResetDoubleRateIndex();
		Load();
		LoadNoteDefault();

		// Load has already restored the stored count, so a stored 3 becomes 4 and is written back
		// immediately.
		SetStartAppCount(_mStartAppCount + 1);
	}

	public int GetCoinMax() {
		return _mCoinMax;
	}

	public void SetCoinMax(int inCoinMax) {
		_mCoinMax = inCoinMax;
	}

	/**
	 * A cap of 5000 with coin 5000 returns true, and GameStart then refuses to begin.
	 */
	public boolean CheckCoin() {
		// 0:not set
		return (0 == _mCoinMax) ? false : (_mCoin >= _mCoinMax);
	}

	public int GetWaterPi() {
		return _mWaterPi;
	}

	public void SetWaterPi(int inWaterPi) {
		_mWaterPi = inWaterPi;
	}

	public int GetRateMode() {
		return _mRateMode;
	}

	public void SetRateMode(int inRateMode) {
		_mRateMode = inRateMode;
	}

	public int GetGameRate() {
		// Score multiplier for the current rate mode; GameStart refuses any value of 0 or less.
		return RConfig.RATE_TO_SCORE[_mRateMode];
	}

	public void SaveNoteDefault() {
		SharedPreferences sp =
			_mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putInt("_mWaterPi", _mWaterPi);
		edit.putInt("_mRateMode", _mRateMode);
		edit.putInt("_mCoinMax", _mCoinMax);
		edit.putInt("_mCheckStartAppCount", _mCheckStartAppCount);
		edit.putInt("_mGameRoundCount", _mGameRoundCount);

		edit.commit();
	}

	public void LoadNoteDefault() {
		SharedPreferences sp =
			_mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		_mWaterPi = sp.getInt("_mWaterPi", _mWaterPi);
		_mRateMode = sp.getInt("_mRateMode", _mRateMode);
		_mCoinMax = sp.getInt("_mCoinMax", _mCoinMax);
		_mCheckStartAppCount =
			sp.getInt("_mCheckStartAppCount", _mCheckStartAppCount);
		_mGameRoundCount = sp.getInt("_mGameRoundCount", _mGameRoundCount);
	}

	public void Init() {
		// Writes the in-memory state as it stands, without loading anything first.
		Save();
	}

	/**
	 * Re-enables the launch check, then zeros coin and wins through CloseScore, which also saves
	 * and restarts the launch count.
	 */
	public void LoginCheckPass() {
		_mNoCheckPass = false;
		CloseScore();
	}

	public void Save() {
		SharedPreferences sp =
			_mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		edit.putString("_mOpenScoreTime", _mOpenScoreTime);
		edit.putString("_mPass", _mPass);
		edit.putInt("_mGameId", _mGameId);
		edit.putInt("_mUserId", _mUserId);
		edit.putBoolean("_mNoCheckPass", _mNoCheckPass);

		mSaveScore(edit);
		edit.commit();
	}

	public void Load() {
		SharedPreferences sp =
			_mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		_mCoin = sp.getInt("_mCoin", _mCoin);
		_mOpenScoreTime = sp.getString("_mOpenScoreTime", _mOpenScoreTime);

		_mPass = sp.getString("_mPass", _mPass);
		_mGameId = sp.getInt("_mGameId", _mGameId);
		_mUserId = sp.getInt("_mUserId", _mUserId);
		_mRound = sp.getInt("_mRound", _mRound);
		_mBeginUser = sp.getInt("_mBeginUser", _mBeginUser);
		_mStartAppCount =
			sp.getInt("_mStartAppCount", _mStartAppCount);

		_mNoCheckPass = sp.getBoolean("_mNoCheckPass", _mNoCheckPass);
	}

	public void SetStartAppCount(int inCount) {
		// An unchanged count causes no commit, so repeated resets to 0 are cheap.
		if (_mStartAppCount != inCount) {
			_mStartAppCount = inCount;

			SharedPreferences sp =
				_mUI.GetActivity()
					.getSharedPreferences(KEY, Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = sp.edit();
			edit.putInt("_mStartAppCount", _mStartAppCount);
			edit.commit();
		}
	}

	/**
	 * With a limit of 10, launches 0 to 9 pass and launch 10 fails.
	 */
	public boolean CheckStartCount() {
		return _mNoCheckPass || _mCheckStartAppCount == 0 ||
			   _mStartAppCount < _mCheckStartAppCount;
	}

	public void SetCheckStartCount(int inCheckStartAppCount) {
		_mCheckStartAppCount = inCheckStartAppCount;
	}

	public int GetCheckStartCount() {
		return _mCheckStartAppCount;
	}

	public void SetGameRoundCount(int inCount) {
		_mGameRoundCount = inCount;
	}

	public int GetGameRoundCount() {
		return _mGameRoundCount;
	}

	/**
	 * Fills the caller's editor so coin and round state are committed together with whatever else
	 * the caller put there.
	 */
	private void mSaveScore(SharedPreferences.Editor edit) {
		edit.putInt("_mCoin", _mCoin);

		// 下局狀態
		edit.putInt("_mRound", _mRound);
		edit.putInt("_mBeginUser", _mBeginUser);
	}

	public void SaveScore() {
		SharedPreferences sp =
			_mUI.GetActivity().getSharedPreferences(KEY, Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = sp.edit();
		mSaveScore(edit);
		edit.commit();
	}

	public int GetRound() {
		return _mRound;
	}

	public void ResetRound() {
		_mRound = 0;
	}

	/**
	 * With 8 rounds per game, round 7 advances to 8, where IsRoundEnd becomes true; round 8
	 * advances to 9 and wraps to 0.
	 */
	public void NextRound() {
		++_mRound;
		if (_mRound > _mGameRoundCount) {
			_mRound = 0;
		}
		SaveScore();
	}

	public boolean IsRoundEnd() {
		return (_mRound >= _mGameRoundCount);
	}

	public void SetBeginUser(int inBeginUser) {
		// Round 0 means no game is running, so setting a seat starts round 1.
		if (0 == _mRound) {
			_mRound = 1;
		}
		_mBeginUser = inBeginUser;
		SaveRound();
	}

	public int GetBeginUser() {
		return _mBeginUser;
	}

	public void SaveRound() {
		// Round 0 or a negative round is stored as 1.
		if (_mRound <= 0) {
			_mRound = 1;
		}
		SaveScore();
	}

	public void NoCheckPass() {
		_mNoCheckPass = true;
		Save();
	}

	public boolean IsCheckPass() {
		return !_mNoCheckPass;
	}

	public void SetPass(String inStr) {
		_mPass = inStr;
		_mUserId = 0;
		if (_mPass.length() == 0) {
			// 關閉
			CloseScore();
		} else {
			String str = inStr;
			// Appends the JMMTime.TIME result for this pattern, so the derived id depends on when
			// the password is set as well as on the password.
			str += JMMTime.TIME("yyyy/MM/dd yyyy/MM/dd");

			str = JMMMd5.Md5(str);
			// Keeps at most the first six digest characters, which are upper-cased before
			// JMM.PassToInt converts them.
			str = str.substring(0, Math.min(str.length(), 6));
			_mUserId = JMM.PassToInt(str.toUpperCase());
			// Keeps the last four decimal digits; Java's % keeps a negative sign.
			_mUserId %= 10000;

			// Both branches zero and save the account, so a new password always starts from empty
			// coin.
			CloseScore();
		}
	}

	public int GetUserId() {
		return _mUserId;
	}

	public boolean IsPass() {
		return (_mPass.length() != 0);
	}

	public boolean CheckPass(String inStr) {
		// Exact, case-sensitive match.
		return inStr.equals(_mPass);
	}

	public int GetWinScore() {
		return _mWinScore;
	}

	public int GetWaterScore() {
		return _mWinWater;
	}

	public int GetSPWin() {
		return _mWinSPNote;
	}

	public void SetWinScore(int inWinScore) {
		// Clears the water so GetWaterScore reports no deduction that is not part of the new
		// score.
		_mWinScore = inWinScore;
		_mWinWater = 0;
	}

	public void CloseScore() {
		_mCoin = 0;
		_mWinScore = _mWinWater = 0;
		_mWinSPNote = 0;
		Save();
		// Closing coin counts as a fresh session, so the launch counter restarts at 0.
		SetStartAppCount(0);
	}

	public int GetNote() {
		return _mNote;
	}

	public int GetCoin() {
		return _mCoin;
	}

	public int GetSubCoin() {
		return _mWinScore;
	}

	public void OpenCoin(int inCoin) {
		_mCoin += inCoin;
		// Stamps the time with the pattern HHmm; GetOpenCoinTime shows it only while a password is
		// set.
		_mOpenScoreTime = JMMTime.TIME("HHmm");
		Save();
		SetStartAppCount(0);
	}

	public String GetOpenCoinTime() {
		return IsPass() ? _mOpenScoreTime : "";
	}

	public boolean IsAddNote(int inNote) {
		// Compares only the given amount with 50, not the running bet.
		return inNote <= AC_NOTE_MAX;
	}

	public void InitNote() {
		_mNote = 0;
		InitWin();
	}

	public void InitWin() {
		_mWinWater = 0;
		_mWinScore = 0;
		_mWinSPNote = 0;
	}

	/**
	 * Returns null on success or a message to show. For example, coin 100, bet 0 and stake 10 give
	 * bet 10 and coin 90.
	 */
	public String SubNoteCoin(int inNoteCoin) {
		if (inNoteCoin <= 0) {
			if (_mExitNote > 0) {
				// _mExitNote is positive here, so the recursion runs only once.
				return SubNoteCoin(_mExitNote);
			}
			return "未設定押注數";
		}
		else if (_mNote >= AC_NOTE_MAX) {
			// 已達最大押注
			return "己達最大押注";
		}
		else if (_mCoin >= inNoteCoin) {
			_mNote += inNoteCoin;
			_mCoin -= inNoteCoin;
			// Every accepted stake resets the double rate index.
			ResetDoubleRateIndex();
			return null;
		}

		return "點數不足\r\n請開分";
	}

	public boolean IsStart() {
		boolean bResult = false;
		if (_mNote > 0) {
			// Remembers the started bet so that a later SubNoteCoin(0) repeats it.
			_mExitNote = _mNote;
			bResult = true;
		}
		return bResult;
	}

	public void UpdateScore(int inWinScore, boolean isHighScore, boolean isD5,
						boolean isB8, boolean isZeroScore) {
		int winScore = inWinScore;
		// Makes 70 the break-even point: raw 100 becomes 30 and raw 50 becomes -20.
		winScore -= 70;

		int iRate = GetGameRate();
		// Clears the previous win fields before bonuses accumulate into _mWinSPNote.
		InitWin();
		// Water is taken only on a gain. With 30 and water 5, 30*5/100 = 1.5, which truncates to 1
		// and becomes 2 at rate 2.
		if (winScore > 0) {
			float fWaterPi = GetWaterPi();
			float fWater = winScore * fWaterPi;
			fWater /= 100;
			_mWinWater = (int)fWater;
			_mWinWater *= iRate;
		}

		// Bonuses are multiples of the bet, add together and are not scaled by the rate; bet 10
		// with D5 and high score adds 30 + 20 = 50.
		if (_mNote > 0) {
			if (isD5) {
				_mWinSPNote += _mNote * 3;
			}

			if (isB8) {
				// B8 is + 3 of note
				_mWinSPNote += _mNote * 3;
			}

			if (isHighScore) {
				// High Score is + 2 of note
				_mWinSPNote += _mNote * 2;
			}

			if (isZeroScore) {
				_mWinSPNote += _mNote * 8;
			}
		}

		// Continuing the example: 30 at rate 2 is 60, minus water 2, plus bonus 50, gives 108
		// added to coin.
		winScore *= iRate;
		_mWinScore = winScore - _mWinWater + _mWinSPNote;
		_mCoin += _mWinScore;

		SaveScore();
	}

	/**
	 * Checks run in this order: rate, coin cap, launch count, then coin of at least 70 times the
	 * rate (rate 2 needs 140), which is what a score of 0 costs in UpdateScore. Returns null when
	 * the game may begin.
	 */
	public String GameStart() {
		int rate = GetGameRate();
		int ratemin = rate * 70;
		if (rate <= 0) {
			return "分換點比例錯誤";
		} else if (CheckCoin()) {
			return "Coin超過限紅，請洗分";
		}
		else if (!CheckStartCount()) {

			return "防洗牌功能：\r\n啟動次數超過設定次數，\r\n請開分員開分、洗分、\r\n或進後台關掉此功能。 ";
		}
		else if ( ratemin > GetCoin()) {
			return RConfig.GetRateHelp(GetRateMode());
		}
		else {
			// Only the win fields are cleared; bet and coin change later in SubNoteCoin and
			// UpdateScore.
			InitWin();
			SaveScore();
		}
		return null;
	}

	public String GameDouble() {
		// Stakes the bet again, so bet 20 with coin 50 leaves bet 40 and coin 30.
		int benote = _mNote;
		if (benote <= 0) {
			return "沒有押注(No Bet)";
		}

		if (benote > _mCoin) {
			return "Coin 不足";
		}
		_mCoin -= benote;
		_mNote += benote;
		SaveScore();
		return null;
	}

	public void ResetDoubleRateIndex() {
		_mDoubleRateIndex = 0;
	}

	public int GetDoubleRateIndex() {
		return _mDoubleRateIndex;
	}

}
