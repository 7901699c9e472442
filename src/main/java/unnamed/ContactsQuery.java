package unnamed;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.provider.ContactsContract;

public interface ContactsQuery {
    /**
    Projection for querying the content provider.
    @see android.provider.ContactsContract.Contacts
    */
    @SuppressLint("InlinedApi")
    final static String[] projection = {

        ContactsContract.Contacts._ID,
        ContactsContract.Contacts.LOOKUP_KEY,
        ContactsContract.Contacts.DISPLAY_NAME_PRIMARY,
        ContactsContract.Contacts.PHOTO_THUMBNAIL_URI,
        ContactsContract.Contacts.SORT_KEY_PRIMARY
    };

    /**
    Content URI of all contacts, used when no search filter is set.
    */
    final static Uri contentUri = ContactsContract.Contacts.CONTENT_URI;

    /**
    Content URI to which the search filter is appended.
    */
    final static Uri filterUri = ContactsContract.Contacts.CONTENT_FILTER_URI;
    /**
     * AlphabetIndexer needs rows sorted by the same column it reads, which is SORT_KEY.
     */
    final static String sortOrder = ContactsContract.Contacts.SORT_KEY_PRIMARY;

    /**
     * Column index for values returned by the query.
     */
    final static int DISPLAY_NAME = 2;
    final static int PHOTO_THUMBNAIL_URI = 3;
    final static int SORT_KEY = 4;
    /**
     * These indexes must match the projection order: 0 _ID, 1 lookup key, 2 display name, 3 photo,
     * 4 sort key.
     */
    final static int LOOKUP_KEY = 1;
}
