package com.brirodex.planner.time.clock.manager.reminder.widget;

import android.Manifest;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.brirodex.planner.time.clock.manager.reminder.services.WidgetService;

/**
 * The home-screen clock widget. WidgetService draws it; an update starts that service once the
 * calendar can be read, as the clock reads the day's events.
 */
public class SectoClockWidget extends AppWidgetProvider {

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Without calendar permission nothing starts. The widget stays as it is until a later
        // update finds the permission granted.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED) {
            context.startService(new Intent(context, WidgetService.class));
        }
    }
}
