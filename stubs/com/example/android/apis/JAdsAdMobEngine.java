// Stand-in (written for this project) for the engine library class JAdsAdMobEngine:
// the AdMob ad service; keeps nothing and asks nothing.
package com.example.android.apis;

import android.app.Activity;

public class JAdsAdMobEngine extends JAdsEngine
{
    public JAdsAdMobEngine(Activity inActivity, boolean isBanner, String inTamKey, String inBannerId, String inInterstitialId, String[] inTestDevices)
    {
    }
}
