/*
 * Answers contact queries from two in-memory tables. The data path returns the DATA rows for one
 * lookup key and a set of mimetypes, and every other path lists NAMES, optionally filtered by a
 * name fragment. Insert, update, delete and getType do nothing, so the provider is read-only.
 */
package com.eltaria.plus;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's contacts, the host's data: a contacts provider answering the app's three queries
 * (all contacts, contacts filtered by name, one contact's data rows) from a fixed address book.
 */
public class TestContactsProvider extends ContentProvider {

    /** Data rows: lookup key, mimetype, data1, data2 (type), data3 (label). */
    static final Object[][] DATA = {
            {"anna", CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Anna Bell", 0, null},
            {"anna", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+1 555 000 1111", CommonDataKinds.Phone.TYPE_MOBILE, null},
            {"anna", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "+1 555 000 1111", CommonDataKinds.Phone.TYPE_MOBILE, null},
            {"anna", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "555 000 2222", CommonDataKinds.Phone.TYPE_CUSTOM, "Boat"},
            {"anna", CommonDataKinds.Email.CONTENT_ITEM_TYPE, "anna@example.org", CommonDataKinds.Email.TYPE_WORK, null},
            {"anna", CommonDataKinds.Email.CONTENT_ITEM_TYPE, "anna@example.org", CommonDataKinds.Email.TYPE_WORK, null},
            {"anna", CommonDataKinds.Event.CONTENT_ITEM_TYPE, "1990-04-01", CommonDataKinds.Event.TYPE_BIRTHDAY, null},
            {"bob", CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE, "Bob Stone", 0, null},
            {"bob", CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "555 000 3333", CommonDataKinds.Phone.TYPE_HOME, null},
    };

    /**
     * Each listed contact's id is its index plus one and its lookup key is its first word in lower
     * case. The first two names therefore line up with the lookup keys used in DATA, while the
     * third has no data rows at all.
     */
    static final String[] NAMES = {"Anna Bell", "Bob Stone", "Carl Bell"};

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The cursor's columns are exactly the caller's projection, so every row added must supply
        // its values in that order.
        MatrixCursor cursor = new MatrixCursor(projection);
        List<String> segments = uri.getPathSegments();
        // Only the first path segment decides the query: "data" means one contact's rows, and
        // anything else is treated as a contact listing.
        if (segments.get(0).equals("data")) {
            for (Object[] row : DATA) {
                // selectionArgs[0] must be the lookup key and the remaining arguments the accepted
                // mimetypes. For example, the first lookup key with the phone mimetype yields
                // three rows, the repeated number included, so callers see duplicates exactly as
                // stored.
                if (row[0].equals(selectionArgs[0]) && List.of(selectionArgs).subList(1, selectionArgs.length).contains(row[1])) {
                    addRow(cursor, projection, row);
                }
            }
            return cursor;
        }
        // A third path segment, when present, is the filter text, lowercased for a
        // case-insensitive match. Without it the filter is empty, and contains("") matches every
        // name; the filter "bell" matches the first and third names.
        String filter = segments.size() > 2 ? segments.get(2).toLowerCase(Locale.ROOT) : "";
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].toLowerCase(Locale.ROOT).contains(filter)) {
                // The values are positional: id, lookup key, display name, null, then the name
                // again. They only line up with a five-column projection given in that order.
                cursor.addRow(new Object[]{i + 1, NAMES[i].split(" ")[0].toLowerCase(Locale.ROOT), NAMES[i], null, NAMES[i]});
            }
        }
        return cursor;
    }

    /**
     * Maps each requested column to a DATA field by column name and gives unknown columns null.
     * The row therefore always has as many values as the projection has columns.
     */
    private static void addRow(MatrixCursor cursor, String[] projection, Object[] row) {
        List<Object> values = new ArrayList<Object>();
        for (String column : projection) {
            if (column.equals(Data.MIMETYPE)) {
                values.add(row[1]);
            } else if (column.equals(Data.DATA1)) {
                values.add(row[2]);
            } else if (column.equals(Data.DATA2)) {
                values.add(row[3]);
            } else if (column.equals(Data.DATA3)) {
                values.add(row[4]);
            } else {
                values.add(null);
            }
        }
        cursor.addRow(values);
    }

    @Override
    public boolean onCreate() {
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
