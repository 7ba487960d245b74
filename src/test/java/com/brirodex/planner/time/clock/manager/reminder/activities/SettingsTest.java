/*
 * Drives the settings screen and the widget palette screen through their views, then reads the
 * results through a new widgetPreference on the same application context. Seek bar moves and list
 * choices are stored at once. Palette picks reach the preference only after done is pressed; back
 * leaves them out. pickAt opens a colour dialog from a swatch, lays the picker out at a fixed size
 * and sends one touch. The test can then confirm or cancel that pick with the dialog's buttons.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.graphics.Color;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.models.Constents;
import com.brirodex.planner.time.clock.manager.reminder.widgetPreference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void widthBarsAndLastHourAreStoredAndShown() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        SeekBar hour = settings.findViewById(R.id.sbHour);
        SeekBar minute = settings.findViewById(R.id.sbMiute);
        TextView lastHour = settings.findViewById(R.id.tvOld);
        // A fresh start shows an hour width of 7 and a last-hour label of "2 Hour", with the
        // more-apps icon hidden.
        assertEquals(7, hour.getProgress());
        assertEquals("2 Hour", lastHour.getText().toString());
        assertEquals(View.GONE, settings.findViewById(R.id.iv_more_app).getVisibility());

        // setProgress fires the change listener, so each width is written without any save step.
        hour.setProgress(3);
        minute.setProgress(9);
        widgetPreference stored = new widgetPreference(app);
        assertEquals(3, stored.getHourHandWidth());
        assertEquals(9, stored.getMinuteHandWidth());
        // A width of 0 is raised to 1, both on the bar and in the stored value.
        minute.setProgress(0);
        assertEquals(1, minute.getProgress());
        assertEquals(1, stored.getMinuteHandWidth());

        settings.findViewById(R.id.last_event).performClick();
        // The item at index 3 gives "3 Hour" and a stored value of 3.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
        assertEquals("3 Hour", lastHour.getText().toString());
        assertEquals(3, stored.getHourVisulization());

        settings.findViewById(R.id.ivBack).performClick();
        assertTrue(settings.isFinishing());
    }

    /** Opens the colour picker from a swatch and touches its palette at (x, y). */
    private static AlertDialog pickAt(WidgetPalleteActivity palette, int swatch, float x, float y) {
        palette.findViewById(swatch).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View picker = ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        picker.layout(0, 0, 360, 450);
        picker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        return dialog;
    }

    @Test
    public void paletteStoresPickedColoursOnDoneResetsToDefaultsAndBackStoresNothing() {
        widgetPreference stored = new widgetPreference(app);
        WidgetPalleteActivity palette = Robolectric.buildActivity(WidgetPalleteActivity.class).setup().get();
        pickAt(palette, R.id.ivClockBG, 120, 90).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        pickAt(palette, R.id.ivMinuteHandBG, 240, 240).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The border pick is cancelled, so the ring keeps CLOCK_RING_BG. The hour hand was never
        // picked and stays white.
        pickAt(palette, R.id.ivBorderBG, 10, 10).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        palette.findViewById(R.id.iv_done).performClick();
        assertTrue(palette.isFinishing());

        int dial = stored.getClockBG();
        int minuteHand = stored.getMinuteHand();
        // x 120 of 360 is a hue of 120 degrees (green), half-way to white; x 240 is blue, darkened.
        assertEquals(Color.rgb(128, 255, 128), dial);
        // Only the blue component may be non-zero, and it must be above 100.
        assertTrue(Color.blue(minuteHand) > 100 && Color.red(minuteHand) == 0 && Color.green(minuteHand) == 0);
        assertEquals(Constents.CLOCK_RING_BG, stored.getClockRing());
        assertEquals(Color.WHITE, stored.getHourHand());

        WidgetPalleteActivity again = Robolectric.buildActivity(WidgetPalleteActivity.class).setup().get();
        // Even a confirmed pick is dropped when the screen is left with back: hour hand and dial
        // keep their stored values.
        pickAt(again, R.id.ivHourHandBG, 300, 200).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        again.findViewById(R.id.ivBack).performClick();
        assertEquals(Color.WHITE, stored.getHourHand());
        assertEquals(dial, stored.getClockBG());

        WidgetPalleteActivity reset = Robolectric.buildActivity(WidgetPalleteActivity.class).setup().get();
        // Reset shows a toast. After done, dial, ring, hour hand and minute hand hold the defaults
        // (CLOCK_BG, CLOCK_RING_BG, white and red), replacing the green dial stored earlier.
        reset.findViewById(R.id.iv_reset).performClick();
        assertEquals("Reset Color", ShadowToast.getTextOfLatestToast());
        reset.findViewById(R.id.iv_done).performClick();
        assertEquals(Constents.CLOCK_BG, stored.getClockBG());
        assertEquals(Constents.CLOCK_RING_BG, stored.getClockRing());
        assertEquals(Color.WHITE, stored.getHourHand());
        assertEquals(Color.RED, stored.getMinuteHand());
        assertNotEquals(dial, stored.getClockBG());
    }
}
