package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AlphabetIndexer;
import android.widget.CursorAdapter;
import android.widget.SectionIndexer;

import com.eltaria.plus.R;
import com.eltaria.plus.view.MyTextView;

import java.util.Locale;

    /**
     * Adapter for the displayed contacts list. An {@link AlphabetIndexer}
     * provides the slide index for fast scrolling.
     */
    public class ContactsAdapter extends CursorAdapter implements
            SectionIndexer {
        private LayoutInflater inflater;
        private TextAppearanceSpan highlightSpan;
        private Context context;

        /**
         * The adapter indexer that represents the letters in the alphabet.
         */
        private AlphabetIndexer indexer;

        final ContactListFragment fragment;

        /**
         * Starts with no cursor; the fragment swaps one in once loading finishes.
         */
        public ContactsAdapter(ContactListFragment fragment, Context context) {
            super(context, null, 0);
            this.fragment = fragment;
            this.context = context;
            inflater = LayoutInflater.from(context);
            highlightSpan = new TextAppearanceSpan(context, R.style.searchTextHiglight);
        }


        /**
         * Searches for the occurrence of the query string in the source string.
         *
         * @param source The original string provided by the Contacts Provider.
         * @return The location of the query string in the source provided. This value
         * will be -1 if no occurrence of the query 'word' was found.
         */
        private int indexOfQuery(String source) {
            // Check if there is a query string first
            return !TextUtils.isEmpty(fragment.searchQuery) ? source.toLowerCase(Locale.getDefault()).indexOf(
                    fragment.searchQuery.toLowerCase(Locale.getDefault())) : -1;
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            final ContactViewHolder holder = (ContactViewHolder) view.getTag();
            // The selection excludes empty and null names, so displayName is never null here.
            String displayName = cursor.getString(ContactsQuery.DISPLAY_NAME);
            // Case-insensitive match in the default locale. Example: "Anna Bell" with the query
            // "bel" gives 5.
            int startIndex = indexOfQuery(displayName);

            // Check if there is a query filter and if it's been found in the string, if not
            if (startIndex == -1) {
                // Set the display name
                holder.nameView.setText(displayName);
                // The name did not match. The second field is shown only while a query is set.
                if (TextUtils.isEmpty(fragment.searchQuery)) {
                    holder.secondaryView.setVisibility(View.GONE);
                } else {
                    holder.secondaryView.setVisibility(View.VISIBLE);
                }
            } else {
                // Highlight the query string in the contact's display name
                SpannableString highlightedName = new SpannableString(displayName);
                // Span covers the query length. For the example above, characters 5 to 8.
                highlightedName.setSpan(highlightSpan, startIndex, startIndex + fragment.searchQuery.length(), 0);
                holder.nameView.setText(highlightedName);

                // Hide the secondary search field
                holder.secondaryView.setVisibility(View.GONE);
            }
        }

        @Override
        public int getCount() {
            return getCursor() == null ? 0 : super.getCount();
        }


        @Override
        public int getPositionForSection(int sectionIndex) {
            // If there is no cursor, return 0
            if (getCursor() == null) {
                return 0;
            }
            // An empty cursor gives 0. indexer is non-null whenever a cursor has been swapped in.
            return getCursor().moveToFirst() ? indexer.getPositionForSection(sectionIndex) : 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            // If there is no cursor, or it contains 0 rows or the current position is out of bounds, force return of 0 immediately
            if (getCursor() == null || getCursor().getCount() <= position || position < 0) {
                return 0;
            }
            return getCursor().moveToFirst() ? indexer.getSectionForPosition(position) : 0;
        }

        @Override
        public Object[] getSections() {
            // Needs a non-null cursor to have been swapped in at least once, otherwise indexer is
            // null.
            return indexer.getSections();
        }

        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            // attachToRoot is false because the ListView adds the row itself.
            final View view = inflater.inflate(R.layout.contact_list_item, parent, false);

            final ContactViewHolder holder = new ContactViewHolder(this);
            holder.nameView = (MyTextView)view.findViewById(android.R.id.text1);
            holder.secondaryView = (MyTextView) view.findViewById(android.R.id.text2);
            // bindView reads the holder back from the tag instead of looking up the views again.
            view.setTag(holder);

            return view;
        }


        /**
         * Swaps in the cursor. A non-null cursor is also bound to the alphabet slide indexer,
         * which reads the initial letters from the sort key column.
         */
        @Override
        public Cursor swapCursor(Cursor cursor) {
            // If the new cursor is assigned, bind it to the AlphabeticalIndexer
            if (cursor != null) {
                // Bind the alphabet from the strings.xml file to the indexer.
                indexer = new AlphabetIndexer(cursor, ContactsQuery.SORT_KEY, context.getString(R.string.alphabet));
                indexer.setCursor(cursor);
            }
            // A null cursor keeps the previous indexer.
            return super.swapCursor(cursor);
        }


    }
