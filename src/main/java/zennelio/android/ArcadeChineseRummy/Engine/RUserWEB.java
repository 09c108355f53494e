/*
 * Holds a seat's network identity (name, game id, state) and turns its RUser's data into
 * '@'-separated strings and back. The player line carries name, score, black-8 flag, double-5 flag
 * and game id; the news line carries news score and run index. Card buffers go through RCardBuffer
 * Output and Input. A game id of 0 means the seat is not running.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMM;

public class RUserWEB {
	private static final char IO_KEY = '@';
	private static final String IO_KEY_STR = String.valueOf( IO_KEY );
	private int _mGameId = 0;
	private int _mState = 0;
	private String _mName = "";
	//----------------------------------------------------------------------------------
	private final RUser _mUser;
	public RUserWEB( final RUser inUser )
	{
		_mUser = inUser;
	}
	public void SetData( int inGameId, String inName )
	{
		_mGameId = inGameId;
		_mName = inName;
	}
	public int GameId()
	{
		return _mGameId;
	}
	public String Name()
	{
		return _mName;
	}

	public void Reset()
	{
		_mGameId = 0;
		_mName = "";
		_mState = 0;
	}
	public boolean Is( String inUserName )
	{
		return JMM.strIsEquals( inUserName, _mName );
	}
	public boolean Is( int inGameId )
	{
		return _mGameId == inGameId;
	}
	public boolean IsRun()
	{
		return _mGameId != 0;
	}
	public void SetGameId( int inGameId )
	{
		_mGameId = inGameId;
	}

	public void SetName( String inUserName )
	{
		_mName = inUserName;
	}

	public boolean IsState( int inState )
	{
		// A seat that is not running matches every state.
		return !IsRun() || inState == _mState;
	}
	public void State( int inState )
	{
		_mState = inState;
	}
	//=======================================================================
	public String WEBOutputPlayer()
	{
		// A name "p1" with score 40, black 8 set, no double 5 and game id 7 gives "p1@40@1@0@7".
		return String.format( "%s%c%d%c%d%c%d%c%d",
			Name(), IO_KEY, _mUser.GetScore(), IO_KEY, (_mUser.IsB8() ? 1 : 0), 
			IO_KEY, (_mUser.IsD5() ? 1 : 0),
			IO_KEY, GameId()
		);
	}

	public void WEBInputPlayer( String inData )
	{
		String []ss = inData.split( IO_KEY_STR );
		// Fewer than five fields leaves everything unchanged. The name may hold the key, so the
		// four numbers are read from the end and the name is all before them.
		if( ss.length >= 5 ){
			// n is the index of the first of the four numbers: "a@b@40@1@0@7" splits into six
			// parts, so n = 2 and the name becomes "a@b".
			int n = ss.length - 4;
			String name = inData;
			for( int i=0; i<4; i++ )
				name = name.substring( 0, name.lastIndexOf( IO_KEY ) );
			SetName( name );
			_mUser.SetScore( JMM.atoi(ss[n]) );
			_mUser.SetB8( JMM.atoi(ss[n+1]) != 0 );
			_mUser.SetD5( JMM.atoi(ss[n+2])!= 0 );
			SetGameId( JMM.atoi(ss[n+3]) );
		}
	}

	public String WEBOutputUserHaveCard()
	{
		return _mUser.GetHaveCard().Output();
	}

	public void WEBInputUserHaveCard( String inData, RCardBuffer inBaseCard )
	{
		_mUser.GetHaveCard().Input( inData, inBaseCard );
	}

	public String WEBOutputGetCard()
	{
		return _mUser.GetGetCard().Output();
	}

	public void WEBInputGetCard( String inData, RCardBuffer inBaseCard )
	{
		// The score derives from captured cards, so it is recomputed after loading them.
		_mUser.GetGetCard().Input( inData, inBaseCard );
		_mUser.RunScore();
	}

	public String WEBOutputNewsScore(){
		return String.format( "%d%c%d", _mUser.GetNewsScore(), IO_KEY, _mUser.GetRunIndex() );
	}

	public void WEBInputNewsScore( String inData ){
		String []ss = inData.split( IO_KEY_STR );
		// Input with fewer than two fields leaves the news score and run index unchanged.
		if( ss.length >= 2 )
		{
			_mUser.SetNewsScore( JMM.atoi( ss[0] ) );
			_mUser.SetRunIndex( JMM.atoi( ss[1] ) );
		}
	}
	
}
