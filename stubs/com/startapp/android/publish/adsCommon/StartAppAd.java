/*
 * Stand-in for the StartApp ad SDK's ads, which no registry here serves: there is no ad server, and
 * a shown ad is only logged.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    public static void disableSplash() {
        Log.i("StartAppAd", "splash ad off");
    }

    public static void showAd(Context context) {
        Log.i("StartAppAd", "ad shown");
    }
}
