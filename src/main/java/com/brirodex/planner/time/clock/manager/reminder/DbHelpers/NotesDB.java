package com.brirodex.planner.time.clock.manager.reminder.DbHelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import androidx.annotation.Nullable;

import com.brirodex.planner.time.clock.manager.reminder.models.NoteModel;

import java.util.ArrayList;
import java.util.List;

public class NotesDB extends SQLiteOpenHelper {

    private static final String TAG = "NotesDB";
    private static String DB_NAME = "NotesDB";
    private static String TABLE_NAME = "NoteTBL";
    /**
     * These column names are shared by the create statement and every query. The read methods
     * request them in the order id, text, theme, time and read them back by that index.
     */
    private static String COL_Note = "NotesText";
    private static String COL_TIME = "NotesTime";
    private static String COL_ID = "NotesID";
    private static String COL_THEME = "NotesTheme";

    public NotesDB(@Nullable Context context) {
        // This is schema version 1. Raising it runs onUpgrade, which drops the table and so loses
        // every stored note.
        super(context, DB_NAME, null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        String tableQuery = "CREATE TABLE " + TABLE_NAME + "(" + COL_ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
                + COL_Note + " TEXT," + COL_THEME + " INTEGER,"
                + COL_TIME + " TEXT" + ")";

        sqLiteDatabase.execSQL(tableQuery);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    public int addNewNote(String note, int themePos) {
        String time = String.valueOf(System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put(COL_Note, note);
        cv.put(COL_TIME, time);
        cv.put(COL_THEME, themePos);

        // insert returns the new row id, or -1 when the insert fails; the long is narrowed to int
        // for callers.
        int val = (int) db.insert(TABLE_NAME, null, cv);
        Log.e(TAG, "addNewNote: " + val);
        db.close();
        return val;
    }

    public NoteModel getNote(int noteId) {
        SQLiteDatabase db = this.getReadableDatabase();

        // The id is bound as a selection argument, so at most one row can match the primary key.
        Cursor cursor = db.query(TABLE_NAME, new String[]{COL_ID, COL_Note, COL_THEME, COL_TIME}, COL_ID + "=?",
                new String[]{String.valueOf(noteId)}, null, null, null, null);

        if (cursor != null && cursor.moveToFirst()) {
            // Index 3 is the time text, which is parsed back to a long; a non-numeric value would
            // throw NumberFormatException. The method returns null when no row has this id.
            NoteModel model = new NoteModel(cursor.getInt(0), cursor.getString(1),
                    Long.parseLong(cursor.getString(3)), cursor.getInt(2));
            cursor.close();
            return model;
        }
        if (cursor != null) cursor.close();
        return null;
    }

    public List<NoteModel> getAllNote() {
        SQLiteDatabase db = getReadableDatabase();

        List<NoteModel> notes = new ArrayList<>();
        Cursor cursor = db.query(TABLE_NAME, new String[]{COL_ID, COL_Note, COL_THEME, COL_TIME},
                null, null, null, null, null);

        // With no rows the loop is skipped and an empty list is returned.
        if (cursor != null && cursor.getCount() > 0) {
            Log.e(TAG, "getAllNote: "+ DatabaseUtils.dumpCursorToString(cursor));
            while (cursor.moveToNext()) {
                notes.add(new NoteModel(cursor.getInt(0), cursor.getString(1),
                        Long.parseLong(cursor.getString(3)), cursor.getInt(2)));
            }
        }
        cursor.close();
        db.close();
        return notes;
    }

    public void updateNote(int noteId, String note, int themePos) {
        // An update also refreshes the stored time to now. An id with no row changes nothing.
        String time = String.valueOf(System.currentTimeMillis());
        SQLiteDatabase db = getReadableDatabase();

        ContentValues cv = new ContentValues();
        cv.put(COL_Note, note);
        cv.put(COL_THEME, themePos);
        cv.put(COL_TIME, time);

        db.update(TABLE_NAME, cv, COL_ID + "=?", new String[]{String.valueOf(noteId)});
        Log.e(TAG, "addNewNote: updated " + noteId);
        db.close();
    }

    public void noteDelete(int noteId) {
        SQLiteDatabase db = getReadableDatabase();
        // The int id is concatenated straight into the where clause; an id with no row deletes
        // nothing.
        db.delete(TABLE_NAME, COL_ID + "=" + noteId, null);
        db.close();
    }

}
