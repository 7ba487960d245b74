/*
 * Holds one calendar event instance. The constructors set every field and nothing changes them
 * afterwards. The two string getters format begin and end through Share.getTimeWithDate on each
 * call.
 */
package com.brirodex.planner.time.clock.manager.reminder.models;

import com.brirodex.planner.time.clock.manager.reminder.Share;

/**
 * One calendar instance: title, begin and end in epoch millis, event id and event colour (0 when
 * the event has none).
 */
public class EventModel {
    private String title;
    private long stTime;
    private long endTime;
    private int eventId;
    private int color;

    /**
     * Delegates to the full constructor with color 0.
     */
    public EventModel(String title, long stTime, long endTime, int eventId) {
        this(title, stTime, endTime, eventId, 0);
    }

    public EventModel(String title, long stTime, long endTime, int eventId, int color) {
        this.title = title;
        this.stTime = stTime;
        this.endTime = endTime;
        this.eventId = eventId;
        this.color = color;
    }

    public String getTitle() {
        return title;
    }

    public long getStTime() {
        return stTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getEventId() {
        return eventId;
    }

    public int getColor() {
        return color;
    }

    public String getStTimeString() {
        return Share.getTimeWithDate(stTime);
    }

    public String getEndTimeString() {
        return Share.getTimeWithDate(endTime);
    }
}
