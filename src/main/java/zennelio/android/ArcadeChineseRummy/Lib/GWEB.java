/*
 * Network settings shared as static fields: the port and the display name, which defaults to a
 * fixed name plus the number from JMM.rand(100). Save writes both to the private SharedPreferences
 * file "GWEB" with commit, which is synchronous. Load reads them back, using the current values as
 * defaults when a key is missing.
 */
package zennelio.android.ArcadeChineseRummy.Lib;

import android.app.Activity;
import android.content.SharedPreferences;

import com.example.android.apis.JMM;

public class GWEB {
	public final static String _PASSTOON="h%d%dcr";
	public final static int _GAME_PORT=1423;
	public final static int _GAME_CHECK=1033;
	public static int _mPort=_GAME_PORT;
	public static String _mName="未命名"+JMM.rand(100);
	
	private final static String _FILE_NAME="GWEB";
	public final static int USER_COUNT = 4;
	
	public static void Save(Activity inActivity){
		final SharedPreferences sp = inActivity.getSharedPreferences(_FILE_NAME,0);
		final SharedPreferences.Editor edit = sp.edit();
		edit.putInt("_mPort", _mPort);
		edit.putString("_mName",_mName);
		edit.commit();
	}  
	public static void Load(Activity inActivity){
		final SharedPreferences sp = inActivity.getSharedPreferences(_FILE_NAME,0);
		// A missing key keeps the value already in the field.
		_mPort =sp.getInt("_mPort", _mPort);
		_mName = sp.getString("_mName",_mName);
	}  
	
	
}
