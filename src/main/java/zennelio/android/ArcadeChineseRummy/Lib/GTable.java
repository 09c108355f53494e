/*
 * Wraps one RGameRunTable and turns its seats, cards, turn order and timer into '%'-separated
 * strings, then reads them back. Each WEBOutputX builds a string that the matching WEBInputX
 * parses in the same field order, so the two must change together. The seat array and card buffers
 * are taken from the run table once, in the constructor, and every method reads or changes that
 * shared state. The timer is kept in milliseconds and shown in seconds.
 */
package zennelio.android.ArcadeChineseRummy.Lib;

import com.example.android.apis.JMM;

import zennelio.android.ArcadeChineseRummy.Engine.RCard;
import zennelio.android.ArcadeChineseRummy.Engine.RCardBuffer;
import zennelio.android.ArcadeChineseRummy.Engine.RGameRunTable;
import zennelio.android.ArcadeChineseRummy.Engine.RTableCard;
import zennelio.android.ArcadeChineseRummy.Engine.RUser;
import zennelio.android.ArcadeChineseRummy.Engine.RUserWEB;

public class GTable{

	/**
	 * The fixed seat count. Loops that use it need the seat array to have at least four entries,
	 * while other loops use the array length.
	 */
	static public final int USER_NUM = 4;
	
	private final RGameRunTable _mRunTable;
	/**
	 * Remaining time in milliseconds. GetSec reports whole seconds.
	 */
	private int _mSec;
	
	private final RTableCard _mCard;
	private final RUser[] _mUserBuffer;
	
	private final RCardBuffer _mTableCard;
	private final RCardBuffer _mBaseCard;
	
	/**
	 * Separates fields in every serialized string. split treats it as a regex, and '%' has no
	 * special meaning there.
	 */
	private static final char IO_KEY = '%';
	private static final String IO_KEY_STR = String.valueOf(IO_KEY);
	
	public GTable(){
		_mRunTable = new RGameRunTable();
		_mSec=0;
		
		_mCard = _mRunTable.GetTableCard();
		_mUserBuffer = _mRunTable.GetBaseUser();
		
		_mTableCard = _mCard.GetTableCard(); 
		_mBaseCard = _mCard.GetCardBufferBase();
		
	}
	
	public RGameRunTable GetRunTable(){
		return _mRunTable;
	}	
	
	public boolean UserIsRun(int inIndex){
		return _mRunTable.GetBaseUser(inIndex).WEB().IsRun();
	}
	public int GetSec(){
		return _mSec/1000;
	}
	public void SetSec(int inSec){
		_mSec= inSec;
	}
	/**
	 * Counts the timer down and clamps it at zero. It returns true when the whole-second value did
	 * not change. For example, 2500 ms minus 600 gives 1900 ms, so the seconds go from 2 to 1 and
	 * the result is false. Once the timer is at 0, every call returns true.
	 */
	public boolean RunSec(int inRunTime){
		int oldSec =GetSec();
		
		_mSec-=inRunTime;
		if(_mSec<0){
			_mSec = 0;
		}
		return GetSec()==oldSec;
	}
	public RUser GetRunUser(){
		return _mRunTable.GetRunUser();
	}
	//目前輪到的是否為玩家
	public boolean  RunUserIsPlayer(){
		return _mRunTable.GetRunUser().IsPlayer();
	}
	//用輪表輪序
	public String WEBOutputRunUser(char inKey){
		return _mRunTable.OutputRunUseIndex(inKey);
	}
	public void WEBInputRunUser(String inData,char inKey){
		_mRunTable.InputRunUseIndex(inData,inKey);
	}
	
