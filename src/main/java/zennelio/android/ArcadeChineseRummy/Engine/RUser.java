/*
 * Holds one seat's game state: the hand, the captured cards, the score parts, the black-8 and
 * double-5 flags, and a RUserWEB link used for network sync. SetOutCard takes the table cards and
 * a value buffer and gives each hand card an AI score. It then copies the hand into _mAICard and
 * sorts that copy, which GetAICard returns. AddGetCard stores captured pairs and recomputes the
 * score from the whole captured buffer. ResetWinLostScore then combines the score parts, and Reset
 * clears them for a new round but leaves the hand alone.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMM;

public class RUser {
	public static final int CARD_NUM = 6;
	public static final int GET_NUM = 52;
	private static final int TEST_ADD_SCORE = 0;
	/**
	 * Static, so every RUser shares this one scratch buffer; each mAICard5 call refills it with
	 * the caller's 5-score cards.
	 */
	private static final RCardBuffer _mCardType = new RCardBuffer( 4 );
	private int _mNewsScore = 0;
	private int _mRunIndex = 0;
	/**
	 * -1 marks an AI seat; any other value is a player position, and IsThis compares it with this
	 * seat's table index.
	 */
	private int _mThisPos = -1;
	//-----------------------------------------------------
	private final RCardBuffer _mCard = new RCardBuffer( CARD_NUM );	
	private final RCardBuffer _mGet = new RCardBuffer( GET_NUM );
	private final RCardBuffer _mAICard = new RCardBuffer(CARD_NUM);
	private int _mScore = 0;
	//-----------------------------------------------------
	private boolean _mIsBlack8 = false;
	private boolean _mIsDouble5 = false;
	//-----------------------------------------------------
	private int _mZeroScore = 0;	
	private int _mDouble5Score = 0;
	private int _mBlack8Score = 0;
	//-----------------------------------------------------
	private int _mWinLostScore = 0;
	private final RUserWEB _mWEB;
	//============================================================================
	private final int _mTableIndex;
	public RUser ( int inTableIndex )
	{
		_mWEB = new RUserWEB( this );
		_mTableIndex = inTableIndex;
		// The table index doubles as the first run index; the hand stays empty until SetCard
		// copies one in.
		Reset( _mTableIndex );
	}

    public int GetNewsScore(){
    	return _mNewsScore;
    }
    
    public void SetNewsScore( int in ){
    	_mNewsScore = in;
    }
    
    public int GetRunIndex(){
    	return _mRunIndex;
    }
    
    public void SetRunIndex( int in ){
    	_mRunIndex = in;
    }
    
    public boolean IsThis()
    {
    	return _mThisPos == _mTableIndex;
    }
    
    public boolean IsPlayer()
    {
    	return -1 != _mThisPos;
    }
    
    public boolean IsAI()
    {
    	return -1 == _mThisPos;
    }
    
    public void SetThisPos ( int in )
    {
    	_mThisPos = in;
    }

    public void SetCard( RCardBuffer inSrc )
    {
    	_mCard.Copy( inSrc );
    }

    /**
     * Clears captured cards, score parts and flags, but keeps the hand, _mThisPos, the news score
     * and the WEB data.
     */
    public void Reset( int inRunIndex )
    {
    	_mGet.Reset();
    	_mRunIndex = inRunIndex;
    	_mScore = 0;
    	_mIsBlack8 = false;
    	_mIsDouble5 = false;
    	_mZeroScore = 0;
    	_mDouble5Score = 0;
    	_mBlack8Score = 0;
    	_mWinLostScore = 0;
    }
//-----------------------------------------------------------------------------------------------------------------------------	
public void mInitThisCard()
{
	int n = _mCard.GetBufferCount();
	// Stops at the first null slot, so cards after a gap in the hand would keep stale AI scores.
	for( int i = 0; i < n; ++i )
	{
		RCard c = _mCard.GetAt(i);
		if( null == c )
			break;
		c.InitAIScore();
	}
}

/**
 * Adds AI score to the 5-score cards in the hand, depending on how many value 5s it holds and what
 * 5s lie on the table.
 */
