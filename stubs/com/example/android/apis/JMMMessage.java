// Stand-in (written for this project) for the engine library class JMMMessage:
// posts messages to a listener later on the UI thread (never inline).
package com.example.android.apis;

import android.os.Handler;
import android.os.Looper;

public class JMMMessage
{
    public interface JMMMessageListen
    {
        void JMMMessageListen_OnMsg(int inWhat, Object inObj, int inArg1, int inArg2);
    }

    private final JMMMessageListen _mListen;
    private final Handler _mHandler;

    public JMMMessage(JMMMessageListen inListen)
    {
        _mListen = inListen;
        _mHandler = new Handler(Looper.getMainLooper());
    }

    public void SendMessage(int inWhat)
    {
        SendMessage(inWhat, null, 0, 0);
    }

    public void SendMessage(final int inWhat, final Object inObj, final int inArg1, final int inArg2)
    {
        _mHandler.post(new Runnable()
        {
            @Override
            public void run()
            {
                _mListen.JMMMessageListen_OnMsg(inWhat, inObj, inArg1, inArg2);
            }
        });
    }
}
