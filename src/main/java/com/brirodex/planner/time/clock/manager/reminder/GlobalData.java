/*
 * Two static helpers for activities: one shows a titled message dialog with a single button, and
 * the other decides from a stored flag whether ads should be displayed.
 */
package com.brirodex.planner.time.clock.manager.reminder;

import android.app.Activity;
import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import com.example.appcenter.utils.SharedPrefs;

public class GlobalData {
    public static void showAlert(Activity activity, String title, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity, R.style.AppCompatAlertDialogStyle);
        alertDialogBuilder.setTitle(title);
        alertDialogBuilder.setMessage(msg);
        // A null listener means pressing OK only dismisses the dialog.
        alertDialogBuilder.setPositiveButton("OK", null);
        alertDialogBuilder.show();
    }

    public static boolean isNeedToAdShow(Context context) {
        SharedPrefs.contain(context, "is_ads_removed");
        // Returns the negation of the stored is_ads_removed flag, so ads are shown unless that
        // flag reads true.
        return !SharedPrefs.getBoolean(context, "is_ads_removed");
    }
}