public void mAICard5( RCardBuffer inTableCard, RCardValueBuffer inValueBuffer )
{
	// GetCardFromScore refills the shared buffer with the hand cards for score 5.
	RCardBuffer c5 = _mCardType;
	_mCard.GetCardFromScore( c5, 5 );
	final int value5Num = c5.Get5Count( true );
	final int color5Num = c5.Get5Count( false );
	final int card5 = c5.GetCardCount();
	// Small boost of 1 for each value card when the hand has two or more value 5s and the value
	// buffer counts exactly one for 5.
	if( 2 <= value5Num && 1 == inValueBuffer.GetCardCount(5) )
	{
		for( int i = 0; i < card5; ++i )
		{
			RCard c = c5.GetAt( i );
			if( c.IsValue() )
				c.AddAIScore( 1 );
		}
	}
	// The larger boosts below apply only when the value buffer counts at least two for 5 and the
	// hand holds a 5.
	if( 1 >= inValueBuffer.GetCardCount(5) || value5Num + color5Num <= 0 )
		return;
	
	int table5Num = inTableCard.Get5Count( true );
	int table5Color = inTableCard.Get5Count( false );
	// A value 5 on the table outranks every other case: value cards gain 1000, the others 500.
	if( table5Num > 0 )
	{
		for( int i = 0; i < card5; ++i )
		{
			RCard c = c5.GetAt( i );
			if( c.IsValue() )
				c.AddAIScore( 1000 );
			else
				c.AddAIScore( 500 );
		}
		return;
	}
	if( table5Color > 0 )
	{
		for( int i = 0; i < card5; ++i )
		{
			RCard c = c5.GetAt( i );
			final boolean isValue = c.IsValue();
			if( !isValue )
			{
				// Non-value 5s gain 1000 when the hand has exactly two value 5s, or 8 when it has
				// one.
				if( 2 == value5Num )
					c.AddAIScore( 1000 );
				if( 1 == value5Num )
					c.AddAIScore( 8 );
			}
		}
		return;
	}
	for( int i = 0; i < card5; ++i )
	{
		RCard c = c5.GetAt( i );
		final boolean isValue = c.IsValue();
		if( 5 != c.Score() )
			continue;
		if( isValue )
		{
			if( 2 <= value5Num )
				c.AddAIScore( 20 );
		}
		else
		{
			if( 1 <= value5Num )
				c.AddAIScore( 9 );
		}
	}
}

	/**
	 * Ranks the hand for the AI in four passes over the same cards. The passes are table matches,
	 * double-zero pairs, 5 handling, and a final clamp. The sorted result is left in _mAICard.
	 */
	public void SetOutCard( RCardBuffer inTableCard, RCardValueBuffer inValueBuffer )
	{
		final int card = _mCard.GetCardCount();
		final int tableNum = inTableCard.GetCardCount();
		mInitThisCard();
		
		for( int i = 0; i < card; ++i )
		{
			RCard c = _mCard.GetAt(i);
			if( null == c )
				break;
			RCardValue cValue = inValueBuffer.GetValue( c.Score() );
			c.SetUserValue( cValue._mValue, inValueBuffer.GetCardCount( c.Score() ) );
			int score = c.GetCardGetScore();
			// n restarts for each table card, so every match adds both values. Two table cards of
			// matching score with CardValue 3 and 4, held against a card of value 5, give 3+5+4+5
			// = 17.
			for( int k = 0; k < tableNum; ++k )
			{
				int n = 0;
				RCard t = inTableCard.GetAt(k);
				if( score == t.Score() )
				{
					++n;
					c.AddAIScore( t.CardValue() );
				}
				if( n > 0 )
					c.AddAIScore( c.CardValue() );
			}
		}
		for( int i = 0; i < card; ++i )
		{
			RCard c = _mCard.GetAt(i);
			if( null == c )
				break;
			// Each pair found by CheckDoubleZeroCard is counted once, since k starts after i, and
			// both cards gain 25.
			if( c.IsDoubleZeroCard() )
			{
				for( int k = i + 1; k < card; ++k )
				{
					RCard t = _mCard.GetAt(k);
					if( null == t )
						break;
					if( c.CheckDoubleZeroCard( t ) )
					{
						c.AddAIScore( 25 );
						t.AddAIScore( 25 );
					}
				}
			}
		}
		// Runs after the pair pass so its large 5 boosts stack on the earlier scores.
		mAICard5( inTableCard, inValueBuffer );
		for( int i = 0; i < card; ++i )
		{
			RCard c = _mCard.GetAt(i);
			if( null == c )
				break;
			final int score = c.GetCardGetScore();
			if( c.GetAIScore() > 0 )
			{
				final int valueNum = inValueBuffer.GetCardCount( score );
				// If the value buffer counts at most one for this score, any positive score drops
				// to 1.
				if( 1 >= valueNum )
				{
					c.InitAIScore();
					c.AddAIScore( 1 );
				}
				//避免任意放5
				if( 5 == c.Value() && 5 == c.GetAIScore() )
				{
					c.InitAIScore();
					c.AddAIScore( 1 );
				}
			}
			else {
				final int haveNum = _mCard.GetCardCount( score );
				final int valueNum = inValueBuffer.GetCardCount( score );
				// Unscored cards lose their user value when the buffer counts at most one for the
				// score and the hand holds the whole set, two for Is2Count scores and one
				// otherwise.
				if( RCard.Is2Count( score ) )
				{
					if( 1 >= valueNum )
					{
						if( 2 == haveNum )
							c.SetUserValue( 0, 0 );
					}
				}
				else {
					if( 1 >= valueNum )
					{
						if( 1 == haveNum )
							c.SetUserValue( 0, 0 );
					}
				}
			}
		}
		_mAICard.Copy( _mCard );
		_mAICard.SortAIOutCard();
	}

	public RCardBuffer GetAICard()
	{
		return _mAICard;
	}

	boolean IsCard( RCard inCard )
	{
		return _mCard.IsCard( inCard );
	}

	boolean IsOutNo5()
	{
		return !_mCard.Check5( false );
	}
	
	/**
	 * Both branches count value 5s in the hand: the value case needs exactly two, the other case
	 * at least one.
	 */
	public boolean IsOut5( boolean isValue )
	{
		boolean ret = true;
		int num = _mCard.Get5Count( true );
		if( isValue )
		{
			if( num != 2 )
				ret = false;
		}
		else {
			if( num < 1 )
				ret = false;
		}
		return ret;
	}

	/**
	 * The score is rebuilt from the whole captured buffer, so a value from SetScore lasts only
	 * until the next capture.
	 */
	public void AddGetCard( RCard inC0, RCard inC1 )
	{
		inC0.MarkUserGet();
		inC1.MarkUserGet();
		_mGet.Add( inC0 );
		_mGet.Add( inC1 );
		if( inC0.IsRed5() && inC1.IsRed5() )
			_mIsDouble5 = true;
		RunScore();
	}

	public void RunScore()
	{
		_mScore = _mGet.Value();
	}

	public void AddGetCard( RCardBuffer inCardBuffer )
	{
		int n = inCardBuffer.GetCardCount();
		// Cards are taken two at a time, index i and i+1.
		for( int i = 0 ; i < n; i += 2 )
			AddGetCard( inCardBuffer.GetAt(i), inCardBuffer.GetAt(i+1) );
		// A buffer of three or more cards that starts with a red 5 also sets the double-5 flag.
		if( n >= 3 && inCardBuffer.GetAt(0).IsRed5() )
			_mIsDouble5 = true;			
		RunScore();
	}

	public void MarkBlack8()
	{
		_mIsBlack8 = true;
	}

	public void OutCard( RCard inCard )
	{
		_mCard.RemoveAt( inCard );
		// The hand loops break at the first null slot, so the hand is compacted after each
		// removal.
		_mCard.SortNull();
	}
	public RCard GetCard( int in )
	{
		return _mCard.GetAt( in );
	}
	public RCardBuffer GetHaveCard()
	{
		return _mCard;
	}
	public RCardBuffer GetGetCard()
	{
		return _mGet;
	}
	
	public void SortHaveCard()
	{
		_mCard.SortScore();
	}
	
	public int GetScore()
	{
		return _mScore;
	}

	public void SetScore( int inScore )
	{
		_mScore = inScore;
	}

	public RCard GetCardAt( int inIndex )
	{
		return _mCard.GetAt( inIndex );
	}

	public RCard GetCardByIndex( int inIndex )
	{
		return _mCard.GetCardByIndex( inIndex );
	}

	
	public String GetDebugStr(){
		String ret;
	
		ret = String.format( "USER:%s \r\n _mTableIndex = %d _mRunIndex = %d . _mNextScore = %d ) \r\n ", 
				_mWEB.Name(), _mTableIndex, _mRunIndex,GetNewsScore() );
		ret += String.format( "_mScore=%d \r\n HaveCard = %s\r\n GetCard = %s \r\n", 
			GetScore() , _mCard.GetDebugStr(), _mGet.GetDebugStr() );
		return ret;
	}

	public int GetTableIndex()
	{
		return _mTableIndex;
	}

	public boolean IsB8(){
		return _mIsBlack8;
	}

	public void SetB8( boolean isB8){
		_mIsBlack8 = isB8;
	}

	public boolean IsD5(){
		return _mIsDouble5;
	}

	public void SetD5( boolean isD5){
		_mIsDouble5 = isD5;
	}

	public void SetZeroScore( int inZeroScore )
	{
		_mZeroScore = inZeroScore;
	}

	public int GetZeroScore()
	{
		return _mZeroScore;
	}

	public void SetDouble5Score( int inDouble5Score ){
		_mDouble5Score = inDouble5Score;
	}
	public int GetDouble5Score()
	{
		return _mDouble5Score;
	}

	public void SetBlack8Score( int inBlack8Score ){
		_mBlack8Score = inBlack8Score;
	}

	public int GetBlack8Score()
	{
		return _mBlack8Score;
	}


	/**
	 * A nonzero zero score replaces the sum and is clamped at 0, so -3 gives 0. With a zero score
	 * of 0, score 30, black-8 10 and double-5 0 give 40.
	 */
	public void ResetWinLostScore()
	{
		_mWinLostScore = 0;
		if( _mZeroScore != 0 )
			_mWinLostScore = Math.max( 0, _mZeroScore );
		else
			_mWinLostScore = _mScore + _mBlack8Score + _mDouble5Score;
	}

	public int GetWinLostScore()
	{
		return _mWinLostScore;
	}

	/**
	 * Reports a tie when some score reaches four copies among shown cards, hand copies and the
	 * last card. It also ties when the last card is a red 5 and a value 5 is shown, or when every
	 * hand card is black. An empty hand therefore ties.
	 */
	public boolean IsTieGame( RCardBuffer inShowCard, RCard inLastCard ){
		boolean ret = true;
		int num = _mCard.GetCardCount();
		int black = 0;
		final int lastscore = inLastCard != null ? inLastCard.Score() : -1;
		for( int i = 0; i < num; ++i )
		{
			RCard c  = _mCard.GetAt( i );
			int score = c.Score();
			int showNum = inShowCard.GetCardCount( score );
			int haveNum = _mCard.GetCardCount( score );
			int allNum = showNum + haveNum;
			// Two 7s in hand, one 7 shown and a last card of 7 make 4, which returns true at once.
			if( score == lastscore )
				allNum += 1;
			if( allNum >= 4 )
				return ret;
			if( c.IsBlack() )
				black += 1;
		}
		if( inLastCard != null && inLastCard.IsRed5() && inShowCard.Get5Count( true ) > 0 )
			return ret;
		if( black == num )
			return ret;
		return false;
	}

	//===============================================================================
public boolean WEBNewPlayer( int inGameId, String inUserName )
{
	boolean ret = false;
	// Only a seat whose game id is 0 can take a new player.
	if( !_mWEB.IsRun() )
	{
		_mWEB.SetData( inGameId, inUserName );
		ret = true;
	}
	return ret;
}

public boolean WEBAddPlayer( int inGameId, String inUserName )
{
	boolean ret = false;
	// Rejoins by name, setting only the game id when JMM.strcmp reports the stored and given names
	// as a match.
	if( JMM.strcmp( _mWEB.Name(), inUserName ) )
	{
		_mWEB.SetGameId( inGameId );
		ret = true;
	}
	return ret;
}

public boolean WEBDelPlayer( int inGameId )
{
	boolean ret = false;
	if( inGameId == _mWEB.GameId() )
	{
		// Game id 0 makes IsRun false, which frees the seat for WEBNewPlayer.
		_mWEB.SetGameId( 0 );
		ret = true;
	}
	return ret;
}



/*======================================================================================*/
public boolean WEBIsRun()
{
	return _mWEB.IsRun();
}
public boolean WEBIsState( int inState )
{
	return _mWEB.IsState( inState );
}
public RUserWEB WEB()
{
	return _mWEB;
}
}
