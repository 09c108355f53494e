/*
 * Command names for messages that start with a fixed key, plus two helpers to test a message's
 * prefix and strip it off. Several keys share a prefix, such as "TE" for "TE_USER" and "TE_JOIN",
 * so callers must test the longer keys first.
 */
package zennelio.android.ArcadeChineseRummy.Lib;

public class GCMD {
	static public final String MMMSG = "GTM:";
	static public final String MMMSGERROR="ERR";
	static public final String MMNEWPLAYER = "NEWPLAYER";
	static public final String MMDELPLAYER = "DELPLAYER";
	static public final String MMTABLE = "TE";
	static public final String MMTABLE_USER = MMTABLE+"_USER";
	static public final String MMTABLE_JOIN = MMTABLE+"_JOIN";
	static public final String MMTABLE_JOIN_ERR = MMTABLE+"_JERR";
	
	static public final String MMGAME = "GE";
	static public final String MMGAME_ENUM = MMGAME+"_EN";
	static public final String MMGAME_HAVE = MMGAME+"_HA";
	static public final String MMGAME_OUT = MMGAME+"_OUT";
	static public final String MMGAME_SEL = MMGAME+"_SEL";
	static public final String MMGAME_NEWS = MMGAME+"_NE";
	static public final String MMGAME_ROUND_END = MMGAME+"_R_END";
	static public final String MMGAME_ROUND_CUT = MMGAME+"_CUT";
	static public final String MMGAME_SHOW = MMGAME+"_SHOW";
	static public final String MMGAME_WAIT_STATE_OK = MMGAME+"_WSOK";
	static public final String MMGAME_WAIT_STATE_NO = MMGAME+"_WSNO";
	
	/**
	 * True only when inData begins with inKey. A null inData throws NullPointerException.
	 */
	public static boolean is(String inData,String inKey){
		return inData.indexOf(inKey)==0;
	}
	
	/**
	 * Returns the text after the key, or null when the key is not at the start. For example,
	 * cmd("TE_JOIN5", "TE_JOIN") gives "5".
	 */
	public static String cmd(String inData,String inKey){
		int id = inData.indexOf(inKey);
		return (id==0)? inData.substring(inKey.length()) : null;
	}
	
}
