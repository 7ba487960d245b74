/*
 * Stand-in for the maker's library (com.example.appcenter): the intent that binds Google Play's
 * in-app billing service.
 */
package com.example.appcenter.billing;

import android.content.Intent;

public class InAppBillingHandler {
    public static Intent getBindServiceIntent() {
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        return intent;
    }
}
