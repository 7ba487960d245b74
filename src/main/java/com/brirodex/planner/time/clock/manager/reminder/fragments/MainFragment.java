/*
 * Shows the calendar events of one chosen day beneath a clock view, reading them from the system
 * calendar provider. onCreateView only inflates the layout. The views, the clock and the first
 * event load are set up later, in onResume or in onRequestPermissionsResult, and only once both
 * calendar permissions are held. The chosen day lives in shownDate and is copied into mDate,
 * mMonth and mYear by setToDate. getCalenderEvent reads those three to build a one-day query, and
 * setEventList turns the returned cursor into the list or the empty message. The date and clock
 * buttons all go through onClick.
 */
package com.brirodex.planner.time.clock.manager.reminder.fragments;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.provider.Settings;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.activities.MainActivity;
import com.brirodex.planner.time.clock.manager.reminder.adapters.EventListAdapter;
import com.brirodex.planner.time.clock.manager.reminder.customs.ClockCustom.SectoClockView;
import com.brirodex.planner.time.clock.manager.reminder.models.EventModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MainFragment extends Fragment implements View.OnClickListener {
    private static final String TAG = "MainFragment";

    // For getting calender events
    public static final String[] INSTANCE_PROJECTION = new String[]{
            CalendarContract.Instances.EVENT_ID,
            CalendarContract.Instances.TITLE,
            CalendarContract.Instances.BEGIN,
            CalendarContract.Instances.END,
            CalendarContract.Instances.EVENT_COLOR,
    };

    /**
     * Day of month, zero-based month (Calendar.MONTH, so January is 0) and year of the shown date.
     * setToDate fills them, and getCalenderEvent passes them straight back into Calendar.set, so
     * the zero-based month needs no conversion.
     */
    private int mDate;
    private int mMonth;
    private int mYear;
    private Date toDay;
    private Date  shownDate;

    private ImageView  mIvPrevDate;
    private ImageView  mIvNextDate;
    private ImageView  mIvReset;
    private ImageView  mIvPrev;
    private ImageView  mIvNext;

    private TextView   mTvDate;

    // Events list
    private RecyclerView mEventList;
    private ImageView mClockReset;
    private TextView mtvNoEvent;

    /**
     * Root view from onCreateView. onResume and onRequestPermissionsResult look views up in it
     * before initView has run.
     */
    private View view;

    private SectoClockView sectoClockView;

    private FrameLayout frameClock;
    /**
     * Set while the go-to-settings dialog is showing. While it is set, onResume does nothing, so
     * it neither requests the permissions again nor sets up views behind the dialog. The dialog's
     * button clears it.
     */
    private boolean isDialogShow = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Only inflates here. Views are looked up in initView, which runs only once both calendar
        // permissions are confirmed.
        view = inflater.inflate(R.layout.fragment_main, container, false);

        return view;
    }

    /**
     * Looks up the views, sets the shown date to now, which also fills mDate, mMonth and mYear for
     * the first query, and wires every button to onClick. frameClock is only known after this
     * runs, so callers add the clock afterwards.
     */
    private void initView(View view) {

        Log.e(TAG, "ChangeDate:  call init ");
        mEventList = view.findViewById(R.id.rvEventList);
        mEventList.setLayoutManager(new LinearLayoutManager(getContext()));

        mIvNextDate = view.findViewById(R.id.iv_date_next);
        mIvPrevDate = view.findViewById(R.id.iv_date_prev);
        mIvReset = view.findViewById(R.id.iv_time_reset);
        mIvPrev = view.findViewById(R.id.iv_clock_pre);
        mIvNext = view.findViewById(R.id.iv_clock_next);
        mClockReset = view.findViewById(R.id.ivReset);
        mtvNoEvent = view.findViewById(R.id.tvNoEvent);

        mTvDate = view.findViewById(R.id.tvDate);

        frameClock = view.findViewById(R.id.frameClock);

        toDay = Calendar.getInstance().getTime();
        shownDate = toDay;
        setToDate(shownDate);

        mIvPrevDate.setOnClickListener(this);
        mIvNextDate.setOnClickListener(this);
        mIvReset.setOnClickListener(this);
        mIvNext.setOnClickListener(this);
        mIvPrev.setOnClickListener(this);
        mClockReset.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();


        if (!isDialogShow){

            // check permission here

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED){

                // The views and the clock are set up once per fragment view, so a later resume
                // keeps the one clock and the chosen date, and only reloads that date's events.
                if (view.findViewById(R.id.frameClock) != frameClock) {
                    initView(view);

                    sectoClockView = new SectoClockView(getContext());
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    sectoClockView.setLayoutParams(layoutParams);
                    frameClock.addView(sectoClockView);
                }

                // Runs on every resume that has both permissions, so events added in another app
                // show up on return. The day shown stays whatever the buttons last chose.
                setEventList(getCalenderEvent());

                ((MainActivity) getContext()).startWidgetService();

            } else {
                // Permission not given
                Log.e(TAG, "PermissionsResult: Write calender not granted");
                // Request code 222 is the one onRequestPermissionsResult checks; the outcome
                // arrives there.
                requestPermissions(new String[]{Manifest.permission.READ_CALENDAR,Manifest.permission.WRITE_CALENDAR},222);

            }
        }

    }

    private void setToDate(Date date){
        // The pattern gives a two-digit day, the short month name followed by a literal dot, and
        // the year, in the default locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM. yyyy");
        String dateText = dateFormat.format(date);
        mTvDate.setText(dateText);

        // The three parts are read in the default time zone, the same zone getCalenderEvent uses
        // to rebuild midnight.
        mDate = getDate(date.getTime());
        mMonth = getMonth(date.getTime());
        mYear = getYear(date.getTime());

        Log.e(TAG, "setToDate: date "+ mDate +" " + mMonth );
    }

    /**
     * Each of these three helpers builds a Calendar in the default zone, moves it to the given
     * millis and returns one field. The boxed Integer is unboxed into the int fields.
     */
    private Integer getDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        return cal.get(Calendar.DATE);
    }

    private Integer getMonth(long time){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        return cal.get(Calendar.MONTH);
    }

    private Integer getYear(long time){
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);

        return cal.get(Calendar.YEAR);
    }

    /**
     * Queries the instances that overlap the selected day. The caller gets the cursor, which may
     * be null, and closes it.
     */
    private Cursor getCalenderEvent(){
        // Start time
        Calendar begin = Calendar.getInstance();
        // The window starts at 00:00 local time. Seconds and millis keep the values from
        // getInstance().
        begin.set(mYear, mMonth, mDate, 0,0);

        long startTime = begin.getTimeInMillis();

        // End time
        Calendar end = Calendar.getInstance();
        // Minute 60 is out of range, and the lenient Calendar rolls it over to 00:00 of the next
        // day. For day 5 the window therefore runs from day 5 at 00:00 to day 6 at 00:00, one full
        // day, and the seconds and millis match begin's.
        end.set(mYear, mMonth, mDate, 23,60);

        long endTime = end.getTimeInMillis();


        ContentResolver cr =  getContext().getContentResolver();
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the window as two path segments, begin first and then end, both
        // in millis.
        ContentUris.appendId(builder, startTime);
        ContentUris.appendId(builder, endTime);
        // There is no selection and no sort order, so every instance in the window comes back in
        // the provider's order.
        Cursor events =  cr.query(builder.build(),INSTANCE_PROJECTION,null,null,null);

        Log.e(TAG, "getCalenderEventNext: "+  DatabaseUtils.dumpCursorToString(events));

        return events;
    }

    /**
     * Reads columns by index, so they must stay in INSTANCE_PROJECTION's order: title at 1, begin
     * at 2, end at 3 and event id at 0. The cursor is closed here. A null cursor gives an empty
     * list and the no-event message.
     */
    private void setEventList(Cursor eventCursor){
        List<EventModel> eventModels = new ArrayList<>();

        if (eventCursor != null){
            while (eventCursor.moveToNext()) {
                EventModel eventModel = new EventModel(eventCursor.getString(1),eventCursor.getLong(2),eventCursor.getLong(3),eventCursor.getInt(0));
                eventModels.add(eventModel);
            }
            eventCursor.close();
        }

        List<EventModel> finalEvents = new ArrayList<>();

        for (EventModel event : eventModels){
            Log.e(TAG, "getCalenderEventNext: " + (event.getEndTime() - event.getStTime()));

            // As an example of the filter below, 09:00 to 10:30 is 5,400,000 ms and is kept. A
            // midnight-to-midnight event is exactly DAY_IN_MILLIS (86,400,000) and is dropped, as
            // is a timed event of exactly 24 hours. A two-day event is kept. matches("") is true
            // only for the empty string.
            String title = event.getTitle();

            // Skip whole-day events, untitled events and events without a positive duration
            if ( !( event.getEndTime() - event.getStTime() == DateUtils.DAY_IN_MILLIS || title == null || title.matches("") || ((event.getEndTime() - event.getStTime()) <= 0)) ){
                finalEvents.add(event);
            }

        }

        if (finalEvents.size() > 0){
            mtvNoEvent.setVisibility(View.GONE);
            // The adapter is cleared and a fresh one is built from the new list on every call.
            mEventList.setAdapter(null);
            EventListAdapter eventListAdapter = new EventListAdapter(getContext(),finalEvents);
            mEventList.setAdapter(eventListAdapter);
        }
        else {
            mtvNoEvent.setVisibility(View.VISIBLE);
            mEventList.setAdapter(null);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){

            // Next and previous change shownDate in place through Date.setDate, which is lenient.
            // Day 31 plus one rolls into the next month, and day 1 minus one rolls into the
            // previous month's last day. Each change reformats the label and reruns the one-day
            // query.
            case R.id.iv_date_next:
                /// View Next date
                shownDate.setDate(shownDate.getDate() + 1);
                setToDate(shownDate);
                setEventList(getCalenderEvent());
                Log.e(TAG, "ChangeDate: "+  getDate(toDay.getTime()));
                break;
            case R.id.iv_date_prev:
                // View Prev date

                shownDate.setDate(shownDate.getDate() - 1);
                setToDate(shownDate);
                setEventList(getCalenderEvent());
                Log.e(TAG, "ChangeDate: "+  getDate(toDay.getTime()));

                break;
            // Reset takes a new Date for the current moment, so the shown day returns to today.
            case R.id.iv_time_reset:
                // Reset To day date
                shownDate = Calendar.getInstance().getTime();
                setToDate(shownDate);

                setEventList(getCalenderEvent());

                break;
            // These three buttons only call into the clock view. They are wired in initView, and
            // both callers add the clock right after it, so sectoClockView is set by the time any
            // of them fires.
            case R.id.iv_clock_next:
                sectoClockView.chageHour(true);
                break;

            case R.id.iv_clock_pre:
                sectoClockView.chageHour(false);
                break;

            case R.id.ivReset:
                sectoClockView.resetTime();
                break;
            default:
                break;
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // The outcome is read from the current permission state rather than from grantResults.
        // READ is checked first, and WRITE only once READ is held.
        if (requestCode == 222){

            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED){
                Log.e("TAG", "PermissionsResult: READ " );

                // When a rationale would be shown, the denial is only logged and the next onResume
                // requests again. Otherwise a dialog that cannot be cancelled offers this app's
                // settings page, where the permission can be granted by hand.
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_CALENDAR)) {
                    Log.e("TAG", "PermissionsResult: should show rational read if " );
                } else {
                    Log.e("TAG", "PermissionsResult: should show rational read else " );

                    isDialogShow = true;
                    new AlertDialog.Builder(getContext())
                            .setTitle("Permissions Required")
                            .setMessage("Please allow permission for Calender")

                            .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    isDialogShow = false;

                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                            Uri.fromParts("package", getContext().getPackageName(), null));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    getContext().startActivity(intent);
                                }
                            }).setCancelable(false).create().show();
                }
            }

            else {

                Log.e("TAG", "PermissionsResult: WRITE " );
                if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED){

                    // Same handling as for READ, with the test inverted: the settings dialog when
                    // no rationale would be shown, and only a log otherwise.
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_CALENDAR)) {
                        Log.e("TAG", "PermissionsResult: should show rational write if " );

                        isDialogShow = true;
                        new AlertDialog.Builder(getContext())
                                .setTitle("Permissions Required")
                                .setMessage("Please Allow Permission For Calender")

                                .setNegativeButton("Ok", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        isDialogShow = false;

                                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                                Uri.fromParts("package", getContext().getPackageName(), null));
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        getContext().startActivity(intent);
                                    }
                                }).setCancelable(false).create().show();

                    } else {
                        Log.e("TAG", "PermissionsResult: should show rational read else " );

                    }
                } else {

                    // Both permissions are granted here. The onResume that follows finds the set-up
                    // views and clock, so it adds no second clock.
                    if (view.findViewById(R.id.frameClock) != frameClock) {
                        // Same set-up as in onResume, done here so the screen fills as soon as
                        // both permissions are granted.
                        initView(view);

                        sectoClockView = new SectoClockView(getContext());
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        sectoClockView.setLayoutParams(layoutParams);
                        frameClock.addView(sectoClockView);
                        ((MainActivity) getContext()).startWidgetService();

                        setEventList(getCalenderEvent());
                    }
                }
            }
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

}
