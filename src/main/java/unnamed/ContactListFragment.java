/*
 * Shows device contacts that have both a display name and a phone number in a fast-scroll list,
 * and opens a contact's details when a row is tapped. The list re-queries the contacts provider
 * through loader 1 each time the search query changes. onViewCreated sets up the views and
 * adapter, starts the loader, shows the stored account expiry and asks the server for a fresh one,
 * which ExpirationDateCallback2 passes to the host activity. The adapter reads searchQuery
 * directly to highlight matches, so setSearchQuery sets the query before it restarts the loader.
 * Load results go from onLoadFinished to onCursorLoaded, so adapter and listView must already
 * exist by then.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.ContactDetailsActivity;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.view.MyTextView;

import java.util.Calendar;

/**
 * Fragment that lists the phone contacts, filtered by an optional search query,
 * and shows until when the account stays active.
 */
public class ContactListFragment extends Fragment implements
        LoaderManager.LoaderCallbacks, View.OnClickListener, AdapterView.OnItemClickListener {

    private Context context;

    private ListView listView;
    private ContactsAdapter adapter;

    private MyTextView addButton;


    private MyTextView activeUntilView;

    /**
     * Row to re-check after a filtered reload; onCursorLoaded resets it to 0 once used.
     * onViewCreated starts the loader only while this is 0.
     */
    private int checkedPosition = 0;
    /**
     * Set by setSearchQuery so that onCursorLoaded restores the selection only once per new query.
     */
    private boolean queryChanged;
    /**
     * The search filter that populates the contacts adapter.
     */
    String searchQuery;

    /**
     * Uses the runtime class name, so a subclass logs under its own name; ExpirationDateCallback2
     * also logs with it.
     */
    String TAG = getClass().getName();



    public String getSearchQuery(){
        return searchQuery;
    }

    /**
     * Handles a finished load of loader 1. After a new non-empty query, it re-checks
     * checkedPosition if the cursor has that row and otherwise clears the list choices. An empty
     * or null query skips this step.
     */
    public void onCursorLoaded(Loader<Cursor> loader, Cursor data){
        switch (loader.getId()) {
            case 1:
                adapter.swapCursor(data);
                if (!TextUtils.isEmpty(searchQuery) && queryChanged)
                {
                    if (data != null && data.moveToPosition(checkedPosition))
                    {
                        listView.setItemChecked(checkedPosition, true);
                    }
                    else
                        clearSelection();
                    checkedPosition = 0;
                    queryChanged = false;
                }

                break;
            default:
                break;
        }
    }

    /**
     * Null and empty text both clear the filter, so onCreateLoader then queries all contacts.
     * restartLoader drops the current load and calls onCreateLoader again, using the new
     * searchQuery.
     */
    public void setSearchQuery(String query){
        if (query != null)
            if (!TextUtils.isEmpty(query))
                searchQuery = query;
            else
                searchQuery = null;
        else
            searchQuery = null;

        queryChanged = true;
        getLoaderManager().restartLoader(1, null, this);
    }

    public void showRemainingDays(){


        String expDate = CallPlusApp.getExpirationAccount();
        String currentDate = CallPlusApp.getCurrentDate();

        // Both values must be present and non-zero; otherwise zero days is shown.
        if (expDate != null && currentDate != null && expDate.length() > 0 && !expDate.equals("0") && currentDate.length() > 0 && !currentDate.equals("0")) {

            // Both values are epoch seconds, so dividing by 86400 gives whole days, truncated
            // toward zero. For example, 259200 seconds left gives 3, which is passed on as 4. A
            // gap of less than one day in either direction is passed on as 1.
            long days = (Long.parseLong(expDate) - Long.parseLong(currentDate)) / (24*60*60);

            showActiveUntil((int)days + 1, expDate);

        } else {
            showActiveUntil(0, expDate);
        }
    }

    private void showActiveUntil(int days, String expDate){

        // Zero shows the no-days text with the count. Any other value, negative included, shows
        // the expiry date instead.
        if (days==0){

            activeUntilView.setText(String.format(getString(R.string.contacts_screen_you_have_not_days_text), days));

        } else {

            Calendar calendar = Calendar.getInstance();
            // expDate is in seconds and Calendar takes milliseconds. A non-zero days value only
            // comes from the branch of showRemainingDays where expDate passed its checks, so it
            // parses here.
            calendar.setTimeInMillis(Long.parseLong(expDate) * 1000L);
            // hh:mma gives a 12-hour clock with an AM/PM marker, in the device time zone.
            String expDateStr = DateFormat.format("dd-MM-yyyy hh:mma", calendar).toString();

            activeUntilView.setText(String.format(getString(R.string.contacts_screen_active_until_text), expDateStr));

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tvContactScreenAdd:
                openAddDays();
                break;
            default:
                break;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        Uri baseUri;

        // Stays null for any id other than 1, and the method then returns null.
        CursorLoader uloader = null;
        switch (id) {
            case 1:
                // The filter URI takes the encoded query as a path segment, so spaces or slashes
                // in the query do not break the URI.
                if (searchQuery == null)
                {
                    // No filter: query all contacts
                    baseUri = ContactsQuery.contentUri;
                }
                else
                {
                    // Filter the contacts by the search query
                    baseUri = Uri.withAppendedPath(ContactsQuery.filterUri, Uri.encode(searchQuery));
                }

                // Only contacts with a display name and a phone number
                uloader = new CursorLoader( getActivity(), baseUri,
                        ContactsQuery.projection, "display_name<>'' AND has_phone_number=1", null, ContactsQuery.sortOrder );
                break;
            default:
                Log.e(TAG, "onCreateLoader - incorrect ID provided (" + id + ")" );
        }
        return uloader;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.contact_fragment, container, false);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Moves the adapter's own cursor; openContactDetails then reads column 1 of the
        // projection, the lookup key, from that row.
        adapter.getCursor().moveToPosition(position);
        openContactDetails(adapter.getCursor());
    }

    private void openContactDetails(Cursor cursor){
        Intent intent = new Intent(getActivity().getApplicationContext(), ContactDetailsActivity.class);

        intent.putExtra("LOOKUP_KEY", cursor.getString(ContactsQuery.LOOKUP_KEY));

        // The result comes back to this fragment's onActivityResult with request code 15.
        startActivityForResult(intent, 15);
    }

    @Override
    public void onLoadFinished(Loader loader, Object o) {
        onCursorLoaded(loader, (Cursor) o);
    }

    @Override
    public void onLoaderReset(Loader loader) {
        // Drops the adapter's reference to the cursor the loader is about to close.
        switch (loader.getId()) {
            case 1:
                adapter.swapCursor(null);
                break;
            default:
                break;
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // Rebuilds the host activity's options menu each time this fragment starts.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Log.d(TAG, "onViewCreated");
        // Loader id 1 is the only id the callbacks handle. initLoader reuses an existing loader
        // with that id rather than creating a new one.
        if (checkedPosition == 0)
            getLoaderManager().initLoader(1, null, this);
        context = getActivity().getApplicationContext();

        if (getView() != null) {
            addButton = (MyTextView) getView().findViewById(R.id.tvContactScreenAdd);
            addButton.setOnClickListener(this);

            activeUntilView = (MyTextView) getView().findViewById(R.id.tvContactScreenActiveUntil);

            listView = (ListView) getView().findViewById(R.id.lv_contact_list);
            // Fast scrolling uses ContactsAdapter's section index, which is built from the sort
            // key column.
            listView.setFastScrollEnabled(true);

            adapter = new ContactsAdapter(this, context);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);

            // Shows the locally stored expiry first; requestExpirationDate then asks the server,
            // and the reply goes to the host activity.
            showRemainingDays();

            // Fetch the expiration date from the server
            requestExpirationDate();
        }
    }

    private void requestExpirationDate(){

        //Setup callback
        ApiCallback callback = new ExpirationDateCallback2(this);

        // The query carries the API key parameter and the account's country code and phone number.
        // The response goes to ExpirationDateCallback2.
        new HttpRequest().execute("https://backend.example/service/getexpirationdate.php?" +
                ApiKeys.buildApiKeyParam() +
                "&countrycode=" + String.valueOf(CallPlusApp.getCountryCode()) +
                "&phone=" + CallPlusApp.getPhoneAccount(), callback);
    }

    private void clearSelection(){
        listView.clearChoices();
    }

    /**
     * Opens the services tab, where days are added. Assumes the host activity is a
     * MainFragmentChangeActivity; the cast throws otherwise.
     */
    private void openAddDays(){
        ((MainFragmentChangeActivity)getActivity()).showFragment(3);
    }

}
