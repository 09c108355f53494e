// Stand-in (written for this project) for the engine library class JMMAndroidActivity:
// the library's base activity; shows a JOpenGLDevice and asks OnClose() on Back.
package com.example.android.apis;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

public class JMMAndroidActivity extends Activity
{
    protected JOpenGLDevice _mUI = null;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        _mUI = new JOpenGLDevice(this);
        setContentView(_mUI);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (OnClose())
            {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    protected boolean OnClose()
    {
        return true;
    }

    public void QuitGame()
    {
        finish();
    }
}
