/*
 * Stores the widget clock's look in one private preferences file: background, ring and hand
 * colours, hand widths and a last-hour value. The first time, the constructor seeds default
 * colours and widths so later getters find values. Each getter reopens the file, and each setter
 * commits its own edit synchronously. When a key is absent, getters fall back to white for colours
 * and to -1 for widths and the last-hour value.
 */
package com.brirodex.planner.time.clock.manager.reminder;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import com.brirodex.planner.time.clock.manager.reminder.models.Constents;

public class widgetPreference {
    private static final String TAG = "widgetPreference";
    private Context context;
    private static final String WIDGET_PREFERENCE = "widgetPreference";
    private static final String WIDGET_CLOCK_BG = "widgetClockBG";
    private static final String WIDGET_CLOCK_RING = "widgetClockRing";
    private static final String WIDGET_HOUR_HAND = "widgetHourHand";
    private static final String WIDGET_MINUTE_HAND = "widgetMinuteHand";
    private static final String WIDGET_HOUR_WIDTH = "widgetHourWidth";
    private static final String WIDGET_MINUTE_WIDTH = "widgetMinuteWidth";
    /**
     * The constant name and the stored key differ; the file holds this value under
     * "widgetLastHour".
     */
    private static final String WIDGET_HOUR_VISULIZATION = "widgetLastHour";

    public widgetPreference(Context context) {
        this.context = context;
        // Defaults are written only when any of the four colour keys is missing. Width keys are
        // not checked, so a file that has colours but no widths keeps the widths absent, and their
        // getters return -1.
        if (!getColorExist()) {
            Log.e(TAG, "widgetPreference: no color set ");
            SharedPreferences sharedPreferences = context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putInt(WIDGET_CLOCK_BG, Constents.CLOCK_BG);
            editor.putInt(WIDGET_CLOCK_RING, Constents.CLOCK_RING_BG);
            editor.putInt(WIDGET_HOUR_HAND, Color.WHITE);
            editor.putInt(WIDGET_MINUTE_HAND, Color.RED);
            // Both hand widths start at 7.
            editor.putInt(WIDGET_HOUR_WIDTH, 7);
            editor.putInt(WIDGET_MINUTE_WIDTH, 7);
            // commit writes before the constructor returns, so getters called right after
            // construction see the defaults.
            editor.commit();
        } else {
            Log.e(TAG, "widgetPreference: color set");
        }
    }

    /**
     * True only when all four colour keys are present; the nested checks amount to one AND of the
     * four contains calls.
     */
    private boolean getColorExist() {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE);
        boolean result = false;
        if (sharedPreferences.contains(WIDGET_CLOCK_BG)) {
            if (sharedPreferences.contains(WIDGET_CLOCK_RING)) {
                if (sharedPreferences.contains(WIDGET_HOUR_HAND)) {
                    if (sharedPreferences.contains(WIDGET_MINUTE_HAND)) {
                        result = true;
                    }
                }
            }
        }
        Log.e(TAG, "widgetPreference: color set " + result);
        return result;
    }

    public int getClockBG() {
        // White comes back only if the key is missing, which cannot happen right after
        // construction because the constructor writes it.
        return context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE).getInt(WIDGET_CLOCK_BG, Color.WHITE);
    }

    public int getClockRing() {
        return context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE).getInt(WIDGET_CLOCK_RING, Color.WHITE);
    }

    public int getHourHand() {
        return context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE).getInt(WIDGET_HOUR_HAND, Color.WHITE);
    }

    public int getMinuteHand() {
        return context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE).getInt(WIDGET_MINUTE_HAND, Color.WHITE);
    }

    /**
     * All four colours go into one commit, so they change together, and the width and last-hour
     * entries are left untouched.
     */
    public void setWidgetPreference(int bg, int ring, int hourColor, int minuteColor) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WIDGET_CLOCK_BG, bg);
        editor.putInt(WIDGET_CLOCK_RING, ring);
        editor.putInt(WIDGET_HOUR_HAND, hourColor);
        editor.putInt(WIDGET_MINUTE_HAND, minuteColor);
        editor.commit();
    }

    public void setHourHandWidth(int width) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WIDGET_HOUR_WIDTH, width);
        editor.commit();
    }

    public void setMinuteHandWidth(int width) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WIDGET_MINUTE_WIDTH, width);
        editor.commit();
    }

    public int getHourHandWidth() {
        // -1 marks a width that was never stored.
        return context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE).getInt(WIDGET_HOUR_WIDTH, -1);
    }

    public int getMinuteHandWidth() {
        return context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE).getInt(WIDGET_MINUTE_WIDTH, -1);
    }

    public void setLastHourVisulization(int lastHour) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(WIDGET_HOUR_VISULIZATION, lastHour);
        editor.commit();
    }

    public int getHourVisulization() {
        // -1 means no value has been saved by setLastHourVisulization.
        return context.getSharedPreferences(WIDGET_PREFERENCE, Context.MODE_PRIVATE).getInt(WIDGET_HOUR_VISULIZATION, -1);
    }
}
