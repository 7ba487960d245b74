package com.brirodex.planner.time.clock.manager.reminder.models;

/**
 * One stored note: its text as XHTML, the time it was last saved and its theme (1 to 6).
 */
public class NoteModel {
    private int id;
    private String note;
    private long time;
    private int theme;

    /**
     * theme is stored as given. Keeping it within 1 to 6 is left to the caller.
     */
    public NoteModel(int id, String note, long time, int theme) {
        this.id = id;
        this.note = note;
        this.time = time;
        this.theme = theme;
    }

    public int getId() {
        return id;
    }

    public String getNote() {
        return note;
    }

    public long getTime() {
        return time;
    }

    public int getTheme() {
        return theme;
    }
}
