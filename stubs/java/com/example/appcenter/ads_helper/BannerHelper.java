/*
 * Stand-in for the maker's ad library (com.example.appcenter), which no registry serves: banner
 * ads. There are no banners, so the lifecycle calls do nothing.
 */
package com.example.appcenter.ads_helper;

public class BannerHelper {
    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onDestroy() {
    }
}