	//  user 還沒有建立阿? 沒有的話就要清
	private void mWEBResetUser(){
		for(int i=0;i<USER_NUM;++i){
			_mUserBuffer[i].WEB().Reset();
		}
	}	
	//檔需要才塞用戶.
	public int WEBNewPlayer(int inGameId,String inUserName){
		if(WEGetUserCount()==0){
			mWEBResetUser();
		}
		for(int i=0;i<USER_NUM;++i){
			if(_mUserBuffer[i].WEBAddPlayer(inGameId, inUserName)){
				return i;
			}
		}
		for(int i=0;i<USER_NUM;++i){
			if(_mUserBuffer[i].WEBNewPlayer(inGameId, inUserName)){
				return i;
			}
		}
		return 0;
	}
	public void WEBDelPlayer(int inGameId){
		for(int i=0;i<_mUserBuffer.length;++i){
			_mUserBuffer[i].WEBDelPlayer(inGameId);
		}
	}
	public int WEGetUserCount(){
		int count=0;
		for(int i=0;i<_mUserBuffer.length;++i){
			if(_mUserBuffer[i].WEBIsRun()){
				count++;
			}
		}		
		return count;
	}
	 /**
	  * True only if every seat reports inState. An empty seat array also gives true.
	  */
	 public boolean WEBStateCheck(int inState){
		  for(int i=0;i<_mUserBuffer.length;++i){
			  if(!_mUserBuffer[i].WEBIsState(inState)){
				  return false;
			  }
		  }
		  return true;		  
	  }
	 	/**
	 	 * Only the first seat whose game id matches is updated. An unknown id changes nothing.
	 	 */
	 	public void WEBUserState(int inGameId,int inState){
			for(int i=0;i<_mUserBuffer.length;++i){
				final RUserWEB web = _mUserBuffer[i].WEB();
				if(inGameId==web.GameId()){
					web.State(inState);
					break;
				}
			}
	 	}
		public void WEBStateReset(){
			for(int i=0;i<_mUserBuffer.length;++i){
				_mUserBuffer[i].WEB().State(0);
			}
		}
		
		
	/**
	 * Each seat's player string is followed by '%', including after the last seat.
	 */
	public String WEBOutputEnumUser(){
		String ret="";
		for(int i=0;i<_mUserBuffer.length;++i){
			ret+=_mUserBuffer[i].WEB().WEBOutputPlayer()+IO_KEY_STR;
		}
		return ret;
	}
	public void WEBInputEnumUser(String inData){
		inData.split(IO_KEY_STR);
	}
	
	/**
	 * Writes "index=player%" for each of the four seats, giving "0=...%1=...%2=...%3=...%".
	 */
	public String WEBOutputPlayer(){
		String ret ="";
		for(int i=0;i<USER_NUM;++i){
			final String ch = _mUserBuffer[i].WEB().WEBOutputPlayer();
			ret+=String.format("%d=%s%c", i,ch,IO_KEY);
		}
		return ret;
	}
	/**
	 * Needs at least four fields. The leading number of each field chooses the seat, and ids
	 * outside the array are skipped.
	 */
	public void WEBInputPlayer(String inData){
		String[] ch = inData.split(IO_KEY_STR);
		if(ch.length>=USER_NUM){
			for(int i=0;i<USER_NUM;++i){
				String str = JMM.strchr16(ch[i], 1, '=');
				if(str!=null){
					int id = JMM.atoi(ch[i]);
					if(id>=0 && id<_mUserBuffer.length){
						_mUserBuffer[id].WEB().WEBInputPlayer(str);
					}
				}
			}
		}		
	}
	
