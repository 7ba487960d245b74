package com.brirodex.planner.time.clock.manager.reminder;

import android.app.Application;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

/**
 * Keeps the one interstitial ad that the note screens and settings share.
 */
public class BrirodexApplication extends Application {
    private static BrirodexApplication instance;

    public InterstitialAd mInterstitialAd;
    public AdRequest ins_adRequest;

    public static BrirodexApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance is set before LoadAds runs, so the ad code can reach the application;
        // getInstance returns null until onCreate has run.
        instance = this;
        MobileAds.initialize(this, getString(R.string.admob_app_id));
        LoadAds();
    }

    /**
     * Creates a new interstitial and starts loading it.
     */
    public void LoadAds() {
        // Every call replaces the ad object, so the previous one is dropped, loaded or not.
        // requestNewInterstitial never reloads, so after a show LoadAds must be called before
        // there is another ad to show.
        mInterstitialAd = new InterstitialAd(this);
        ins_adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(ins_adRequest);
    }

    /**
     * Shows the interstitial when one is loaded; false means there was none to show.
     */
    public boolean requestNewInterstitial() {
        // The null check covers only the time before onCreate; after that there is always an ad
        // object, though it may still be loading.
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
            return true;
        }
        return false;
    }
}
