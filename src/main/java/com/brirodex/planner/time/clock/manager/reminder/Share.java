/*
 * Holds process-wide static state and helpers: boolean flags and an alarm id kept in static
 * fields, so any code in the process sees the same values. It also holds string constants,
 * shortcuts that format a millisecond time with Android's DateFormat, and helpers that hide or
 * toggle the soft keyboard for an activity.
 */
package com.brirodex.planner.time.clock.manager.reminder;

import android.app.Activity;
import android.text.format.DateFormat;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.Serializable;

public class Share implements Serializable {
    /**
     * These flags start as false and live only as long as the process, so they carry state within
     * one run and are reset when the process is recreated.
     */
    public static boolean
            fromSearch, isSearching,
            fromCalendar, ColorLoads,
            fromNotification, wantReminder,
            isCut, isOpenSettingsDial,
            newPasswordFromHome, fromSettingPassword, isFullScreenAd, is_click_more_app;


    public static long alarmID;

    /**
     * These string constants are static but not final, so an assignment anywhere changes them for
     * every reader.
     */
    public static String SORT = "which_sort";
    public static String ThemeNumber = "theme_number";
    public static String VIEW = "which_view";
    public static String DEFAULT_SORT_ORDER = "default_sort_order";
    public static String IS_DEFAULT_SORT = "is_default_sort";
    public static String DEFAULT_SORT_ORDER_IN_COLOR = "default_sort_order_in_color";
    public static String TRASH_SORT = "trash_which_sort";
    public static String BACKUP_QUESTION = "backup quesion";
    public static String BACKUP_ANSWER = "backup answer";
    public static String ALL_DAY_REMINDER = "all_day_remind";
    public static String ALL_DAY_REMINDER_TIME = "all_day_remind_time";
    public static String FILE_PASSWORD = "file_password";
    public static String DEFAULT_FONT_SIZE = "default_font_size";
    public static String DEFAULT_NOTE_COLOR = "default_note_color";

    public Share() {
    }


    /**
     * Twelve-hour hour and minute, with no AM/PM marker and no date; for example, 14:05 gives
     * "02:05".
     */
    public static String getTimeWithDate(long timeInMilli) {
        return (String) DateFormat.format("hh:mm", timeInMilli);
    }

    public static String getDate(long timeInMilli) {
        return (String) DateFormat.format("dd/MM/yyyy", timeInMilli);
    }

    public static String getOnlyDate(long timeInMilli) {
        // Day of month without padding, so the 5th gives "5".
        return (String) DateFormat.format("d", timeInMilli);
    }

    public static String getOnlyYear(long timeInMilli) {
        return (String) DateFormat.format("yyyy", timeInMilli);
    }

    public static String getOnlyMonth(long timeInMilli) {
        // Short month name in the device's locale.
        return (String) DateFormat.format("MMM", timeInMilli);
    }

    public static String getOnlyTimeWithAMPM(long timeInMilli) {
        // The same twelve-hour time as getTimeWithDate, followed by an AM/PM marker.
        return (String) DateFormat.format("hh:mm A", timeInMilli);
    }

    public static void hideKeyboard(Activity activity) {

        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        // Find the currently focused view, so we can grab the correct window
        // token from it.
        View view = activity.getCurrentFocus();

        // If no view currently has focus, create a new one, just so we can grab
        // a window token from it
        if (view == null) {
            view = new View(activity);
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state, so calling this while the keyboard is already
        // showing hides it; SHOW_FORCED keeps it up until it is hidden explicitly.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }
}