	/**
	 * Field order: the table index of run user 0, four hands, the shown cards, the turn order,
	 * _mSec, then the card counts. _mSec is sent in raw milliseconds, not seconds.
	 */
	public String WEBOutputTableShow(){ //發牌
		final int index= _mRunTable.GetRunUser(0).GetTableIndex();	
		String ret=String.format("%d%c",index,IO_KEY);
		for(int i=0;i<USER_NUM;++i){
			final String ch = _mRunTable.GetRunUser(i).WEB().WEBOutputGetCard();
			ret+=String.format("%s%c",ch,IO_KEY);
		}
		{
			final String ch = _mCard.WEBOutputShowCard();
			ret+=String.format("%s%c",ch,IO_KEY);
		}	
		{//誰走了
			final String ch =WEBOutputRunUser('=');
			ret+=String.format("%s%c",ch,IO_KEY);
		}
		ret+=String.format("%s%c",_mSec,IO_KEY);
		{//誰有幾張牌
			final String ch =_mRunTable.OutputHaveCardCount('=');
			ret+=String.format("%s%c",ch,IO_KEY);
		}
		return ret;
	}
	/**
	 * Needs at least five fields. Field 0 is parsed and then ignored.
	 */
	public void WEBInputTableShow(String inData){
		final String[] ch =inData.split(IO_KEY_STR);
		if(ch.length<1+USER_NUM){
			return;
		}
		int c=0;
		JMM.atoi(ch[c++]);
		// After c becomes 1, ch[c+5] is field 6, the turn order. It is applied before the hands
		// are read, so GetRunUser(i) below uses the sender's order.
		if(ch.length>c+5)	_mRunTable.InputRunUseIndex(ch[c+5], '=');
		
		for(int i=0;i<USER_NUM;++i){
			final RUser user=_mRunTable.GetRunUser(i);
			user.WEB().WEBInputGetCard(ch[c++],_mBaseCard);
		}
		if(ch.length>c){			
			_mCard.WEBInputShowCard(ch[c++]);
		}
		
		if(ch.length>c)	_mRunTable.InputRunUseIndex(ch[c++], '=');
		// Stores the value as sent, which is milliseconds.
		if(ch.length>c)	_mSec=JMM.atoi(ch[c++]);
		if(ch.length>c)	_mRunTable.InputHaveCardCount(ch[c++], '=');
		
	}
	/**
	 * Writes "seat%cards" for one run user.
	 */
	public String WEBOutputUserHaveCard(int inIndex){
		final String ch = _mRunTable.GetRunUser(inIndex).WEB().WEBOutputUserHaveCard();
		return String.format("%d%c%s",inIndex,IO_KEY,ch);
	}
	public void WEBInputUserHaveCard(String inData){
		String[] str =inData.split(IO_KEY_STR);
		if(str.length>=2){
			final int id = JMM.atoi(str[0]);
			if(id>=0 && id<USER_NUM){
				_mRunTable.GetRunUser(id).WEB().WEBInputUserHaveCard(str[1],_mBaseCard);
			}
		}
	}
	/**
	 * Writes "runPos%cardPos". The input side sets both positions back.
	 */
	public String WEBOutputUserSelectCard(){
		return String.format("%d%c%d",_mRunTable.GetRunPos(),IO_KEY,_mCard.GetPos());
	}
	public void WEBInputUserSelectCard(String inData){
		String[] str =inData.split(IO_KEY_STR);
		if(str.length>=2){
			_mRunTable.SetRunPos(JMM.atoi(str[0]));
			_mCard.SetPos(JMM.atoi(str[1]));
		}
	}	
	
	/**
	 * Returns null when the play is allowed, otherwise a message. A game id of 0 skips the check
	 * on whose turn it is.
	 */
	public  String WEBIsOutputUserOutCard(int inGameId,int inCardIndex){
		final RUser user = _mRunTable.GetRunUser();
		if(inGameId!=0 && !user.WEB().Is(inGameId)){
			return "不是輪到你";
		}
		final RCard userCard =user.GetCardByIndex(inCardIndex);
			if(userCard==null){
				return "沒有這張牌";
			}else if(!_mRunTable.IsOutCard(userCard)){
				return "不能出這張牌："+userCard.GetCardStr();
			}
		return null;
	}
	
	public  String WEBOutputUserOutCard(int inCardIndex){
		String ret=null;
		final RUser user = _mRunTable.GetRunUser();
		final RCard userCard =user.GetCardByIndex(inCardIndex);
		final RCard openCard = _mCard.GetPosCard(false);
		// The message is built before OutCard, so it captures the run position, the played card
		// and the open card as they were before the play.
		ret =String.format("%d%c%d%c%d%c%d"
				,_mRunTable.GetRunPos(),IO_KEY
				,userCard.Index(),IO_KEY
				,_mCard.GetPos(),IO_KEY
				, openCard.Index());
		
		// If the play fails, nothing is returned. If it succeeds, GetBaseCard is called after it.
		if(!_mRunTable.OutCard(userCard,false,true)){
			ret=null;
		}else{ 
			_mRunTable.GetBaseCard();
		}
		return ret;
	}
	
	/**
	 * Fields are runPos, card, openPos and openCard, and runPos is ignored. It returns true
	 * whenever four fields are present, even if the card index matches no card.
	 */
	public boolean WEBInputUserOutCard(String inData){
		boolean ret=false;
		String[] str =inData.split(IO_KEY_STR);
		if(str.length>=4){
			JMM.atoi(str[0]);
			final int userCard = JMM.atoi(str[1]);
			final int openPos = JMM.atoi(str[2]);			
			final int openCard= JMM.atoi(str[3]);
			final RCard userOutCard;			
			
			_mCard.SetOpenCard(openPos, openCard);
			userOutCard =_mBaseCard.GetCardByIndex(userCard);
			if(userOutCard!=null ){
				final RUser user = _mRunTable.GetRunUser();
				final RCardBuffer card=user.GetHaveCard();
				// If the current user's hand lacks the card, it is put in slot 0 first, so OutCard
				// can play a card this side did not know about.
				if(!card.IsCard(userOutCard)){
					card.SetCard(0, userOutCard);
				}
				_mRunTable.OutCard(userOutCard,false,true);
				_mRunTable.GetBaseCard();
			}
			ret=true;
			
		}		
		return ret;
	}
	
