// Stand-in (written for this project) for the engine library class JAdsEngine:
// the ad service base; nothing is asked of an ad network.
package com.example.android.apis;

public abstract class JAdsEngine
{
    public void Release()
    {
    }
}
