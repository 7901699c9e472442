/*
 * SimpleCursorAdapter that copies each row's Name into text1 and PhoneNumber into text2 of the
 * platform two-line item. Flags 0 set no auto-requery or observer, so new data needs a new cursor.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.widget.SimpleCursorAdapter;

/**
 * Quick-dial rows: the name over the number.
 */
class QuickDialAdapter extends SimpleCursorAdapter {

    final QuickDialFragment fragment;

    QuickDialAdapter(QuickDialFragment fragment, Context context, Cursor cursor) {
        super(context, android.R.layout.simple_list_item_2, cursor,
                new String[]{"Name", "PhoneNumber"}, new int[]{android.R.id.text1, android.R.id.text2}, 0);
        this.fragment = fragment;
    }
}