	public String WEBOutputNews(){
		String str = "";
		// ResetNews(true) is called before the per-seat scores are written.
		_mRunTable.ResetNews(true);
		for( int i=0; i<USER_NUM; ++i ){
			str+= _mUserBuffer[i].WEB().WEBOutputNewsScore()+IO_KEY;
		}
		return str;
	}
	public void WEBInputNews(String inData){
		final String[] ch =inData.split(IO_KEY_STR);
		if(ch.length>=USER_NUM){
			for(int i=0;i<USER_NUM;++i){
				_mUserBuffer[i].WEB().WEBInputNewsScore(ch[i]);
			}
		}
	}
	
	public String WEBOutputRoundCut( int inIndex ){

		final RUser thisUser = _mRunTable.GetBaseUser(inIndex);
		// Sends 1 instead of the real last card unless this seat played it or it is a black 8.
		int lastCard =1;
		final RCard card = _mRunTable.GetLastCard();
		final RUser user = _mRunTable.GetLastUser();
		
		if(thisUser==user||card.IsBlack8()){
			lastCard = card.Index();
		}
		// Field order: last card, turn order, table index, this seat's hand, shown cards. The
		// input side reads them in the same order.
		String str = String.format("%d%c%s%c%d%c%s%c%s",lastCard,IO_KEY
				,WEBOutputRunUser('=') ,IO_KEY
				,thisUser.GetTableIndex(),IO_KEY
				,thisUser.WEB().WEBOutputUserHaveCard(),IO_KEY
				,_mCard.WEBOutputShowCard());
		return str;
	}
	public void WEBInputRoundCut(String inData){
		final String[] ch =inData.split(IO_KEY_STR);
				
		if(ch.length>=5){
			int c=0;
			_mRunTable.SetLastCard(JMM.atoi(ch[c++]));
			WEBInputRunUser(ch[c++],'=');
			// SetThisIndex must come before GetThisUser, so the hand goes to the right seat.
			_mRunTable.SetThisIndex(JMM.atoi(ch[c++]));
			final RUser thisUser = _mRunTable.GetThisUser();
			thisUser.WEB().WEBInputUserHaveCard(ch[c++],_mBaseCard);
			_mCard.WEBInputShowCard(ch[c++]);
			
		}
	}
	
	
	public String WEBOutputClientUserSel(int inCardIndex){
		return String.format("%d",inCardIndex);
	}
	public int WEBInputClientUserSel(String inData){
		
		return JMM.atoi(inData);
	}
	

	
	public String WEBOutputRoundEnd( ){
		// GameEnd runs first, so the nine fields show the state after the round ends. The input
		// side calls GameEnd after applying the same fields.
		_mRunTable.GameEnd();
		String ret = String.format("%s%c%s%c%s%c%s%c%s%c%s%c%s%c%s%c%s"
				,WEBOutputRunUser('=') ,IO_KEY	
			,_mRunTable.GetRunUser(0).WEB().WEBOutputGetCard(),IO_KEY
			,_mRunTable.GetRunUser(1).WEB().WEBOutputGetCard(),IO_KEY
			,_mRunTable.GetRunUser(2).WEB().WEBOutputGetCard(),IO_KEY
			,_mRunTable.GetRunUser(3).WEB().WEBOutputGetCard(),IO_KEY
			,_mRunTable.GetRunUser(0).WEB().WEBOutputPlayer(),IO_KEY
			,_mRunTable.GetRunUser(1).WEB().WEBOutputPlayer(),IO_KEY
			,_mRunTable.GetRunUser(2).WEB().WEBOutputPlayer(),IO_KEY
			,_mRunTable.GetRunUser(3).WEB().WEBOutputPlayer()
			);
		return ret;
	}
	public void WEBInputRoundEnd(String inData){
		final String[] ch =inData.split(IO_KEY_STR);
		// Needs all nine fields: the turn order, four hands and four players.
		if(ch.length>8){
			int c=0;
			WEBInputRunUser(ch[c++],'=');
			
			for(int i=0;i<USER_NUM;++i){
				_mRunTable.GetRunUser(i).WEB().WEBInputGetCard(ch[c++], _mBaseCard);
			}
			for(int i=0;i<USER_NUM;++i){
				_mRunTable.GetRunUser(i).WEB().WEBInputPlayer(ch[c++]);
			}
			_mRunTable.GameEnd();
		}
	}
	
}
