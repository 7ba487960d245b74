/*
 * Renders the clock view off-screen and pushes the bitmap to the placed SectoClockWidget
 * instances, then repeats once a minute on the main looper. onStartCommand cancels any pending
 * redraw before it runs one at once, so repeated starts never stack several minute loops.
 * onDestroy cancels the loop so that no redraw runs after the service stops. The Runnable
 * schedules its next run after each update, even when no widget is placed.
 */
package com.brirodex.planner.time.clock.manager.reminder.services;

import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.widget.RemoteViews;

import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.customs.ClockCustom.SectoClockView;
import com.brirodex.planner.time.clock.manager.reminder.widget.SectoClockWidget;

/**
 * Draws the clock into a bitmap, puts it on every placed clock widget and redraws it once a
 * minute while the service runs.
 */
public class WidgetService extends Service {
    /**
     * Side of the square bitmap in pixels; the view is measured and laid out at exactly this size,
     * so every widget image is 400 by 400.
     */
    private static final int CLOCK_SIZE = 400;
    private static final long REDRAW_MILLIS = 60 * 1000;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable redraw = new Runnable() {
        @Override
        public void run() {
            updateWidgets();
            handler.postDelayed(this, REDRAW_MILLIS);
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handler.removeCallbacks(redraw);
        redraw.run();
        // START_STICKY asks the system to recreate a killed service, and the loop then starts
        // again through onStartCommand.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(redraw);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    private void updateWidgets() {
        AppWidgetManager manager = AppWidgetManager.getInstance(this);
        int[] ids = manager.getAppWidgetIds(new ComponentName(this, SectoClockWidget.class));
        // With no widget placed nothing is drawn, but the loop still checks again each minute.
        if (ids.length == 0) {
            return;
        }
        // A new view each time, so colours and widths saved since the last draw are used.
        SectoClockView clock = new SectoClockView(this);
        // A view must be measured and laid out before draw; otherwise it has zero size and draws
        // nothing into the bitmap.
        int spec = View.MeasureSpec.makeMeasureSpec(CLOCK_SIZE, View.MeasureSpec.EXACTLY);
        clock.measure(spec, spec);
        clock.layout(0, 0, CLOCK_SIZE, CLOCK_SIZE);
        Bitmap bitmap = Bitmap.createBitmap(CLOCK_SIZE, CLOCK_SIZE, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bitmap));

        RemoteViews views = new RemoteViews(getPackageName(), R.layout.widget_secto_clock);
        views.setImageViewBitmap(R.id.ivWidgetClock, bitmap);
        // One RemoteViews update goes to all ids at once, so every widget shows the same bitmap.
        manager.updateAppWidget(ids, views);
    }
}
