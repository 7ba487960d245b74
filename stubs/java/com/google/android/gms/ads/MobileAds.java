/*
 * Stand-in for Google Mobile Ads (com.google.android.gms.ads), which no registry reachable here
 * serves. A plain ad-service stand-in: nothing is contacted and no ad ever loads.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
