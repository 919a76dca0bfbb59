/*
 * Serves calendar-style rows from maps in memory. insert numbers rows from one shared counter,
 * query narrows a table's ids by the id in the path and by equality terms, and update and delete
 * act only on the id in the path. Tests can read tables directly to see what the code under test
 * wrote.
 */
package com.raldeto.maiysdk;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The device's calendar provider for the tests: calendars, events and reminders kept in memory,
 * each row found by its id (content://com.android.calendar/TABLE[/ID]) or by a selection.
 */
public class CalendarTestProvider extends ContentProvider {
    /**
     * Maps each table name, taken from the URI's first path segment, to its rows by id; linked
     * maps keep insertion order, so queries return rows in the order they were inserted.
     */
    public final Map<String, Map<Long, ContentValues>> tables = new LinkedHashMap<>();
    /**
     * One counter serves every table, so ids never repeat across tables; the first row gets 1.
     */
    private long nextId = 1;

    @Override
    public boolean onCreate() {
        return true;
    }

    private Map<Long, ContentValues> table(Uri uri) {
        // The table is created on first use, so querying a table that was never written returns an
        // empty cursor.
        return tables.computeIfAbsent(uri.getPathSegments().get(0), k -> new LinkedHashMap<>());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<Long> ids = new ArrayList<>(table(uri).keySet());
        if (uri.getPathSegments().size() > 1) {
            long id = ContentUris.parseId(uri);
            ids.removeIf(each -> each != id);
        }
        // A selection of "column = ?" terms joined by AND.
        String[] columns = selection == null ? new String[0] : selection.split(" AND ");
        for (int i = 0; i < columns.length; i++) {
            // Each term loses its "= ?", and selectionArgs needs one value per term, in order.
            // Values compare as strings, so a row with calendar_id 1 matches "1", while a row
            // without the column yields null and drops out.
            String column = columns[i].replace("= ?", "").trim(), value = selectionArgs[i];
            ids.removeIf(each -> !value.equals(table(uri).get(each).getAsString(column)));
        }
        // Only _id comes back; projection and sortOrder are ignored.
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id"});
        for (Long id : ids) {
            cursor.addRow(new Object[]{id});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        Map<Long, ContentValues> table = table(uri);
        long id = nextId++;
        // Copies the values, so later changes made by the caller don't alter the stored row.
        table.put(id, new ContentValues(values));
        return ContentUris.withAppendedId(uri.buildUpon().clearQuery().build(), id);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Only the id in the path counts and the selection is ignored; the result is 1 if a row
        // was removed, else 0.
        return table(uri).remove(ContentUris.parseId(uri)) == null ? 0 : 1;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        ContentValues row = table(uri).get(ContentUris.parseId(uri));
        if (row == null) return 0;
        // Merges the new values into the row and keeps the columns not given.
        row.putAll(values);
        return 1;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }
}
