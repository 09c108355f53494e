/*
 * Tallies, for each rank, how many cards of a base buffer are still untaken and the highest value
 * among them. UpdateValue must run before GetValue or GetCardCount reflect a buffer. The thirteen
 * RCardValue objects are made once and reused, so a reference from GetValue sees every later
 * update.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

/**
 * One RCardValue per rank 1 to 13.
 */
public class RCardValueBuffer {
	/**
	 * Slot is rank minus one: the ace is slot 0, the king slot 12.
	 */
	private final RCardValue[] _mValue = new RCardValue[13];

	public RCardValueBuffer() {
		for (int i = 0; i < _mValue.length; i++) {
			_mValue[i] = new RCardValue();
		}
	}

	/**
	 * Counts only the cards of inBase that no user has taken.
	 */
	public void UpdateValue(RCardBuffer inBase) {
		for (int i = 0; i < _mValue.length; i++) {
			_mValue[i]._mValue = 0;
			_mValue[i]._mCount = 0;
		}
		int count = inBase.GetCardCount();
		for (int i = 0; i < count; i++) {
			RCard card = inBase.GetAt(i);
			if (card.IsGet()) {
				continue;
			}
			RCardValue value = _mValue[card.Score() - 1];
			value._mCount++;
			// Example: an untaken heart 9 (value 10) and spade 9 (value 0) leave rank 9 at count
			// 2, value 10.
			value._mValue = Math.max(value._mValue, card.Value());
		}
	}

	public RCardValue GetValue(int inScore) {
		return _mValue[inScore - 1];
	}

	public int GetCardCount(int inScore) {
		return _mValue[inScore - 1]._mCount;
	}
}
