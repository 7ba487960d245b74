/*
 * Stand-in for the maker's library (com.example.appcenter): network state, the folder for the
 * promoted apps' images, and full-screen ads (none: a plain ad stand-in).
 */
package com.example.appcenter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;

public class AppHelper {
    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager == null ? null : manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static String getFullAdsOutputPath(Context context) {
        File folder = new File(context.getFilesDir(), "full_ads");
        folder.mkdirs();
        return folder.getAbsolutePath();
    }

    public static void showFullScreenAd(Context context) {
    }
}
