/*
 * Stand-in for Google Mobile Ads' AdListener: the callbacks an ad would make. The stand-in ad
 * never calls them.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}
