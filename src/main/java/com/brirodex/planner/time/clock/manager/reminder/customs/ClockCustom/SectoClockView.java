/*
 * Draws an analog clock as a custom Android view: an outer ring, a filled face, pie-shaped wedges
 * for calendar event instances, a face bitmap, hour and minute hands and a center dot, painted in
 * that back-to-front order by onDraw. Sizes, colors and the shared Paint are set up lazily on the
 * first draw, because the view's measured size is only known then. Each draw re-queries
 * CalendarContract.Instances for a window around the displayed time and requests further redraws.
 * The hands and the event window both follow hourAddition, while the queried day follows
 * shownDate; public setters change these values or the colors and request a redraw.
 */
package com.brirodex.planner.time.clock.manager.reminder.customs.ClockCustom;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.net.Uri;
import android.provider.CalendarContract;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.brirodex.planner.time.clock.manager.reminder.R;
import com.brirodex.planner.time.clock.manager.reminder.models.Constents;
import com.brirodex.planner.time.clock.manager.reminder.models.EventModel;
import com.brirodex.planner.time.clock.manager.reminder.widgetPreference;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SectoClockView extends View {
    private static final String TAG = "SectoClockView";
    private Paint paint;
    private int width = 0;
    private int height;
    private int padding = 0;
    private int fontSize = 0;
    private int numeralSpacing = 0;
    /**
     * Set in initClock as a twentieth of the smaller side.
     */
    private int handTruncation;
    private int hourHandTruncation = 0;
    private int radius = 0;
    /**
     * The twelve dial numerals.
     */
    private int[] numbers = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
    private Rect rect = new Rect();
    private boolean isStaticLineDrawn = false;
    /**
     * Day whose events are queried; starts as a copy of startDate and is moved by nextDate and
     * prevDate.
     */
    private Date shownDate;
    /**
     * Guards the lazy setup in onDraw so initClock runs only once.
     */
    private boolean isInit;
    /**
     * Whole hours added to the current time for both the hands and the event query window;
     * chageHour changes it and resetTime clears it.
     */
    private int hourAddition = 0;
    private int clock_ring = Color.parseColor("#181B1E");
    private int clock_bg = Color.parseColor("#1F2125");
    private int hour_hand = Color.WHITE;
    private int minute_hand = Color.RED;
    private int hour_width;
    private Date startDate;
    private int minute_width;
    private Bitmap bitmap;
    private Context context;
    /**
     * Column order matters: setEventList reads each row by index 0 to 4 in this order.
     */
    public static final String[] INSTANCE_PROJECTION = new String[]{
            CalendarContract.Instances.EVENT_ID,      // 0
            CalendarContract.Instances.TITLE,      //1
            CalendarContract.Instances.BEGIN,    // 2
            CalendarContract.Instances.END,// 3
            CalendarContract.Instances.EVENT_COLOR,// 4


    };
    List<EventModel> eventModels;

    /**
     * Day of month, zero-based month and year of shownDate, refreshed by setTimeToday before every
     * query.
     */
    int year, date, month;

    /**
     * Number of hours before the displayed time at which the event window begins.
     */
    private int lastHourVisulization;
    /**
     * Last cursor returned by getCalenderEvent.
     */
    private Cursor mCursor;


    public SectoClockView(Context context) {
        super(context);
        this.context = context;
    }

    public SectoClockView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

    }

    public SectoClockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

    }

    /**
     * Called from onDraw rather than a constructor, because getHeight and getWidth are zero until
     * the view has been laid out.
     */
    private void initClock() {
        height = getHeight();
        width = getWidth();
        startDate = Calendar.getInstance().getTime();
        shownDate = new Date(startDate.getTime());


        initColor();

        // If the view still has no size, a 150 by 150 fallback stops the radius and hand lengths
        // from being zero or negative.
        if (height == 0 || width == 0) {
            Log.e(TAG, "zeroSize: ");
            height = 150;
            width = 150;
        }

        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_clock);
        eventModels = new ArrayList<>();

        // With numeralSpacing at 0 this gives a padding of 50 px.
        padding = numeralSpacing + 50;

        fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());

        int min = Math.min(height, width);
        // For a 400 px square view: radius = 200 - 50 = 150, handTruncation = 20 and
        // hourHandTruncation = 57.
        radius = min / 2 - padding;
        handTruncation = min / 20;
        hourHandTruncation = min / 7;
        paint = new Paint();
        isInit = true;
        Log.e(TAG, "initClock: height " + height + " width " + width);
    }

    /**
     * Loads the saved colors and widths; -1 means a value was never stored, so the default is
     * applied and written back so later reads find it.
     */
    private void initColor() {


        widgetPreference sharedPreferences = new widgetPreference(context);


        clock_ring = sharedPreferences.getClockRing();
        clock_bg = sharedPreferences.getClockBG();
        hour_hand = sharedPreferences.getHourHand();
        minute_hand = sharedPreferences.getMinuteHand();

        hour_width = sharedPreferences.getHourHandWidth();
        minute_width = sharedPreferences.getMinuteHandWidth();

        if (hour_width == -1) {
            hour_width = 7;
            sharedPreferences.setHourHandWidth(7);
        }

        if (minute_width == -1) {
            minute_width = 7;
            sharedPreferences.setMinuteHandWidth(7);
        }


        lastHourVisulization = sharedPreferences.getHourVisulization();
        if (lastHourVisulization== -1) {

            sharedPreferences.setLastHourVisulization(2);
            lastHourVisulization = 2;
        }
    }

    /**
     * Each draw calls postInvalidateDelayed and invalidate, so drawing keeps repeating and the
     * hands and events stay current without any outside timer.
     */
    @Override
    protected void onDraw(Canvas canvas) {


        if (!isInit) {
            initClock();
        }
        //drawing the ring
        drawRing(canvas);
        //DRAWING THE CLOCKBG
        drawClockBG(canvas);
        //DRAWING THE EVENTS
        fillEvents(canvas);
        //Drawing bitmap
        drawClockBitmap(canvas);
        //drawing the hands
        drawHands(canvas);
        //Drawing the center dot
        drawCenterDot(canvas);
        //refreshing the drawing
        postInvalidateDelayed(10000);
        invalidate();
    }

    /**
     * The ring is a 20 px stroke at radius width/2 - 12, so half the stroke lies outside that
     * radius. Because width is used for the radius, the circle assumes a square view.
     */
    private void drawRing(Canvas canvas) {

        paint.setColor(clock_ring);
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(20);
        canvas.drawCircle(width / 2, height / 2, width / 2 - 12, paint);
        // Each layer resets the shared Paint so its style and stroke do not carry over to the next
        // one.
        paint.reset();
    }

    private void drawClockBG(Canvas canvas) {
        paint.setColor(clock_bg);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(dpToPx(20));
        paint.setAntiAlias(true);
        // Filled disc inset 20 px from the edge, so it sits inside the ring's stroke.
        canvas.drawCircle(width / 2, height / 2, width / 2 - 20, paint);
        paint.reset();
    }

    private void drawClockBitmap(Canvas canvas) {
        paint.setAntiAlias(true);
        // Passing a null source rect scales the whole bitmap into the view inset by 20 px on every
        // side.
        canvas.drawBitmap(bitmap, null, new RectF(20, 20, width - 20, height - 20), paint);
    }

    /**
     * The hands show the current time shifted by hourAddition, not shownDate, so changing the day
     * does not move them.
     */
    private void drawHands(Canvas canvas) {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.HOUR, hourAddition);


        paint.setColor(Color.RED);

        paint.setAntiAlias(true);
        float hour = cal.get(Calendar.HOUR_OF_DAY);

        //getting the hour hand angel
        hour = hour > 12 ? hour - 12 : hour;
        // Converts to minute units (0 to 60) and advances by one unit every 12 minutes. minute /
        // 12 is integer division, so ceil does not change it. For 15:40: 3 * 5 + 3 = 18.
        float loc = ((float) (hour * 5 + Math.ceil(cal.get(Calendar.MINUTE) / 12)));

        Log.e(TAG, "hour: " + loc);

        //draw hour
        drawHand(canvas, loc, 1);

        //draw minute
        drawHand(canvas, (cal.get(Calendar.MINUTE)), 2);
    }

    /**
     * loc is in minute units. The angle is loc * 6 degrees minus 90, so 0 points up and 15 points
     * right (0 rad). Each hand runs from the center to width/2 minus a shortfall, and the hour
     * hand's larger shortfall keeps it shorter.
     */
    private void drawHand(Canvas canvas, double loc, int hand) {

        double angle = Math.PI * loc / 30 - Math.PI / 2;


        //DRAW  LINE
        paint.setAntiAlias(true);

        if (hand == 1) {

            Log.e(TAG, "drawHands: loc " + loc);
            paint.setStrokeWidth(hour_width);
            paint.setColor(hour_hand);


            int shortfall = getResources().getDimensionPixelSize(R.dimen._45sdp);

            canvas.drawLine(width / 2, height / 2, (float) (width / 2 + Math.cos(angle) * (width / 2 - shortfall)), (float) (height / 2 + Math.sin(angle) * (width / 2 - shortfall)), paint);


        } else if (hand == 2) {
            paint.setStrokeWidth(minute_width);
            paint.setColor(minute_hand);
            int shortfall = getResources().getDimensionPixelSize(R.dimen._30sdp);
            canvas.drawLine(width / 2, height / 2, (float) (width / 2 + Math.cos(angle) * (width / 2 - shortfall)), (float) (height / 2 + Math.sin(angle) * (width / 2 - shortfall)), paint);

        }

        paint.reset();

    }

    private void drawCenterDot(Canvas canvas) {

        float left = (width / 2) - dpToPx(10);
        float top = (height / 2) - dpToPx(10);

        float right = (width / 2) + dpToPx(10);
        float bottom = (height / 2) + dpToPx(10);


        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot);

        RectF rect = new RectF(left, top, right, bottom);

        canvas.drawBitmap(bitmap, null, rect, paint);

    }

    /**
     * Draws a filled wedge from the event's start to its end on the 12-hour dial, then writes the
     * title along a line from the center toward the middle of the wedge.
     */
    private void drawArc(Canvas canvas, String title, long stTime, long endTime, int eventColor) {


        int hour_st = getHour(stTime);
        int hour_end = getHour(endTime);

        int minute_st = getMinute(stTime);
        int minute_end = getMinute(endTime);

        // getHour uses Calendar.HOUR (0 to 11), so an event whose start and end fall in the same
        // dial hour, such as 2:10 to 2:50, gets no wedge.
        if (hour_st == hour_end)
            return;


        Paint paint = new Paint();
        int fixedBlue = Color.parseColor("#19AAEC");
        // An event color of 0 falls back to a fixed blue. Either way the gradient runs from top to
        // bottom of the view and fades to half alpha, and the shader overrides the plain color
        // that was just set.
        if (eventColor == 0) {
            paint.setColor(getResources().getColor(R.color.colorHoloBlue));
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), fixedBlue, adjustAlpha(fixedBlue, 0.5f), Shader.TileMode.MIRROR));

        } else {
            paint.setColor(eventColor);
            paint.setShader(new LinearGradient(0, 0, 0, getHeight(), eventColor, adjustAlpha(eventColor, 0.5f), Shader.TileMode.MIRROR));

        }


        // Start and end as canvas degrees, where 0 is three o'clock and angles grow clockwise.
        // minute / 2 is integer division, giving half a degree per minute. For 2:30: getAngel(10)
        // = 330, plus 15 = 345.
        float angelFrom = (float) (getAngel(hour_st * 5) + Math.ceil(minute_st / 2));
        float angelTo = (float) (getAngel(hour_end * 5) + Math.ceil(minute_end / 2));

        Log.e(TAG, "drawArc: angel " + angelFrom);
        Log.e(TAG, "drawArc: To angel " + angelTo);


        RectF oval = new RectF();
        oval.set(40, 40, width - 40, height - 40);


        float sweep = angelTo - angelFrom;
        // An event crossing twelve on the dial gives a negative difference, which is wrapped
        // around. From 345 to 30 degrees: 30 - 345 = -315, so the sweep is 360 - 315 = 45.
        if (sweep < 0) {
            sweep = 360 - Math.abs(sweep);
        }


        // With useCenter true the arc is closed through the center, giving a pie slice.
        canvas.drawArc(oval, angelFrom, sweep, true, paint);


        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(30);

        paint.setColor(Color.WHITE);


        // Title text uses the shared Paint at 10 sp, centered, and overwrites the 13 sp fontSize
        // set in initClock.
        this.paint.setColor(Color.BLACK);
        this.paint.setTextAlign(Paint.Align.CENTER);
        fontSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10, getResources().getDisplayMetrics());
        this.paint.setTextSize(fontSize);


        Path titlePath = new Path();
        // Same minute-unit scale as the hour hand, so the title angle uses the formula from
        // drawHand.
        int startPosition = hour_st * 5 + (int) (Math.ceil(minute_st / 12));
        int endPosition = hour_end * 5 + (int) Math.ceil(minute_end / 12);
        int duration = endPosition - startPosition;

        // middle of the event, in minute units on the dial
        double middle = startPosition + duration / 2;

        // When the event crosses twelve, duration is negative and the raw midpoint lands opposite
        // the wedge, so it is pulled back half a turn. From 11 (55) to 1 (5): 55 + (-50 / 2) = 30,
        // minus 30 = 0, which is the top.
        if (hour_st > hour_end) {
            middle -= 30;
        }


        double angle = Math.PI * middle / 30 - Math.PI / 2;

        float x = (float) (width / 2 + Math.cos(angle) * width / 2.0);
        float y = (float) (height / 2 + Math.sin(angle) * width / 2.0);


        titlePath.moveTo(width / 2, height / 2);
        // Using the end point as the control point makes the quadratic a straight segment from the
        // center to the rim.
        titlePath.quadTo(x, y, (x), (y));


        Rect bounds = new Rect();
        if (title != null)
            this.paint.getTextBounds(title, 0, title.length(), bounds);

        int textHeight = bounds.height();
        Log.e(TAG, "drawArc: " + title);


        // The vertical offset of half the text height shifts the text off the line so it sits
        // across it rather than above it.
        if (title != null)
            canvas.drawTextOnPath(title, titlePath, 0f, (textHeight / 2), this.paint);
    }

    /**
     * Converts a dial position in minute units to canvas degrees by subtracting 15 and multiplying
     * by 6, wrapping negatives. For hour 1, position 5: (5 - 15) * 6 = -60, which becomes 300.
     */
    private float getAngel(float position) {
        float angle = (position - 15) * 6;
        if (angle < 0) {
            angle = 360 - (Math.abs(angle));
        }
        return angle;
    }

    /**
     * Scales only the alpha channel and rounds it. An opaque color at factor 0.5 gets alpha
     * round(127.5) = 128.
     */
    public static int adjustAlpha(@ColorInt int color, float factor) {
        int alpha = Math.round(Color.alpha(color) * factor);
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        return Color.argb(alpha, red, green, blue);
    }

    /**
     * The query window starts lastHourVisulization hours before the displayed time (now plus
     * hourAddition, on the day that nextDate and prevDate select) and spans 11 hours. For example,
     * with a value of 2 at 14:00, it covers 12:00 to 23:00.
     */
    private Cursor getCalenderEvent() {

        Log.e(TAG, "getCalenderEvent: " + hourAddition);

        Log.e(TAG, "getCalenderEvent: " + lastHourVisulization);

        Calendar cal = Calendar.getInstance();
        // Only the date part is replaced, so the current time of day is kept before the hour
        // offsets are applied.
        cal.set(year, month, date);
        cal.add(Calendar.HOUR, hourAddition - lastHourVisulization);
        long startMillis = cal.getTimeInMillis();
        cal.add(Calendar.HOUR, 11);
        long endMillis = cal.getTimeInMillis();

        // Construct the query with the desired date range.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        // The Instances URI takes the window begin and end as two appended path segments in
        // milliseconds.
        ContentUris.appendId(builder, startMillis);
        ContentUris.appendId(builder, endMillis);


        ContentResolver contentResolver = context.getContentResolver();
        mCursor = contentResolver.query(builder.build(), INSTANCE_PROJECTION, null, null, null);


        return mCursor;

    }

    /**
     * Turns each row into an EventModel by the projection's column indices and closes the cursor.
     * A null cursor gives an empty list.
     */
    private List<EventModel> setEventList(Cursor mCursor) {


        Log.e(TAG, "getCalenderEvent: " + DatabaseUtils.dumpCursorToString(mCursor));
        List<EventModel> eventModels = new ArrayList<>();

        if (mCursor != null) {
            while (mCursor.moveToNext()) {
                // Get the field values
                EventModel eventModel = new EventModel(mCursor.getString(1), mCursor.getLong(2), mCursor.getLong(3), mCursor.getInt(0), mCursor.getInt(4));
                eventModels.add(eventModel);

            }
            mCursor.close();
            this.mCursor.close();
        }
        return eventModels;
    }

    /**
     * Runs on every draw: it refreshes the day fields, queries the window and draws every event
     * that has a duration and a title that is not empty.
     */
    private void fillEvents(Canvas canvas) {

        setTimeToday();
        eventModels = setEventList(getCalenderEvent());

        if (eventModels.size() > 0) {
            for (EventModel eventModel : eventModels) {
                Log.e(TAG, "fillEvents: " + eventModel.getColor());

                if (eventModel.getStTime() != eventModel.getEndTime() && !"".equals(eventModel.getTitle()))
                    drawArc(canvas, eventModel.getTitle(), eventModel.getStTime(), eventModel.getEndTime(), eventModel.getColor());
            }
        }
    }

    /**
     * Must run before getCalenderEvent, which reads year, month and date.
     */
    private void setTimeToday() {

        date = getDate(shownDate.getTime());
        month = getMonth(shownDate.getTime());
        year = getYear(shownDate.getTime());

    }

    private Integer getDate(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Calendar.HOUR is the 12-hour field (0 to 11), matching one turn of the dial.
     */
    private Integer getHour(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.HOUR);
    }

    private Integer getMinute(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.MINUTE);
    }

    private Integer getMonth(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.MONTH);
    }

    private Integer getYear(long time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(time);
        return cal.get(Calendar.YEAR);
    }

    /**
     * Date.setDate is lenient, so day 31 plus one rolls into the next month. No redraw is
     * requested here; the change shows on the next scheduled draw.
     */
    public void nextDate() {

        shownDate.setDate(shownDate.getDate() + 1);
    }

    public void prevDate() {
        shownDate.setDate(shownDate.getDate() - 1);
    }

    /**
     * Moves both the hands and the event window by one hour, forward or back.
     */
    public void chageHour(boolean add) {
        if (add) {
            hourAddition += 1;
        } else {
            hourAddition -= 1;
        }

        invalidate();

    }

    /**
     * Clears the hour shift and sets shownDate back to a copy of the Date captured in initClock
     * (nothing is captured before the first draw).
     */
    public void resetTime() {
        hourAddition = 0;
        shownDate = startDate == null ? null : new Date(startDate.getTime());
        invalidate();
    }

    /**
     * Color setters only update the field and redraw; they do not write to widgetPreference, so
     * initColor's stored values are unaffected.
     */
    public void setClockBG(int color) {
        clock_bg = color;
        invalidate();
    }

    public void setClockRing(int color) {
        clock_ring = color;
        invalidate();
    }

    public void setHourHand(int hourHand) {
        this.hour_hand = hourHand;
        invalidate();
    }

    public void setMinute(int minuteHand) {
        this.minute_hand = minuteHand;
        invalidate();

    }

    /**
     * Restores the default colors but leaves the hand widths unchanged.
     */
    public void resetColor() {
        clock_bg = Constents.CLOCK_BG;
        clock_ring = Constents.CLOCK_RING_BG;
        minute_hand = Color.RED;
        hour_hand = Color.WHITE;
        invalidate();
    }

    /**
     * Converts dp to whole pixels for the current density. At density 2.0, 10 dp becomes 20 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics));
    }


}
