/*
 * Controls a four-player table that holds the same RUser objects in two arrays: a fixed seat
 * buffer indexed by table position, and a run order that decides who acts. Start deals each user
 * in run order and refreshes AI data. Play then moves through IsOutCard/OutCard or AIRun,
 * GetBaseCard and NextUser until the table reports its end, and GameEnd settles the scores.
 * NextGame, ChangeBeginUser, ResetNews and InputRunUseIndex rebuild the run order, while the seat
 * buffer stays fixed. One scratch RCardBuffer is reused by Start, InitAI and mTableScoreCard, so
 * its contents last only until the next of those calls.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMArray;

// 遊戲桌面控制
public class RGameRunTable
{
   public static final int CARD_NUM = 52;   //排數
   /**
    * 52/4 gives 13, and Start deals S_NUM/2 cards per user, which is 6 with integer division.
    */
   public final static  int S_NUM = CARD_NUM/4;
   public final static  int USER_NUM = 4;//用戶數
   private final static  int BEGIN_USER = 2;  // 首發上家
   public final static  int LAST_USER = 3;  // 末發上家

   /**
    * Indexed by table seat and filled once in the constructor; later reorderings touch only
    * _mRunUser, so seat-based lookups stay stable.
    */
   private final RUser[] _mUserBuffer = new RUser[USER_NUM];    //所有用戶
   private final RUser[] _mRunUser = new RUser[USER_NUM];   // 當前順序
   private final RTableCard _mCard = new RTableCard();         // 桌面撲克
   private int _mRunPos = 0; // 當前執行用戶
   private int _mBeginPos = 0; // 起始執行用戶
   private int _mRound = 0;  // 當前局數
   private int _mThisIndex = 0;  // 本人
   private RUser _mThisUser = null;  // 本人指標
   /**
    * Shared scratch space: Start, InitAI and mTableScoreCard each overwrite it, so no caller may
    * keep its contents across those calls.
    */
   private final RCardBuffer   _mCardType = new RCardBuffer(CARD_NUM); // 運算空間
   
   public RGameRunTable() 
   {
      ///////////////////////////////////////////////////////////////////////
      //定義用戶
      for( int i=0; i<USER_NUM; i++ )
      {
         _mUserBuffer[i] = new RUser(i);
         _mRunUser[i] = _mUserBuffer[i];
      }
      // Seat 0 is marked and selected as the local user before the first deal, so GetThisUser is
      // valid as soon as construction ends.
      _mUserBuffer[0].SetThisPos(0);
      SetThisIndex(0);
      Start();
   }

   public boolean     ThisIsLastUser(){ return _mThisUser==GetLastUser(); }
   public int    GetRound(){ return _mRound; }                // 取得局數
   public void   ResetRound(){ _mRound = 0; }                 // 重置局數
   /**
    * Resolved through the seat buffer, so the local user stays the same object whatever the run
    * order becomes.
    */
   public void      SetThisIndex( int inIndex ){ _mThisIndex = inIndex; _mThisUser = GetBaseUser(_mThisIndex);  }       // 重設用戶
   public RUser GetThisUser(){ return _mThisUser; } // 取得用戶
   public int GetRunPos(){ return _mRunPos; } // 取得順序
   public void     SetRunPos( int inPos ){        _mRunPos = inPos; }  // 設定順序
   public RUser GetBaseUser( int inIndex ) // 取得用戶根據 (位置)
   {
      return _mUserBuffer[inIndex];
   }
   public RUser[] GetBaseUser ( ) // 取得用戶
   {
      // Copies the references into a new array so callers cannot reorder the seat buffer, though
      // the RUser objects themselves are shared.
      RUser[] ret = new RUser[USER_NUM];
      for( int i=0; i<USER_NUM; i++ )
         ret[i] = _mUserBuffer[i];
      return ret;
   }
   
   //是否為雙黑五
   public boolean IsD5(){ return null != GetDouble5User(); }

   //是否為黑八
   public boolean IsB8(){ return null != GetBlack8User(); }

   //是否為零
   public boolean IsZeroScore(){ return null != GetZeroScoreUser(); }

   //本人是否為最高分
   public boolean IsThisHighScore()
   {
       // The strict comparison keeps the earlier seat on ties: with scores 10,30,30,5 seat 1 wins,
       // and the result is true only if seat 1 is the local user.
       RUser user = _mUserBuffer[0];
       for( int i=1; i<USER_NUM; i++ )
          if( user.GetScore() < _mUserBuffer[i].GetScore() )
             user = _mUserBuffer[i];
      return user == _mThisUser;
   }

   public RUser GetRunUser() // 取得當前執行用戶
   {
      return _mRunUser[_mRunPos];
   }

   public RUser GetRunUser( int inIndex )  // 取得指定執行用戶
   {
      return _mRunUser[inIndex];
   }

   public RUser GetLastUser()  // 取得末發上家
   {
      return _mRunUser[LAST_USER];
   }

   public void         Start() // 開始遊戲
   {
      RCardBuffer cardBuffer = _mCardType;
      _mCard.Start();
      // Dealt in run order, and each user is reset with its run slot i before receiving its cards.
      for( int i=0; i<USER_NUM; i++ )
      {
         cardBuffer.Reset();
         _mCard.GetCardBase( cardBuffer, S_NUM/2 );
         _mRunUser[i].Reset(i);
         _mRunUser[i].SetCard(cardBuffer);
      }
      // AI data is refreshed after all hands are dealt, and play restarts at run slot 0.
      InitAI();
      _mRunPos = 0;
   }

   public void     InitAI()  // 重設 AI 資料
   {
      // Overwrites the scratch buffer with the current table cards, then hands those cards and the
      // refreshed value buffer to every user.
      RCardBuffer tableCards = _mCardType;
      _mCard.UpdateValueBuffer();
      // 設定AI 資料
      RCardValueBuffer valueBuffer = _mCard.GetValueBuffer();
      _mCard.GetTableCard(tableCards);
      for( int i=0; i<USER_NUM; i++ )
         _mRunUser[i].SetOutCard( tableCards, valueBuffer );
   }

   public void       SortHaveCard() // 整理順序
   {
      for( int i=0; i<USER_NUM; i++ ) _mRunUser[i].SortHaveCard();  // 分數排列
   }

   ///////////////////////////////////////////////////////////////////
   // 下一個執行
   public boolean      NextUser()
   {
      // The current hand is sorted before the turn passes. Position 3 wraps to 0, and the result
      // reports whether the table has ended after AI data is refreshed.
      GetRunUser().SortHaveCard();
      if( (++_mRunPos) >= USER_NUM )
         _mRunPos = 0;
      InitAI();
      return _mCard.IsEnd();
   }

   public boolean       NextRound() // 下一局
   {
      boolean ret = false;
      // Allows 16 advances: while _mRound is 0 to 15 it is raised and a new hand is dealt, and at
      // 16 nothing happens and false is returned.
      if( _mRound < 4*4 )
      {
         _mRound++;
         NextGame();
         ret = true;
      }
      return ret;
   }

   public void NextGame()  // 下一把
   {
      // Rotates the run order left by one, so [A,B,C,D] becomes [B,C,D,A], then deals again.
      RUser user = _mRunUser[0];
      for( int i=1; i<USER_NUM; i++ )
         _mRunUser[i-1] = _mRunUser[i];
      _mRunUser[USER_NUM-1] = user;
      Start();
   }

   ///////////////////////////////////////////////////////////////////
   // 下牌動作
   public boolean       IsOutCard( RCard inCard )
   {
      // The card must be in the current hand. It is then accepted in the last game or when the
      // table's IsGet5 holds. A card scoring 5 is accepted if the table or the user allows it for
      // its IsValue flag. Otherwise it is refused while the table's Get5Count(true) and the hand's
      // Get5Count(false) are both positive, and in the remaining case the user's IsOutNo5 decides.
      boolean ret = false;
      RUser user = GetRunUser();
      if( user.IsCard(inCard) )
      {
         if( _mCard.IsLastGame() )
            ret = true;
         else if( _mCard.IsGet5() )
            ret = true;
         else if( 5 == inCard.Score() )
         {
            boolean isValue = inCard.IsValue();
            if( _mCard.IsOut5(isValue) )
               ret = true;
            else if ( user.IsOut5( isValue ) )
               ret = true;
         }
         //對方有5無5
         else if( _mCard.GetTableCard().Get5Count(true) > 0 
            && user.GetHaveCard().Get5Count(false) > 0 )
            ret = false;
         else if( user.IsOutNo5() )
            ret = true;
      }
      return ret;
   }
   // AI 選牌
   public RCard   AIRun()
   {
      RUser user = GetRunUser();
      RCardBuffer aicard = user.GetAICard();
      int count = aicard.GetCardCount();
      // A single candidate is returned without the IsOutCard check; otherwise the first candidate
      // that passes is chosen, and null results if none passes or the list is empty.
      if( count==1 )
         return aicard.GetAt(0);
      else
      {
         //找到该收的牌
         for( int i=0; i<count; i++ )
         {
            RCard card = aicard.GetAt(i);
            if( IsOutCard(card) )
               return card;
         }
      }
      return null;
   }

   public boolean OutCard( int inIndex )// 출패
   {
      RUser user = GetRunUser();
      RCard card = user.GetCardAt(inIndex);
      // A null card at that hand index yields false; otherwise the play is rule-checked with
      // isAddOrRemove false.
      return card!=null ?
         OutCard( card, true, false ) : false;
   }

   public boolean OutCard( RCard inCard, boolean inIsCheck, boolean isAddOrRemove ) // 出牌（輔助牌:改變表面牌不回收）
   {
      boolean ret = true;
      // With inIsCheck false the rule check is skipped; the result is true for any play not
      // rejected, whether or not it captures.
      if( inIsCheck && !IsOutCard(inCard) ) ret = false;
      else
      {
         RUser user = GetRunUser();

         // The card leaves the hand before the table looks for a capture. On a capture the user
         // records the pair, the table removes it, and then the same-score pair check runs.
         user.OutCard(inCard);   // 打排
         RCard getCard = _mCard.CheckTableCard(inCard,isAddOrRemove);  //檢查桌面有無可吃的牌
         if( null != getCard )
         {
            user.AddGetCard( inCard, getCard );
            _mCard.UserGetCard(inCard,getCard);
            mTableScoreCard(inCard.Score());
         }
      }
      return ret;
   }

   public void mTableScoreCard(int inScore)// 二同分數
   {
      // 二同
      if( RCard.Is2Count(inScore) )
      {
         RCardBuffer outBuffer = _mCardType;
         if( _mCard.GetTableScoreCard(outBuffer,inScore) )
         {
            RUser user = GetRunUser();
            user.AddGetCard( outBuffer.GetAt(0), outBuffer.GetAt(1) );
         }
      }
   }

   /**
    * Matches OutCard(card, true, false): it returns false only when IsOutCard rejects the card,
    * and true for any accepted play.
    */
   public boolean OutCard3( RCard inCard )  // 檢查後出牌
   {
      boolean ret = false;
      if( IsOutCard(inCard) )
      {
         RUser user = GetRunUser();

         user.OutCard(inCard);   // 打排
         RCard getCard = _mCard.CheckTableCard(inCard,false);  //檢查桌面有無可吃的牌
         if( null == getCard )
            ret = true;
         else
         {
            user.AddGetCard( inCard, getCard );
            _mCard.UserGetCard(inCard,getCard);
            mTableScoreCard(inCard.Score());
            ret = true;
         }
      }
      return ret;
   }

   public RCard GetOpenBaseCard( boolean isNext ) // 打開底牌
   {
      return _mCard.GetPosCard(isNext);
   }

   /////////////////////////////////////////////////////////////////////////////
   // 取得基礎撲牌
   public void   GetBaseCard()
   {
      // Opens the next base card and checks it with isAddOrRemove true; any capture is credited to
      // the current run user.
      RCard openCard = _mCard.GetPosCard(true);
      RCard getCard = _mCard.CheckTableCard(openCard,true);  //檢查桌面有無可吃的牌
      if( null != getCard )
      {
         RUser user = GetRunUser();
         user.AddGetCard( openCard, getCard );
         _mCard.UserGetCard(openCard,getCard);
         mTableScoreCard(openCard.Score());
      }
   }

   public RTableCard    GetTableCard() // 取得桌面資訊
   {
      return _mCard;
   }
   //////////////////////////////////////////////////////////////////////////
   // 除錯資訊
   public String[] GetDebugUserStr()// 回傳用戶的字串
   {
      String[] ret = new String[USER_NUM];
      for( int i=0; i<USER_NUM; i++ )
         ret[i] = _mRunUser[i].GetDebugStr();
      return ret;
   }

   public String[] GetDebugTableStr()// 回傳桌面資訊
   {
      String[] ret = new String[]
      {
         String.format("TableCard=%s\r\n RunUser=%d \r\n RunCard=%d \r\n Round=%d"
          , _mCard.GetTableCard().GetDebugStr(), GetRunPos(), _mCard.GetPos(),_mRound )
      };
      return ret;
   }

   public int  GetLastUserTableId() // 取得末發上家 id
   {
      return _mRunUser[LAST_USER].GetTableIndex();
   }

   public boolean  GetTableOtherCard(RCardBuffer outBuffer,RCard inCard) // 取得同桌面交換撲牌
   {
      return _mCard.GetTableOtherCard(outBuffer,inCard);
   }

   public RCard     GetLastCard()// 取得最後一張撲牌
   {
      return _mCard.GetLastCard();
   }

   public void      SetLastCard( int inPos )// 重設最後一張撲牌
   {
      _mCard.SetLastCard(inPos);
   }

   public boolean       IsLastCardBlack8() // 是否為末發黑八子
   {
      return _mCard.GetLastCard().IsBlack8();
   }

   public void MarkBlack8() // 末發為黑八子
   {
      _mRunUser[LAST_USER].MarkBlack8();
   }

   /////////////////////////////////////////////////////////////////
   public RUser GetBeginUser()// 取得起始發牌用戶
   {
      return _mRunUser[0];
   }
   public int      GetUserIndex( int inIndex )// 取得用戶 id
   {
      return _mRunUser[inIndex].GetTableIndex();
   }
   public boolean         IsRunThis() // 是否是本人
   {
      return GetRunUser().IsThis();
   }
   public boolean        IsRoundOver() //  撲牌已經吃完
   {
      return _mCard.IsEnd();
   }
   //////////////////////////////////////////////////////////////////////
   // 特殊牌型用戶
   public RUser         GetZeroScoreUser()
   {
      // Returns the first user in run order whose score is exactly 0, or null.
      RUser ret = null;
      for( int i=0; i<USER_NUM; i++ )
         if( _mRunUser[i].GetScore() == 0 )
         {
            ret = _mRunUser[i];
            break;
         }
      return ret;
   }

   public RUser         GetDouble5User()
   {
      RUser ret = null;
      for( int i=0; i<USER_NUM; i++ )
         if( _mRunUser[i].IsD5() )
         {
            ret = _mRunUser[i];
            break;
         }
      return ret;
   }

   public RUser        GetBlack8User()
   {
      // Only the last user in run order is checked.
      return _mRunUser[LAST_USER].IsB8() ?
         _mRunUser[LAST_USER] : null;
   }

   public int   GetRunUserPos( RUser inUser ) // 取得執行用戶座標
   {
      // Returns 0 both for run slot 0 and for a user not in the run order.
      for( int i=0; i<USER_NUM; i++ )
         if( inUser == _mRunUser[i] )
            return i;
      return 0;
   }

   public void RunScore()  //計算所有點數
   {
      for( int i=0; i<USER_NUM; i++ )
         _mRunUser[i].RunScore();
   }

   public void GameEnd() // 遊戲結束結算
   {
      // The special users are found before RunScore converts points, so they reflect the scores
      // before that conversion.
      RUser zeroUser = GetZeroScoreUser();
      RUser d5User = GetDouble5User();
      RUser b8User = GetBlack8User();

      RunScore();    //點數換算
      // A zero-score user blocks both bonus rules. That user gets 280 and every other user -70.
      // The double-five and black-eight rules may both apply, each giving 60 to its user and -20
      // to each of the three others, which sums to zero.
      if( zeroUser != null )  //肥鴨
      {
         for( int i=0; i<USER_NUM; i++ )
         {
            if( _mRunUser[i]==zeroUser )
               _mRunUser[i].SetZeroScore(140*2);
            else
               _mRunUser[i].SetZeroScore(-70);
         }
      }
      else
      {
         if( d5User != null  )
         {
            for( int i=0; i<USER_NUM; i++ )
            {
               if( _mRunUser[i]==d5User )
                  _mRunUser[i].SetDouble5Score(20*3);
               else
                  _mRunUser[i].SetDouble5Score(-20);
            }
         }
         if( b8User != null )
         {
            for( int i=0; i<USER_NUM; i++ )
            {
               if( _mRunUser[i]==b8User )
                  _mRunUser[i].SetBlack8Score(20*3);
               else
                  _mRunUser[i].SetBlack8Score(-20);
            }
         }
      }
      // Runs after every branch, so all users have their win/lost score reset whichever bonus
      // applied.
      for( int i=0; i<USER_NUM; i++ )
         _mRunUser[i].ResetWinLostScore();
   }
   //能否被擺渡
   public boolean IsTableTieGame()//判斷佈勒哥
   {
      RCardBuffer showCard = _mCard.GetTableCard();
      // GetAt(0) needs at least one table card. The result is true when the first card's score
      // appears four or more times, or when Get5Count(true) is at least 2.
      return 4<=showCard.GetCardCount(showCard.GetAt(0).Score())
         || 2<=showCard.Get5Count(true);
   }

   //能否擺渡
   public boolean IsUserTieGame( int inRoundPos )//判斷是否能擺
   {
      RCardBuffer showCard = _mCard.GetTableCard();
      // 最後一張牌是否為乙分
      RCard lastCard = GetLastCard();
      RUser user = GetRunUser(inRoundPos);
      // Only the LAST_USER slot has the last card taken into account; every other slot passes
      // null.
      return user.IsTieGame( showCard, inRoundPos!=LAST_USER ? null : lastCard );
   }
   
   public int ResetBeginUser() // 重設起始用戶
   {
      _mBeginPos = JMM.rand(USER_NUM);  // 設定首發上家
      return _mBeginPos;
   }
   public void SetBeginUser(int inBeginUser,int inRound)//開始用戶的始發
   {
      _mBeginPos = inBeginUser;
      ChangeBeginUser(inRound);
   }
   public void ChangeBeginUser( int inRound ) // 重設起始用戶
   {
      for( int i=0; i<USER_NUM; i++ )
      {
         // With _mBeginPos 2 and inRound 1, run slots 0 to 3 take seats 3,0,1,2, and each user's
         // run index is set to its slot.
         int pos = (_mBeginPos+i+inRound)%USER_NUM;
         _mRunUser[i] = _mUserBuffer[pos];
         _mRunUser[i].SetRunIndex(i);
      }
   }

   public int GetThisScore( int inDoubleIndex )
   {
      return GetThisUser().GetWinLostScore();
   }
   ///////////////////////////////////////////////////////////////
   // 재배치순위
   public void   ResetNews(boolean isInitScore) // 重設新聞名比後
   {
      if( isInitScore )
      {
         // Only the first four values from RandIntArray are used, one per run slot.
         int[] base =JMMArray.RandIntArray(1,10);
         for( int i=0; i<USER_NUM; i++ )
            _mRunUser[i].SetNewsScore(base[i]);
      }
      // Orders the run array with JMMArray.Sort, using a comparator that is true when the first
      // user's news score is greater, then renumbers every run index.
      JMMArray.Sort(_mRunUser,new JMMArray.IS()
      {
         public boolean Is(Object inObj0,Object inObj1)
         {
            return ((RUser)inObj0).GetNewsScore()>((RUser)inObj1).GetNewsScore(); 
         }
      });
      for( int i=0; i<USER_NUM; i++ )
         _mRunUser[i].SetRunIndex(i);
   }

   /////////////////////////////////////////////////////////////////
   //  Save Online Game Use
   public String OutputRunUseIndex(char inKey) // 輸出
   {
      // Writes six fields joined by inKey: run position, the four table indexes in run order, and
      // the round. With ',' this gives e.g. "1,2,3,0,1,5".
      return String.format("%d%c%d%c%d%c%d%c%d%c%d"
         ,_mRunPos, inKey
         ,_mRunUser[0].GetTableIndex(), inKey
         ,_mRunUser[1].GetTableIndex(), inKey
         ,_mRunUser[2].GetTableIndex(), inKey
         ,_mRunUser[3].GetTableIndex(), inKey
         ,_mRound );
   }

   public void InputRunUseIndex( String inData, char inKey ) // 讀取
   {
      // split takes a regular expression, so a key that is a regex metacharacter does not split
      // literally. Any field count other than six is ignored, and each index must be a valid seat
      // from 0 to 3.
      String[] current = inData.split( String.format("%c",inKey) );
      if( current.length == 6 )
      {
         _mRunPos = JMM.atoi(current[0]);
         for( int i=0; i<USER_NUM; i++ )
         {
            _mRunUser[i] = _mUserBuffer[JMM.atoi( current[i+1])];
            _mRunUser[i].SetRunIndex(i);
         }
         _mRound = JMM.atoi(current[5]);
      }
   }

   public String OutputHaveCardCount(char inKey) // 輸出手排數量
   {
      // Counts are written in seat order, not run order, as four fields.
      return String.format("%d%c%d%c%d%c%d"
         ,_mUserBuffer[0].GetHaveCard().GetCardCount(),inKey
         ,_mUserBuffer[1].GetHaveCard().GetCardCount(),inKey
         ,_mUserBuffer[2].GetHaveCard().GetCardCount(),inKey
         ,_mUserBuffer[3].GetHaveCard().GetCardCount() );
   }

   public void InputHaveCardCount(String inData, char inKey) // 讀取手排數量
   {
      String[] current = inData.split( String.format("%c",inKey) );
      // Fewer than four fields leave the hands unchanged. Each count is applied together with the
      // first card of the table's card buffer.
      if( current.length < USER_NUM ) return;
      RCard cardBase = _mCard.GetCardBufferBase().GetAt(0);
      for( int i=0; i<USER_NUM; i++ )
      {
         _mUserBuffer[i].GetHaveCard().SetCardCount( JMM.atoi(current[i]), cardBase );
      }
   }
}
