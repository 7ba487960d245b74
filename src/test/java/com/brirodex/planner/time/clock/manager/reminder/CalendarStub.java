/*
 * Serves calendar Instances queries from static rows that every provider instance shares, so tests
 * add events through static calls after install has registered the provider. Each query keeps the
 * rows that overlap the window named in the URI path. It builds a MatrixCursor in the projection's
 * columns and records that cursor, so a test can later check through allCursorsClosed that the
 * code under test closed each one. Inserts, updates and deletes change nothing.
 */
package com.brirodex.planner.time.clock.manager.reminder;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.CalendarContract;

import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.List;

/**
 * The system calendar for tests: answers Instances queries (begin and end in the URI path) with
 * the rows a test added that overlap that window, in the columns asked for.
 */
public class CalendarStub extends ContentProvider {
    /**
     * Each row is {event id, title, begin, end, colour}, and column() reads it by these indexes.
     */
    private static final List<Object[]> rows = new ArrayList<>();
    private static final List<Cursor> handedOut = new ArrayList<>();

    /** Registers the provider for the calendar authority, with no rows. */
    public static void install() {
        // Both lists are static, so clearing them here keeps rows and cursors from an earlier test
        // out of the next one.
        rows.clear();
        handedOut.clear();
        Robolectric.setupContentProvider(CalendarStub.class, CalendarContract.AUTHORITY);
    }

    public static void addEvent(int id, String title, long begin, long end, int color) {
        rows.add(new Object[]{id, title, begin, end, color});
    }

    /** Whether every cursor that a query handed out has been closed. */
    public static boolean allCursorsClosed() {
        for (Cursor cursor : handedOut) {
            if (!cursor.isClosed()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        // Instances URIs carry the window as the path segments after "instances" and "when", so
        // segments 2 and 3 are begin and end; a URI of any other shape fails here.
        long begin = Long.parseLong(path.get(2));
        long end = Long.parseLong(path.get(3));
        MatrixCursor cursor = new MatrixCursor(projection);
        // Selection and sort order are ignored, so rows come back in the order they were added.
        for (Object[] row : rows) {
            // Overlap is strict at both ends: for a 10:00 to 11:00 window, an event from 9:00 to
            // 10:00 or from 11:00 to 12:00 is left out.
            if ((Long) row[2] < end && (Long) row[3] > begin) {
                Object[] values = new Object[projection.length];
                for (int i = 0; i < projection.length; i++) {
                    values[i] = column(projection[i], row);
                }
                cursor.addRow(values);
            }
        }
        handedOut.add(cursor);
        return cursor;
    }

    private static Object column(String name, Object[] row) {
        switch (name) {
            case CalendarContract.Instances.EVENT_ID: return row[0];
            case CalendarContract.Instances.TITLE: return row[1];
            case CalendarContract.Instances.BEGIN: return row[2];
            case CalendarContract.Instances.END: return row[3];
            // Any column not matched above gets the colour value.
            default: return row[4];
        }
    }

    @Override
    public boolean onCreate() {
        // Returning true reports that the provider loaded.
        return true;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
