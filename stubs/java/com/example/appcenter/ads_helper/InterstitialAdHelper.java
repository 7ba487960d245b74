/*
 * Stand-in for the maker's ad library (com.example.appcenter): interstitial ads. It hands out the
 * Google Mobile Ads stand-in, which never loads an ad, and calls no listener.
 */
package com.example.appcenter.ads_helper;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialAdHelper {
    private static final InterstitialAdHelper INSTANCE = new InterstitialAdHelper();

    public static InterstitialAdHelper getInstance() {
        return INSTANCE;
    }

    public InterstitialAd load(Context context, onInterstitialAdListener listener) {
        InterstitialAd ad = new InterstitialAd(context);
        ad.loadAd(new AdRequest.Builder().build());
        return ad;
    }

    public interface onInterstitialAdListener {
        void onLoad();

        void onFailed();

        void onClosed();
    }
}
