/*
 * Robolectric tests for the home screen, run with native graphics so that pixel colours can be
 * read. They cover the page titles and buttons, the day's event list and its day buttons, the
 * clock's hour window and event sectors, the widget service, and the dialogs shown when calendar
 * access is refused. Each test starts from an empty CalendarStub and places events relative to the
 * current time, so the results do not depend on the day the tests run. The pixel checks count pure
 * green pixels, the colour given to the events that are expected to show.
 */
package com.brirodex.planner.time.clock.manager.reminder.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brirodex.planner.time.clock.manager.reminder.CalendarStub;
import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.customs.ClockCustom.SectoClockView;
import com.brirodex.planner.time.clock.manager.reminder.fragments.MainFragment;
import com.brirodex.planner.time.clock.manager.reminder.services.WidgetService;
import com.brirodex.planner.time.clock.manager.reminder.widget.SectoClockWidget;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {
    /**
     * One hour in milliseconds; the L suffix makes products such as 24 * HOUR use long arithmetic.
     */
    private static final long HOUR = 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Clears the static rows and the cursor list, so events from one test never appear in
        // another.
        CalendarStub.install();
    }

    private void grantCalendar() {
        // Tests that need events call this before building the activity, because the screen reads
        // the calendar while it is set up.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
    }

    private static long today(int hour, int minute) {
        // Today's date at the given hour and minute in the default time zone, with seconds and
        // millis cleared; today(10, 0) is 10:00:00.000 today.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, hour);
        cal.set(Calendar.MINUTE, minute);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTimeInMillis();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Draws the view at a fixed size and counts the pixels of the pure green event colour. */
    private static int greenPixels(View view) {
        int size = 600;
        // Exact measure specs of 600 give the view a fixed square size, whatever its layout
        // parameters.
        view.measure(View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, size, size);
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return green(bitmap);
    }

    private static int green(Bitmap bitmap) {
        int count = 0;
        // Sampling every second pixel in each direction reads a quarter of them, 90,000 samples on
        // 600 by 600, so the thresholds below count sampled pixels.
        for (int x = 0; x < bitmap.getWidth(); x += 2) {
            for (int y = 0; y < bitmap.getHeight(); y += 2) {
                int p = bitmap.getPixel(x, y);
                // Color.GREEN (0, 255, 0) passes this test, while grey, white and black pixels,
                // whose channels are close together, do not.
                if (Color.green(p) > 100 && Color.red(p) < 80 && Color.blue(p) < 80) {
                    count++;
                }
            }
        }
        return count;
    }

    @Test
    public void homeShowsBothPagesAndOpensNoteSettingsAndPalette() {
        // setup() runs create, start and resume, so the pager and the buttons are ready to use.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewPager);
        assertEquals("Main", pager.getAdapter().getPageTitle(0));
        assertEquals("Extra", pager.getAdapter().getPageTitle(1));

        activity.findViewById(R.id.btnNewNote).performClick();
        Intent note = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoteEditorActivity.class.getName(), note.getComponent().getClassName());
        // The new-note button must start the editor without a Note_id extra.
        assertFalse(note.hasExtra("Note_id"));
        activity.findViewById(R.id.btnSettings).performClick();
        assertEquals(SettingActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.btnWidgetColors).performClick();
        assertEquals(WidgetPalleteActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dayViewListsOnlyTimedTitledEventsAndMovesDays() {
        grantCalendar();
        // Dentist runs 90 minutes from 10:00, which the row must show as 10:00 - 11:30.
        CalendarStub.addEvent(1, "Dentist", today(10, 0), today(10, 0) + 90 * 60 * 1000L, 0);
        // Holiday spans exactly midnight to midnight and event 3 has no title; the list shows
        // neither, so only one row remains.
        CalendarStub.addEvent(2, "Holiday", today(0, 0), today(0, 0) + 24 * HOUR, 0);
        CalendarStub.addEvent(3, null, today(14, 0), today(15, 0), 0);
        // Gym is at 10:00 tomorrow, so it shows only after one step forward.
        CalendarStub.addEvent(4, "Gym", today(10, 0) + 24 * HOUR, today(11, 0) + 24 * HOUR, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Setting up the activity with calendar access granted starts WidgetService.
        assertEquals(WidgetService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        RecyclerView list = activity.findViewById(R.id.rvEventList);
        // Measuring and laying out the RecyclerView by hand makes it create the row views that the
        // checks then read.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals(1, list.getAdapter().getItemCount());
        View row = list.getChildAt(0);
        // tvFirst holds the title's first letter, D for Dentist.
        assertEquals("D", text(row, R.id.tvFirst));
        assertEquals("Dentist", text(row, R.id.tvEventName));
        assertEquals("10:00 - 11:30", text(row, R.id.tvEventDuration));
        row.findViewById(R.id.ivEvent).performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // Tapping the event icon opens that event by id through the calendar events URI.
        assertEquals("content://com.android.calendar/events/1", open.getDataString());

        String todayLabel = ((TextView) activity.findViewById(R.id.tvDate)).getText().toString();
        activity.findViewById(R.id.iv_date_next).performClick();
        assertFalse(todayLabel.equals(((TextView) activity.findViewById(R.id.tvDate)).getText().toString()));
        // The list is laid out again, because changing the day replaces its rows.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        assertEquals("Gym", text(list.getChildAt(0), R.id.tvEventName));

        // A second step reaches the day after tomorrow, which has no events here, so the empty
        // label shows and the adapter is removed.
        activity.findViewById(R.id.iv_date_next).performClick();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tvNoEvent).getVisibility());
        assertEquals(null, list.getAdapter());
        activity.findViewById(R.id.iv_time_reset).performClick();
        assertEquals(todayLabel, ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());
        // Every cursor queried over all the day changes must have been closed.
        assertTrue(CalendarStub.allCursorsClosed());
    }

    @Test
    public void resumingOrGrantingAgainKeepsOneClockAndTheChosenDay() {
        grantCalendar();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        // Moving one day forward before the pause lets the test check that resuming and granting
        // again keep that day rather than going back to today.
        activity.findViewById(R.id.iv_date_next).performClick();
        String chosen = ((TextView) activity.findViewById(R.id.tvDate)).getText().toString();

        controller.pause().resume();
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Results of 0 are PERMISSION_GRANTED for both permissions, as if the user granted them
        // again.
        fragment.onRequestPermissionsResult(222, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new int[]{0, 0});
        controller.pause().resume();
        // After two resumes and a repeated grant, frameClock must still hold exactly one clock
        // view.
        assertEquals(1, ((FrameLayout) activity.findViewById(R.id.frameClock)).getChildCount());
        assertEquals(chosen, ((TextView) activity.findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void clockDrawsEventSectorsOfItsHourWindowAndTheHourButtonsMoveIt() {
        grantCalendar();
        // Events are placed relative to now, because the dial's window moves with the current
        // time.
        long now = System.currentTimeMillis();
        // The window runs from 2 hours back to 9 hours on: this event starts just past it.
        CalendarStub.addEvent(5, "Late", now + 9 * HOUR + 20 * 60 * 1000L, now + 10 * HOUR + 30 * 60 * 1000L, Color.GREEN);
        // Event 7 covers now, but with colour 0 it cannot add green, so the first count stays at
        // zero.
        CalendarStub.addEvent(7, null, now - HOUR, now + HOUR, 0);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View clock = ((FrameLayout) activity.findViewById(R.id.frameClock)).getChildAt(0);
        // Late starts 9 h 20 min ahead, past the window's end, so no sampled pixel is green yet.
        assertEquals(0, greenPixels(clock));

        // After two forward taps the window must take in Late, giving more than 1000 green
        // samples.
        activity.findViewById(R.id.iv_clock_next).performClick();
        activity.findViewById(R.id.iv_clock_next).performClick();
        assertTrue(greenPixels(clock) > 1000);
        // Reset brings the window back to its starting hours; two forward taps undone by two back
        // taps must leave it there too.
        activity.findViewById(R.id.ivReset).performClick();
        assertEquals(0, greenPixels(clock));
        activity.findViewById(R.id.iv_clock_next).performClick();
        activity.findViewById(R.id.iv_clock_next).performClick();
        activity.findViewById(R.id.iv_clock_pre).performClick();
        activity.findViewById(R.id.iv_clock_pre).performClick();
        assertEquals(0, greenPixels(clock));

        // An event at this hour tomorrow shows on the dial only once it is moved to tomorrow.
        CalendarStub.addEvent(8, "Tomorrow", now + 24 * HOUR, now + 25 * HOUR, Color.GREEN);
        // The window holds today's hours here, so the event one day ahead adds no green.
        assertEquals(0, greenPixels(clock));
        ((SectoClockView) clock).nextDate();
        // nextDate is called on the clock view itself, with no button involved.
        assertTrue(greenPixels(clock) > 1000);
    }

    @Test
    public void widgetServicePutsTheClockOnEveryPlacedWidget() {
        grantCalendar();
        long now = System.currentTimeMillis();
        // Meeting runs for two hours from now, inside the widget clock's window, so each widget
        // bitmap must contain green sectors.
        CalendarStub.addEvent(6, "Meeting", now, now + 2 * HOUR, Color.GREEN);
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // Placing two widgets runs SectoClockWidget's update, which starts WidgetService because
        // READ_CALENDAR is granted; the test takes that intent rather than building one itself.
        int[] ids = shadowOf(manager).createWidgets(SectoClockWidget.class, R.layout.widget_secto_clock, 2);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(WidgetService.class.getName(), start.getComponent().getClassName());

        // startCommand runs onStartCommand, which draws once straight away; the minute repeat is
        // only posted, and the looper is not advanced to run it.
        Robolectric.buildService(WidgetService.class, start).create().startCommand(0, 1);
        for (int id : ids) {
            ImageView view = (ImageView) shadowOf(manager).getViewFor(id);
            Bitmap clock = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // 400 is the service's clock size, and more than 500 green samples show that the event
            // was drawn.
            assertEquals(400, clock.getWidth());
            assertTrue(green(clock) > 500);
        }
    }

    @Test
    public void refusedCalendarAccessLeadsToTheAppSettings() {
        // No permission is granted in this test.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        MainFragment fragment = (MainFragment) activity.getSupportFragmentManager().getFragments().get(0);
        // Results of -1 are PERMISSION_DENIED for both permissions, after which the fragment must
        // show a dialog.
        fragment.onRequestPermissionsResult(222, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new int[]{-1, -1});
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Idling the main looper runs whatever the button click posted before the started activity
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void refusedWriteAccessIsNotAskedForAgainBehindItsDialog() {
        // Only read access is granted, so setting up the screen still requests the permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CALENDAR);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // The request is kept so that identity can be checked after the resume.
        Object asked = shadowOf(controller.get()).getLastRequestedPermission();
        assertNotNull(asked);
        MainFragment fragment = (MainFragment) controller.get().getSupportFragmentManager().getFragments().get(0);
        // Read granted and write refused must also open a dialog.
        fragment.onRequestPermissionsResult(222, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR}, new int[]{0, -1});
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());

        controller.pause().resume();
        // assertSame shows that resuming while the dialog is open made no new permission request.
        assertSame(asked, shadowOf(controller.get()).getLastRequestedPermission());
    }
}
