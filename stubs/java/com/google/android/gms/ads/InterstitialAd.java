/*
 * Stand-in for Google Mobile Ads' InterstitialAd: no ad ever loads, so isLoaded() is false and no
 * listener is called; the app takes its own "no ad" paths.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener adListener) {
    }
}
