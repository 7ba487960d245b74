/*
 * Stand-in for the maker's ad library (com.example.appcenter): native ads. No ad is shown, so the
 * placeholder stays empty.
 */
package com.example.appcenter.ads_helper;

import android.app.Activity;
import android.widget.FrameLayout;

public class NativeAdvanceHelper {
    public static void loadAd(Activity activity, FrameLayout placeholder) {
    }
}
