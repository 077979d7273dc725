/*
 * Stand-in for the Facebook ad SDK's interstitial, which no registry here serves. There is no ad
 * server, so no interstitial ever loads; a shown one is only logged.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {
    private final String placementId;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void loadAd() {
        Log.i("InterstitialAd", "no ad server: nothing loaded for " + placementId);
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    public void show() {
        Log.i("InterstitialAd", "interstitial shown for " + placementId);
    }
}
