package zennelio.android.ArcadeChineseRummy.Engine;

/**
 * One of the 52 cards, numbered 1 to 52. Flower (index-1)/13 is spade, heart, diamond, club;
 * hearts and diamonds are red and carry the points.
 */
public class RCard {
	private static final String FLOWER_STR = "♠♥♦♣";
	private static final String[] SCORE_STR = { "A", "2", "3", "4", "5", "6", "7", "8", "9", "10",
			"J", "Q", "K" };

	private final int _mIndex;
	private boolean _mIsGet;
	private int _mUserValue;
	private int _mAIScore;

	public RCard(int inIndex) {
		_mIndex = inIndex;
		Reset();
	}

	public void Reset() {
		_mIsGet = false;
		_mUserValue = Value();
		_mAIScore = 0;
	}

	/**
	 * The slot (0 to 51) of the card, one less than its index.
	 */
	public static int GetCardIndex(int inFlower, int inScore) {
		return inFlower * 13 + inScore - 1;
	}

	// 10, J, Q and K pair with their own rank
	public static boolean Is2Count(int inScore) {
		return inScore >= 10;
	}

	public int Index() {
		return _mIndex;
	}

	public int Score() {
		return (_mIndex - 1) % 13 + 1;
	}

	private int mFlower() {
		return (_mIndex - 1) / 13;
	}

	public boolean IsBlack() {
		int flower = mFlower();
		return flower == 0 || flower == 3;
	}

	public boolean IsRed5() {
		return !IsBlack() && Score() == 5;
	}

	public boolean IsBlack8() {
		return IsBlack() && Score() == 8;
	}

	// red A 20, red 2 to 8 face value, red 9 to K 10, black 0
	public int Value() {
		if (IsBlack()) {
			return 0;
		}
		int score = Score();
		if (score == 1) {
			return 20;
		}
		return score <= 8 ? score : 10;
	}

	public boolean IsValue() {
		return Value() > 0;
	}

	/**
	 * The rank this card takes: the one that makes ten with it, or its own from 10 up.
	 */
	public int GetCardGetScore() {
		int score = Score();
		return Is2Count(score) ? score : 10 - score;
	}

	public void MarkUserGet() {
		_mIsGet = true;
	}

	boolean IsGet() {
		return _mIsGet;
	}

	public void SetUserValue(int inValue, int inCount) {
		_mUserValue = inCount > 0 ? inValue : 0;
	}

	public int CardValue() {
		return _mIsGet ? 0 : _mUserValue;
	}

	public void InitAIScore() {
		_mAIScore = 0;
	}

	public void AddAIScore(int inScore) {
		_mAIScore += inScore;
	}

	public int GetAIScore() {
		return _mAIScore;
	}

	public boolean IsDoubleZeroCard() {
		return Value() == 0;
	}

	// two pointless cards that take each other
	public boolean CheckDoubleZeroCard(RCard inCard) {
		return inCard.Value() == 0 && inCard.Score() == GetCardGetScore();
	}

	public String GetCardStr() {
		return FLOWER_STR.charAt(mFlower()) + SCORE_STR[Score() - 1];
	}
}
