package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMM;

import java.util.Arrays;
import java.util.Comparator;

/**
 * A fixed number of card slots. The cards stay packed from slot 0, so slots 0 to count-1 hold
 * cards and the rest are null.
 */
public class RCardBuffer {
	private static final Comparator<RCard> SCORE_ORDER = new Comparator<RCard>() {
		public int compare(RCard inC0, RCard inC1) {
			if (inC0.Score() != inC1.Score()) {
				return inC0.Score() - inC1.Score();
			}
			return inC0.Index() - inC1.Index();
		}
	};

	private static final Comparator<RCard> AI_ORDER = new Comparator<RCard>() {
		public int compare(RCard inC0, RCard inC1) {
			return inC1.GetAIScore() - inC0.GetAIScore();
		}
	};

	private final RCard[] _mCard;
	private int _mCount;

	public RCardBuffer(int inCapacity) {
		_mCard = new RCard[inCapacity];
	}

	public void Reset() {
		Arrays.fill(_mCard, null);
		_mCount = 0;
	}

	public void Add(RCard inCard) {
		if (_mCount < _mCard.length) {
			_mCard[_mCount++] = inCard;
		}
	}

	public RCard GetAt(int inPos) {
		return (inPos >= 0 && inPos < _mCount) ? _mCard[inPos] : null;
	}

	public int GetCardCount() {
		return _mCount;
	}

	public int GetCardCount(int inScore) {
		int count = 0;
		for (int i = 0; i < _mCount; i++) {
			if (_mCard[i].Score() == inScore) {
				count++;
			}
		}
		return count;
	}

	public int GetBufferCount() {
		return _mCard.length;
	}

	public void RemoveAt(RCard inCard) {
		int pos = mFind(inCard);
		if (pos < 0) {
			return;
		}
		System.arraycopy(_mCard, pos + 1, _mCard, pos, _mCount - pos - 1);
		_mCard[--_mCount] = null;
	}

	public void SortNull() {
		int count = 0;
		for (int i = 0; i < _mCard.length; i++) {
			RCard card = _mCard[i];
			_mCard[i] = null;
			if (card != null) {
				_mCard[count++] = card;
			}
		}
		_mCount = count;
	}

	private int mFind(RCard inCard) {
		for (int i = 0; i < _mCount; i++) {
			if (_mCard[i] == inCard) {
				return i;
			}
		}
		return -1;
	}

	public boolean IsCard(RCard inCard) {
		return inCard != null && mFind(inCard) >= 0;
	}

	public void Copy(RCardBuffer inSrc) {
		Reset();
		for (int i = 0; i < inSrc._mCount; i++) {
			Add(inSrc._mCard[i]);
		}
	}

	public RCard GetCardByIndex(int inIndex) {
		for (int i = 0; i < _mCount; i++) {
			if (_mCard[i].Index() == inIndex) {
				return _mCard[i];
			}
		}
		return null;
	}

	public int GetCardFromScore(RCardBuffer outBuffer, int inScore) {
		outBuffer.Reset();
		for (int i = 0; i < _mCount; i++) {
			if (_mCard[i].Score() == inScore) {
				outBuffer.Add(_mCard[i]);
			}
		}
		return outBuffer.GetCardCount();
	}

	public int Get5Count(boolean isValue) {
		int count = 0;
		for (int i = 0; i < _mCount; i++) {
			if (_mCard[i].Score() == 5 && _mCard[i].IsValue() == isValue) {
				count++;
			}
		}
		return count;
	}

	// holds fives of that kind and nothing but fives
	public boolean Check5(boolean isValue) {
		return Get5Count(isValue) > 0 && GetCardCount(5) == _mCount;
	}

	public void Rand() {
		for (int i = _mCount - 1; i > 0; i--) {
			int k = JMM.rand(i + 1);
			RCard card = _mCard[i];
			_mCard[i] = _mCard[k];
			_mCard[k] = card;
		}
	}

	public void SortScore() {
		Arrays.sort(_mCard, 0, _mCount, SCORE_ORDER);
	}

	// stable: equal AI scores keep their order
	public void SortAIOutCard() {
		Arrays.sort(_mCard, 0, _mCount, AI_ORDER);
	}

	public int Value() {
		int value = 0;
		for (int i = 0; i < _mCount; i++) {
			value += _mCard[i].Value();
		}
		return value;
	}

	public RCard GetLastCard() {
		return GetAt(_mCount - 1);
	}

	/**
	 * Swaps inCard with the card in the last slot, or puts it there when it is not held.
	 */
	public void SetLastCard(RCard inCard) {
		int last = _mCount - 1;
		int pos = mFind(inCard);
		if (pos >= 0) {
			_mCard[pos] = _mCard[last];
		}
		_mCard[last] = inCard;
	}

	public void UserGet(RCard inCard) {
		if (IsCard(inCard)) {
			inCard.MarkUserGet();
		}
	}

	public void SetCard(int inPos, RCard inCard) {
		_mCard[inPos] = inCard;
		if (inPos >= _mCount) {
			_mCount = inPos + 1;
		}
	}

	/**
	 * A hand known only by its size: inCount references to inCard.
	 */
	public void SetCardCount(int inCount, RCard inCard) {
		Reset();
		for (int i = 0; i < inCount; i++) {
			Add(inCard);
		}
	}

	/**
	 * Takes the highest-valued table card of the rank inCard takes, or lays inCard down and
	 * returns null.
	 */
	public RCard CheckTableCard(RCard inCard, boolean isAddOrRemove) {
		// every caller needs both the capture and the lay-down, so isAddOrRemove changes nothing
		int score = inCard.GetCardGetScore();
		RCard best = null;
		for (int i = 0; i < _mCount; i++) {
			RCard card = _mCard[i];
			if (card.Score() == score && (best == null || card.Value() > best.Value())) {
				best = card;
			}
		}
		if (best == null) {
			Add(inCard);
		} else {
			RemoveAt(best);
		}
		return best;
	}

	public String GetDebugStr() {
		StringBuilder ret = new StringBuilder();
		for (int i = 0; i < _mCount; i++) {
			if (i > 0) {
				ret.append(' ');
			}
			ret.append(_mCard[i].GetCardStr());
		}
		return ret.toString();
	}

	// card indexes joined by ','; the web keys '%', '@' and '=' never appear
	public String Output() {
		StringBuilder ret = new StringBuilder();
		for (int i = 0; i < _mCount; i++) {
			if (i > 0) {
				ret.append(',');
			}
			ret.append(_mCard[i].Index());
		}
		return ret.toString();
	}

	public void Input(String inData, RCardBuffer inBase) {
		Reset();
		if (inData.length() == 0) {
			return;
		}
		String[] fields = inData.split(",");
		for (int i = 0; i < fields.length; i++) {
			Add(inBase.GetCardByIndex(JMM.atoi(fields[i])));
		}
	}
}
