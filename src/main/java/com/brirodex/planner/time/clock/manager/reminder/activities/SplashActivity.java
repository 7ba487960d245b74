/*
 * Launch screen that decides, while a loading animation plays, whether to open MainActivity
 * directly or go through SplashHomeActivity with an interstitial ad. onCreate starts loading an
 * interstitial, initializes the BillingProcessor and binds the in-app billing service. Once the
 * service connects, either the saved is_ads_removed flag or a purchase query picks the route. The
 * ad route waits 8 seconds, shows the interstitial if InterstitialAdHelper has reported it loaded,
 * and moves on only after the ad closes. The no-ads route waits 1 second. A successful purchase
 * query saves its answer back to the flag.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.vending.billing.IInAppBillingService;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.appcenter.ads_helper.BannerHelper;
import com.example.appcenter.ads_helper.InterstitialAdHelper;
import com.example.appcenter.billing.InAppBillingHandler;
import com.example.appcenter.utils.SharedPrefs;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.brirodex.planner.time.clock.manager.reminder.R;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends Activity implements InterstitialAdHelper.onInterstitialAdListener, BillingProcessor.IBillingHandler {
    private ImageView ivSplash, ivLoading;
    private InterstitialAd interstitial;
    /**
     * Set by onLoad and cleared by onFailed and onClosed. startSplashHome reads it to choose
     * between showing the ad and moving on.
     */
    private boolean isInterstitialAdLoaded = false;
    private Context mContext;
    private BillingProcessor billingProcessor;
    private String LicenseKey = "", ProductKey = "";

    private IInAppBillingService mService;
    /**
     * Billing service callbacks: connecting starts the ads-removed check, and losing the
     * connection falls back to the ad route.
     */
    private ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            Log.e("Ads_Ads:", "onServiceDisconnected");
            mService = null;

            startSplashHome();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            mService = IInAppBillingService.Stub.asInterface(service);
            checkLoadAds();
        }
    };

    @Override
    public void onBillingInitialized() {
    }

    @Override
    public void onProductPurchased(@NonNull String s, @Nullable TransactionDetails transactionDetails) {

    }

    @Override
    public void onPurchaseHistoryRestored() {
    }

    @Override
    public void onBillingError(int i, @Nullable Throwable throwable) {

    }


    /**
     * These InterstitialAdHelper callbacks keep isInterstitialAdLoaded in step with the ad. A
     * failure or a close immediately requests a new ad into interstitial.
     */
    @Override
    public void onLoad() {
        isInterstitialAdLoaded = true;
    }

    @Override
    public void onFailed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(mContext, this);
    }

    @Override
    public void onClosed() {
        isInterstitialAdLoaded = false;
        interstitial = InterstitialAdHelper.getInstance().load(mContext, this);
        // The ad route navigates from here, after the user closes the interstitial shown by
        // startSplashHome.
        startNextScreen(SplashHomeActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash);

        TextView tvWidget = (TextView) findViewById(R.id.tvWidget);
        tvWidget.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothambook.ttf"));

        TextView tbvSecto = (TextView) findViewById(R.id.tbvSecto);
        tbvSecto.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/gothambook.ttf"));

        ivLoading = (ImageView) findViewById(R.id.ivLoading);
        Glide.with(this).load(R.drawable.loding_gif).diskCacheStrategy(DiskCacheStrategy.ALL).into(ivLoading);
        MobileAds.initialize(this, getString(R.string.admob_app_id));

        mContext = this;
        // The ad load starts before billing is checked, so it has the splash delay in which to
        // finish.
        interstitial = InterstitialAdHelper.getInstance().load(mContext, this);
        ProductKey = getString(R.string.ads_product_key);
        LicenseKey = getString(R.string.licenseKey);
        // BillingProcessor is kept for the fallback check in checkInAppPurchases; its own
        // callbacks above are left empty.
        billingProcessor = new BillingProcessor(mContext, LicenseKey, this);
        billingProcessor.initialize();
        bindServices();
    }

    private void bindServices() {
        try {
            // A bind failure is only printed. Routing starts only from the mServiceConn callbacks.
            bindService(InAppBillingHandler.getBindServiceIntent(), mServiceConn, Context.BIND_AUTO_CREATE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkLoadAds() {
        Log.e("Ads_Ads: ", "in-app purchase");
        SharedPrefs.contain(getApplicationContext(), "is_ads_removed");
        // A stored true skips the purchase query and opens MainActivity.
        if (!SharedPrefs.getBoolean(getApplicationContext(), "is_ads_removed")) {
            checkInAppPurchases();
        } else {
            startMain();
        }
    }

    private void checkInAppPurchases() {
        try {
            // This is an API version 3 query for one-time products; the null continuation token
            // fetches only the first page.
            Bundle iap = mService.getPurchases(3, getPackageName(), "inapp", null);
            int response = iap.getInt("RESPONSE_CODE");
            Log.e("Ads_Ads:", "response --> " + response);
            // Response code 0 means success. Any other code takes the ad route without touching
            // the saved flag.
            if (response == 0) {

                ArrayList<String> ownedSkus = iap.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
                ArrayList<String> purchaseDataList = iap.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = iap.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                String continuationToken = iap.getString("INAPP_CONTINUATION_TOKEN");

                for (int i = 0; i < purchaseDataList.size(); ++i) {
                    Log.e("Ads_Ads: ", "purchaseDataList --> item " + i);
                }

                if (purchaseDataList.size() > 0) {
                    Log.e("Ads_Ads:", "load ads (purchased)");

                    boolean isRemoveAds = false;
                    // The three lists are parallel by index, and the loop stops at the first SKU
                    // equal to the ads product key. For example, SKUs [a, adsKey] match at i = 1
                    // and set isRemoveAds.
                    for (int i = 0; i < purchaseDataList.size(); ++i) {
                        String purchaseData = purchaseDataList.get(i);
                        String signature = signatureList.get(i);
                        String sku = ownedSkus.get(i);
                        Log.e("Ads_Ads: ", "sku --> " + sku);
                        if (sku.equals(getString(R.string.ads_product_key))) {
                            isRemoveAds = true;
                            break;
                        }
                    }
                    SharedPrefs.savePref(this, "is_ads_removed", isRemoveAds);
                    if (isRemoveAds) {
                        startMain();
                    } else {
                        startSplashHome();
                    }

                } else {
                    // With no purchases from the service, the BillingProcessor's own record of
                    // ProductKey decides. The owned products and subscriptions below are only
                    // logged.
                    Log.e("Ads_Ads: ", "billingProcessor --> " + billingProcessor);
                    if (billingProcessor != null) {
                        Log.e("Ads_Ads:", "isPurchased --> " + billingProcessor.isPurchased(ProductKey));

                        List<String> ownedProducts = billingProcessor.listOwnedProducts();
                        Log.e("Ads_Ads: ", "Owned Products size --> " + ownedProducts.size());
                        for (int i = 0; i < ownedProducts.size(); i++) {
                            Log.e("Ads_Ads: ", "Owned Product --> " + ownedProducts.get(i));
                        }

                        ownedProducts.clear();
                        ownedProducts.addAll(billingProcessor.listOwnedSubscriptions());
                        Log.e("Ads_Ads: ", "Owned Subscription size --> " + ownedProducts.size());
                        for (int i = 0; i < ownedProducts.size(); i++) {
                            Log.e("Ads_Ads: ", "Owned Subscriptions --> " + ownedProducts.get(i));
                        }


                        if (billingProcessor.isPurchased(ProductKey)) {
                            SharedPrefs.savePref(this, "is_ads_removed", true);
                            startMain();
                        } else {
                            Log.e("Ads_Ads:", "isPurchased else load ads");
                            SharedPrefs.savePref(this, "is_ads_removed", false);
                            startSplashHome();
                        }


                    } else {
                        Log.e("Ads_Ads:", "billingProcessor else load ads");
                        SharedPrefs.savePref(this, "is_ads_removed", false);
                        startSplashHome();
                    }
                }
            } else {
                startSplashHome();
            }
        } catch (Exception e) {
            // Any exception, such as one from a null mService or a missing list, falls back to the
            // ad route.
            e.printStackTrace();
            startSplashHome();
        }
    }

    @Override
    public void onPause() {
        // Lifecycle events are forwarded to BannerHelper.
        BannerHelper.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        BannerHelper.onResume();
    }

    @Override
    public void onDestroy() {
        BannerHelper.onDestroy();
        super.onDestroy();
    }

    public void startSplashHome() {
        // The 8-second wait gives the interstitial time to load. If the ad is shown, navigation
        // waits for onClosed; otherwise SplashHomeActivity opens at once.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isInterstitialAdLoaded)
                    interstitial.show();
                else
                    startNextScreen(SplashHomeActivity.class);
            }
        }, 8000);
    }

    public void startMain() {
        // Ads are removed on this route, so there is only a short 1-second pause before
        // MainActivity.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                startNextScreen(MainActivity.class);
            }
        }, 1000);
    }

    public void startNextScreen(Class<?> activity) {
        startActivity(new Intent(mContext, activity));
        // finish removes the splash from the back stack, so Back from the next screen does not
        // return here.
        finish();
    }


}
