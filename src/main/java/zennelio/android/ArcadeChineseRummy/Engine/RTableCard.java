/*
 * Owns the 52 card objects and deals from a shuffled copy of them. Start resets each card, loads
 * all of them into _mBase, shuffles, and deals the first four onto the table buffer, which
 * advances the deal position _mPos. Later calls read or advance _mPos to draw, find or remove
 * table cards by score, and compare the position with thresholds such as LAST_GAME. Placing a card
 * by index (SetOpenCard, SetLastCard, WEBInputShowCard) looks it up in _mBufferBase, which is
 * filled in creation order.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

public class RTableCard {
	private static final boolean DEBUG_CARD = false;

	private static final boolean DEBUG_LAST = false;

	public static final int NUM = 52; // 4 * 13
	public static final int S_NUM = 14;
	public static final int TABLE_NUM = 20;

	public static final int LAST_CARD = NUM - 1;
	/**
	 * LAST_GAME works out to 48 and START_POS to 28; IsLastGame and GetTableOtherCard compare
	 * _mPos against them.
	 */
	public static final int LAST_GAME = S_NUM * 3 + 6;
	public static final int START_POS = S_NUM * 2;
	public static final int SHOW_NUM = 4;

	/**
	 * Built once; Start resets and re-adds these same objects for every deal instead of creating
	 * new ones.
	 */
	private final RCard[] _mBuffer = new RCard[NUM];
	private final RCardBuffer _mBase = new RCardBuffer(NUM);
	private final RCardValueBuffer _mValue = new RCardValueBuffer();
	private final RCardBuffer _mTableCard = new RCardBuffer(TABLE_NUM);
	private final RCardBuffer _mBufferBase = new RCardBuffer(NUM);

	private int _mPos;

	public RTableCard() {
		for (int i = 0; i < NUM; i++) {
			// Array slot 0 to 51 holds the card built with 1 to 52.
			_mBuffer[i] = new RCard(i + 1);
			_mBufferBase.Add(_mBuffer[i]);
		}
	}

	public RCardBuffer GetCardBufferBase() {
		return _mBufferBase;
	}

	public RCardValueBuffer GetValueBuffer() {
		return _mValue;
	}

	public RCard GetCard(int inFlower, int inScore) {
		return _mBuffer[RCard.GetCardIndex(inFlower, inScore)];
	}

	public void Start() {
		_mPos = 0;
		_mTableCard.Reset();
		_mBase.Reset();

		for (int i = 0; i < NUM; i++) {
			_mBuffer[i].Reset();
			_mBase.Add(_mBuffer[i]);
		}

		// Shuffles before dealing, and SHOW_NUM cards then go to the table, leaving _mPos at 4.
		_mBase.Rand();

		GetCardBase(_mTableCard, SHOW_NUM);
		UpdateValueBuffer();
	}

	public void UpdateValueBuffer() {
		_mValue.UpdateValue(_mBase);
	}

	public void GetCardBase(RCardBuffer outCard, int inCount) {
		for (int i = 0; i < inCount; i++) {
			// Reads from the current position, so the caller must keep _mPos + inCount within 52.
			outCard.Add(_mBase.GetAt(_mPos + i));
		}
		_mPos += inCount;
	}

	public int GetTableCard(RCardBuffer outCard) {
		outCard.Reset();
		outCard.Copy(_mTableCard);
		return outCard.GetCardCount();
	}

	public int GetPos() {
		return _mPos;
	}

	public void SetPos(int inPos) {
		_mPos = inPos;
	}

	public boolean IsEnd() {
		return _mPos >= NUM;
	}

	public RCard GetPosCard(boolean inIsNext) {
		// Peeks at the card when inIsNext is false and draws it when true.
		RCard ret = _mBase.GetAt(_mPos);
		if (inIsNext) {
			++_mPos;
		}
		return ret;
	}

	public void SetOpenCard(int inPos, int inIndex) {
		_mPos = inPos;
		// Moves the position and overwrites that shuffled slot with the card at the given creation
		// index.
		_mBase.SetCard(_mPos, _mBufferBase.GetCardByIndex(inIndex));
	}

	public RCard CheckTableCard(RCard inCard, boolean isAddOrRemove) {
		return _mTableCard.CheckTableCard(inCard, isAddOrRemove);
	}

	public boolean GetTableScoreCard(RCardBuffer outBuffer, int inScore) {
		outBuffer.Reset();
		int count = _mTableCard.GetCardFromScore(outBuffer, inScore);

		// A lone card does not count as a match. Two 7s on the table for score 7 are both removed,
		// and the method returns true.
		if (count <= 1) {
			return false;
		}

		for (int i = 0; i < count; i++) {
			_mTableCard.RemoveAt(outBuffer.GetAt(i));
		}
		return true;
	}

	public boolean IsGet5() {
		return (_mBuffer[17].CardValue() + _mBuffer[30].CardValue() <= 5);
	}

	public boolean IsOut5(boolean isValue) {

		// Passing the last-game point or IsGet5 returns true before the table cards are counted.
		if (IsLastGame())
			return true;

		if (IsGet5())
			return true;

		int value5Num, count, color5Num;

		color5Num = _mTableCard.Get5Count(false);
		value5Num = _mTableCard.Get5Count(true);
		count = color5Num + value5Num;

		// Three or more matching table cards give true whatever isValue is.
		if (count >= 3) {
			return true;
		}

		if (isValue) {
			return count > 0;
		}

		// Without isValue, the result is false only when one or two color-counted cards are
		// present with no value-counted card.
		if (value5Num <= 0) {
			return color5Num == 0;
		}

		return true;
	}

	public void UserGetCard(RCard inC0, RCard inC1) {
		_mBase.UserGet(inC0);
		_mBase.UserGet(inC1);
	}

	public boolean IsLastGame() {
		return _mPos >= LAST_GAME;
	}

	public boolean IsLastCard() {
		return (_mPos == LAST_CARD);
	}

	public RCardBuffer GetTableCard() {
		return _mTableCard;
	}

	public int GetBaseCount() {
		// Cards still undealt; 52 right after construction, 48 after Start.
		return NUM - _mPos;
	}

	public void SetCardPos(int inPos) {
		_mPos = inPos;
	}

	public boolean GetTableOtherCard(RCardBuffer outBuffer,
										RCard inCard) {
		boolean ret = false;
		int score = 0;
		int count = 0;

		// at the start position, a score held four times on the table decides the result
		if (START_POS == _mPos) {
			for (int i = 1; i <= 13; i++) {
				if (4 == _mTableCard.GetCardCount(i)) {
					score = i;
					if (RCard.Is2Count(score)) {
						ret = true;
						_mTableCard.GetCardFromScore(outBuffer, score);
					}
					// Returns at the first score held four times even if it fails Is2Count, so the
					// inCard check below is skipped.
					return ret;
				}
			}
		}

		if (null != inCard) {
			score = inCard.Score();
			if (RCard.Is2Count(score)) {
				count = _mTableCard.GetCardCount(score);
				// Away from the start position, the card's score needs three or more copies on the
				// table; outBuffer is not reset here, so the caller passes it empty.
				if (count > 2) {
					ret = true;
					_mTableCard.GetCardFromScore(outBuffer, score);
				}
			}
		}

		return ret;
	}

	//// LAST CARD...
	public RCard GetLastCard() {
		return _mBase.GetLastCard();
	}

	public void SetLastCard(int inIndex) {
		_mBase.SetLastCard(_mBufferBase.GetCardByIndex(inIndex));
	}

	// web update card
	public String WEBOutputShowCard() {
		// Serializes the table cards; WEBInputShowCard rebuilds them from _mBufferBase.
		return _mTableCard.Output();
	}

	public void WEBInputShowCard(String inData) {
		_mTableCard.Input(inData, GetCardBufferBase());
	}

}
