package zennelio.android.ArcadeChineseRummy.Engine;

/**
 * Tables and checks that the table settings, the back office and the images read. The first entry
 * of each table is the choice a new table starts from where RPKTable says so.
 */
class RConfig {
	public static final int GAME_MODE_AC = 1; // 街機版
	public static final int[] WATER_PI = { 0, 5, 10 }; // 水錢 %
	public static final int[] GAME_ROUND_COUNT = { 4, 8, 16 }; // 每輪局數
	public static final int[] RATE_TO_SCORE = { 1, 2, 5, 10 }; // 分換點比例
	public static final String[] WORK = null; // 公告 (none)

	public static boolean IsAC(int inGameMode) {
		return GAME_MODE_AC == inGameMode;
	}

	/**
	 * The refusal that GameStart gives when coin is below 70 times the rate of this mode.
	 */
	public static String GetRateHelp(int inRateMode) {
		return String.format("點數不足\r\n此比例需要 %d 點\r\n請開分", RATE_TO_SCORE[inRateMode] * 70);
	}
}
