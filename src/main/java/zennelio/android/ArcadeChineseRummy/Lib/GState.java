/*
 * Integer codes for the stages a game table moves through. Their numeric order differs from their
 * declared order.
 */
package zennelio.android.ArcadeChineseRummy.Lib;

public class GState{
	
	public static final int WAIT_START = 0;	
	public static final int WAIT_START_OK = 5;
	
	public static final int NEWS_START = 20;
	public static final int ROUND_CUT = 30;
	
	/**
	 * At 10, this sorts between WAIT_START_OK (5) and NEWS_START (20), even though it is declared
	 * after them.
	 */
	public static final int GAME_START = 10;
	public static final int GAME_SEL_START = 40; //可以開始選牌
	public static final int GAME_SEL_RUN = 45;//選牌某一個階段
	public static final int GAME_SEL_OUT = 50;
	public static final int GAME_RUN_OUT_CARD = 80;
	public static final int GAME_RUN_NEXTUSER = 90;	
	public static final int GAME_ROUND_END_RUN = 100;
	public static final int GAME_ROUND_NEXT = 110;	
	
}
