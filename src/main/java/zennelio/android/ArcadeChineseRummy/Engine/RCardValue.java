package zennelio.android.ArcadeChineseRummy.Engine;

/**
 * What is left of one rank: the highest value and the count of its cards not yet taken.
 */
public class RCardValue {
	public int _mValue;
	public int _mCount;
}
