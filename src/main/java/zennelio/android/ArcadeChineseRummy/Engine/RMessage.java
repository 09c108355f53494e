/*
 * Routes UI work through a JMMMessage queue: public Show/Send methods post a numeric code with an
 * optional payload, and one listener switches on that code. Depending on the code, the listener
 * opens a dialog, shows a toast or message box, forwards debug text to the UI, or asks the engine
 * listener to quit. Callers can request UI from anywhere, and the handling runs wherever
 * JMMMessage delivers its messages. The constructor posts a toast as soon as the queue exists.
 */
package zennelio.android.ArcadeChineseRummy.Engine;

import android.widget.Toast;

import com.example.android.apis.JMM;
import com.example.android.apis.JMMMessage;

import zennelio.android.ArcadeChineseRummy.Engine.REngine.REngineListen;

class RMessage
{
    
    /**
     * Built in the constructor with mMsgListen. Field initializers run before the constructor
     * body, so the listener already exists although it is declared further down.
     */
    private final JMMMessage _mMSG;

    private final RPKTable _mTable;
    private final RUI _mUI;
    private final REngineListen _mListen;
    public RMessage( RUI inUI, RPKTable inTable, REngineListen inListen )
    {
        _mMSG = new JMMMessage( mMsgListen );
        
        _mTable = inTable;
        _mUI = inUI;
        _mListen = inListen;
        
        SendToast("1.23");
    }
    
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static int MSG_TOAST = 90;         //messages
    public void SendToast( String inStr ){  _mMSG.SendMessage( MSG_TOAST, inStr, 0, 0 ); }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static int MSG_DEBUG = 99;         //messages
    private void Debug(){ }
    public void SendDebug(String inStr )
    {
        _mMSG.SendMessage( MSG_DEBUG, inStr, 0, 0 );
    }
    public void SendDebug(String[] inStr )
    {
        // Each entry is followed by "\r\n"; an empty array sends an empty string.
        String str="";
        int count = inStr.length;
        for( int i=0; i<count; i++ )
            str += inStr[i]+"\r\n";
        _mMSG.SendMessage( MSG_DEBUG, str, 0, 0 );
    }


    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static int MSG_OPTION = 3;         //messages
    public void ShowOption() { _mMSG.SendMessage(MSG_OPTION); }
    private void mOnOption()
    {
        new RDlgOption(_mUI,_mTable);
    }
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static int MSG_LOGIN = 1;         //messages
    public void ShowLogin() { _mMSG.SendMessage(MSG_LOGIN); }
    private void mOnLogin()
    {
       // The login dialog opens only when the table's IsCheckPass holds.
       if( _mTable.IsCheckPass() )
          new RDlgLogin(_mUI,_mTable);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static int MSG_OPENCLOSE = 2;         //messages
    public void ShowOpenClose() { _mMSG.SendMessage(MSG_OPENCLOSE); }
    public void mOnOpenClose()
    {
            new RDlgOpenClose(_mUI,_mTable);
    }

    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static int MSG_MESSAGEBOX = 95;         //messages

    /**
     * Bundles title and text because a message carries only one object payload.
     */
    private class MMESSAGEBOX
    {
        public final String _mTitle, _mMsg;
        public MMESSAGEBOX( String inMsg, String inTitle )
        {  
            _mMsg = inMsg;
            _mTitle = inTitle;
        }
    }
    
    
    private void mOnMessageBox( MMESSAGEBOX inMsg )
    {
        // The box is shown first, then the UI's error sound plays.
        JMM.MessageBox( _mUI.GetActivity(), inMsg._mMsg, inMsg._mTitle );
        _mUI.PlayError();
    }
    
    
    public void ShowMessageBox( String inMsg, String inTitle )
    {
        _mMSG.SendMessage( MSG_MESSAGEBOX, new MMESSAGEBOX(inMsg, inTitle), 1, 1 );
    }
    public void ShowConfigMessage()
    {
        // Does nothing when WORK is null; each entry is followed by a blank line.
        if( RConfig.WORK != null )
        {
            int count = RConfig.WORK.length;
            String mesg = "";
            for( int i=0; i<count; i++ )
            {
                mesg += RConfig.WORK[i] ;
                mesg += "\r\n" ;
                mesg += "\r\n" ;
            }
            ShowMessageBox(mesg, "Debug 版公告 " );
        }
    }
    
    //////////////////////////////////////////////////////////////////////////////////////////////////////
    private final static int MSG_QUIT_GAME = 80;         //messages
    public void SendQuitGame() { _mMSG.SendMessage(MSG_QUIT_GAME); }
    private void mOnQuitGame(){ _mListen.QuitGame(); }
    
    
    
//////////////////////////////////////////////////////////////////////////////////////////////////////
    private final JMMMessage.JMMMessageListen mMsgListen = new JMMMessage.JMMMessageListen()
    {
        // Codes not listed fall to default and are ignored.
        public void JMMMessageListen_OnMsg( int inWhat, Object inObj, int inArg1, int inArg2)
        {
            switch( inWhat )
            {
                case MSG_OPTION:
                    mOnOption();
                    break;
                case MSG_LOGIN:
                    mOnLogin();
                    break;
                case MSG_OPENCLOSE:
                    mOnOpenClose();
                    break;

                case MSG_MESSAGEBOX:
                    mOnMessageBox( (MMESSAGEBOX)inObj );
                    break;

                case MSG_QUIT_GAME:
                    mOnQuitGame();
                    break;
                    
                case MSG_TOAST:
                {
                    // Toasts with a null payload are skipped; any other payload is shown via
                    // toString.
                    if( inObj != null )
                        Toast.makeText( _mUI.GetActivity(), 
                                       inObj.toString(), Toast.LENGTH_SHORT).show();
                    break;
                }
                case MSG_DEBUG:
                    // A string payload goes to Debug(String), and a null payload calls the
                    // no-argument Debug.
                    if( inObj != null )
                        _mUI.Debug((String)inObj);
                    else
                        _mUI.Debug();
				default:
					break;
            }
        }
    };
 
}
