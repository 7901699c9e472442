/*
 * Shows one contact's details (name, photo, birthday, emails and phone numbers) read from the
 * platform contacts provider by the lookup key in the launching intent. onViewCreated stores the
 * key and context, loads the photo, then runs a single data query whose cursor is scanned once per
 * section. The email and phone lists are built into fields that the adapters and click listener
 * read through the static entry points. A chosen number can open a call dialog, be returned to the
 * caller as the activity result, or be passed to the quick-dial add screen.
 */
package com.eltaria.plus.fragment;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.eltaria.plus.R;
import com.eltaria.plus.activity.AddingQuickDialEntityActivity;
import com.eltaria.plus.view.MyTextView;

import java.util.ArrayList;
import java.util.List;

import unnamed.CallDialogFragment;
import unnamed.ContactDetailsAdapter;
import unnamed.ContactDetailsItemClickListener;
import unnamed.ContactInfo;
import unnamed.ContactNumberAdapter;
import unnamed.PhoneNumberFormatter;

public class ContactDetailsFragment extends Fragment {

    /**
     * Static, so it is shared by all instances and replaced on each onViewCreated.
     */
    private static String lookupKey;

    private LayoutInflater layoutInflater;
    private Context context;
    private String contactName;
    /**
     * Set only through setSelectedPhone; showCallDialog uses whatever value is here, so it must be
     * set before openCallDialog runs.
     */
    private String selectedPhone;

    private List<ContactInfo> emailContacts;
    private List<ContactInfo> phoneContacts;

    // Entry points used by the adapters, the item click listener and the call dialog.
    public static String setSelectedPhone(ContactDetailsFragment fragment, String phone) {

        fragment.selectedPhone = phone;
        return phone;
    }

    public static List<ContactInfo> getEmailContacts(ContactDetailsFragment fragment) {

        return fragment.emailContacts;
    }

    public static LayoutInflater getInflater(ContactDetailsFragment fragment) {

        return fragment.layoutInflater;
    }

    public static List<ContactInfo> getPhoneContacts(ContactDetailsFragment fragment) {

        return fragment.phoneContacts;
    }

    public static String getContactName(ContactDetailsFragment fragment) {

        return fragment.contactName;
    }

    public static void openCallDialog(ContactDetailsFragment fragment) {

        fragment.showCallDialog();
    }

    private void loadContactData() {

        // The Event and Phone column constants alias the provider's generic data columns, so index
        // 1 holds the display name, event date, email address or phone number depending on the
        // row's MIME type, index 2 the type code and index 3 the label.
        String[] projection = new String[]{
                ContactsContract.Data.MIMETYPE,
                CommonDataKinds.Event.START_DATE,
                CommonDataKinds.Event.TYPE,
                CommonDataKinds.Phone.LABEL
        };

        // One query fetches every row of the contact whose MIME type is a name, event, phone or
        // email.
        String selection = CommonDataKinds.Email.LOOKUP_KEY + " = ? AND ( " + ContactsContract.Data.MIMETYPE + " = ? OR " +
                ContactsContract.Data.MIMETYPE + " = ? OR " + ContactsContract.Data.MIMETYPE + " = ? OR " +
                ContactsContract.Data.MIMETYPE + " = ? )";

        String[] selectionArgs = new String[]{
                lookupKey,
                CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE,
                CommonDataKinds.Event.CONTENT_ITEM_TYPE,
                CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
                CommonDataKinds.Email.CONTENT_ITEM_TYPE
        };

        // Rows are sorted by MIME type; each reader below rewinds with moveToFirst, so the four
        // scans don't depend on where the previous one left the cursor.
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, ContactsContract.Data.MIMETYPE);

        // With a null cursor, contactName stays unset and both lists stay null.
        if (null != cursor) {

            readContactName(cursor);
            showBirthday(cursor);
            readEmailContacts(cursor);
            readPhoneContacts(cursor);

            cursor.close();
        }
    }

    /**
     * Takes the first name row only; if the view is gone, no row matches and contactName stays
     * unset.
     */
    private void readContactName(Cursor cursor) {

        if (cursor.moveToFirst()) {

            do {
                String mimeType = cursor.getString(0);

                if (mimeType.equals(CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE) && getView() != null) {

                    MyTextView contactNameView = (MyTextView) getView().findViewById(R.id.tv_contact_name);

                    contactName = cursor.getString(1);

                    contactNameView.setText(contactName);
                    break;
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * Makes the email section visible; it is called only once at least one email has been read.
     */
    private void showEmailList() {

        if (getView() == null) {
            return;
        }

        LinearLayout emailLayout = (LinearLayout) getView().findViewById(R.id.ll_contact_details_email);
        emailLayout.setVisibility(View.VISIBLE);

        ContactDetailsAdapter adapter = new ContactDetailsAdapter(this);
        ListView listView = (ListView) getView().findViewById(R.id.lv_email_contact_details);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        // Wrap-content height replaces the layout's own parameters for the list.
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Shows only the first event whose type is birthday; the birthday section stays hidden if
     * there is none.
     */
    private void showBirthday(Cursor cursor) {

        if (cursor.moveToFirst()) {

            do {
                String mimeType = cursor.getString(0);

                if (mimeType.equals(CommonDataKinds.Event.CONTENT_ITEM_TYPE) &&
                        cursor.getInt(2) == CommonDataKinds.Event.TYPE_BIRTHDAY && getView() != null) {

                    LinearLayout birthdayLayout = (LinearLayout) getView().findViewById(R.id.ll_contact_details_birthday);
                    birthdayLayout.setVisibility(View.VISIBLE);

                    MyTextView birthdayView = (MyTextView) getView().findViewById(R.id.tv_contact_details_birthday);
                    // The date string is shown as stored in the provider, without reformatting.
                    birthdayView.setText(cursor.getString(1));
                    break;
                }
            } while (cursor.moveToNext());
        }
    }

    /**
     * Does nothing when the activity is absent or finishing; the dialog is shown through the
     * activity's framework fragment manager.
     */
    private void showCallDialog() {

        if (getActivity() != null && !getActivity().isFinishing()) {

            CallDialogFragment callDialogFragment = new CallDialogFragment(selectedPhone, this);
            callDialogFragment.show(getActivity().getFragmentManager(), "callDialog");
        }
    }

    /**
     * Collects distinct email addresses in cursor order; a later row with the same address is
     * dropped, so two rows for one address yield a single entry.
     */
    private void readEmailContacts(Cursor cursor) {

        emailContacts = new ArrayList<>();

        if (cursor.moveToFirst()) {

            do {
                String mimeType = cursor.getString(0);

                if (mimeType.equals(CommonDataKinds.Email.CONTENT_ITEM_TYPE)) {

                    boolean isEmailExists = false;

                    // The whole list is scanned for every row and the scan continues after a
                    // match.
                    for (ContactInfo contactInfo : emailContacts) {

                        if (contactInfo.getAddress().equals(cursor.getString(1))) {

                            isEmailExists = true;
                        }
                    }

                    if (!isEmailExists) {

                        // ContactInfo receives the address, the type code and the label from
                        // columns 1 to 3.
                        emailContacts.add(new ContactInfo(cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
                    }
                }
            } while (cursor.moveToNext());
        }

        if (emailContacts.size() > 0) {

            showEmailList();
        }
    }

    /**
     * Unlike the email section, no container visibility changes here; the click listener is given
     * the adapter along with the fragment.
     */
    private void showPhoneList() {

        if (getView() == null) {
            return;
        }

        ContactNumberAdapter adapter = new ContactNumberAdapter(this);
        ListView listView = (ListView) getView().findViewById(R.id.lv_phone_contact_details);
        listView.setDivider(null);
        listView.setAdapter(adapter);
        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        listView.setOnItemClickListener(new ContactDetailsItemClickListener(this, adapter));
    }

    /**
     * Same deduplication as for emails, but numbers compare as exact strings, so "555 1234" and
     * "5551234" both stay.
     */
    private void readPhoneContacts(Cursor cursor) {

        phoneContacts = new ArrayList<>();

        if (cursor.moveToFirst()) {

            do {
                String mimeType = cursor.getString(0);

                if (mimeType.equals(CommonDataKinds.Phone.CONTENT_ITEM_TYPE)) {

                    boolean isPhoneExists = false;

                    for (ContactInfo contactInfo : phoneContacts) {

                        if (contactInfo.getAddress().equals(cursor.getString(1))) {

                            isPhoneExists = true;
                        }
                    }

                    if (!isPhoneExists) {

                        phoneContacts.add(new ContactInfo(cursor.getString(1), cursor.getInt(2), cursor.getString(3)));
                    }
                }

            } while (cursor.moveToNext());
        }

        if (phoneContacts.size() > 0) {

            showPhoneList();
        }
    }

    /**
     * Shows the contact's photo, falling back to the default contact icon; the first blob that
     * decodes wins, and the method returns early after closing the cursor.
     */
    private void loadContactPhoto() {

        if (getView() == null) {
            return;
        }

        ImageView avatar = (ImageView) getView().findViewById(R.id.iv_contact_details_avatar);
        String[] projection = new String[]{CommonDataKinds.Photo.PHOTO};
        String selection = Data.LOOKUP_KEY + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] selectionArgs = new String[]{lookupKey, CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);

        if (cursor.moveToFirst()) {

            do {
                // A decode failure only sets the default icon and moves on, so a later photo row
                // can still replace it.
                if (cursor.getBlob(0) != null) {
                    try {
                        byte[] data = cursor.getBlob(0);
                        avatar.setImageBitmap(BitmapFactory.decodeByteArray(data, 0, data.length));
                        cursor.close();
                        return;
                    } catch (Exception e) {
                        avatar.setImageResource(R.drawable.ic_contact);
                    }
                }
            } while (cursor.moveToNext());

        } else {
            avatar.setImageResource(R.drawable.ic_contact);
        }

        // Reached only when no row produced a bitmap, so the default icon is the final state on
        // this path.
        avatar.setImageResource(R.drawable.ic_contact);
        cursor.close();
    }

    /**
     * The extra keys match those AddingQuickDialEntityFragment.onViewCreated reads; contactName is
     * null if no name row was found.
     */
    public void openAddQuickDial(String number) {

        Intent intent = new Intent(context, AddingQuickDialEntityActivity.class);
        intent.putExtra("fromContacts", true);
        intent.putExtra("LOOKUP_KEY", lookupKey);
        intent.putExtra("CONTACT_NAME", contactName);
        intent.putExtra("CONTACT_PHONE_NUMBER", number);
        startActivity(intent);
    }

    /**
     * Formats the number and, if the result is not empty, returns it with the actionCall action
     * and closes this activity; an empty formatted number leaves the screen open.
     */
    public void returnCallNumber(String number) {

        if (null == getActivity()) {
            return;
        }

        String formattedNumber = PhoneNumberFormatter.format(number);

        if (formattedNumber.length() > 0) {

            Intent intent = new Intent();
            intent.putExtra("numberForCall", formattedNumber);
            intent.putExtra("onResultAction", "actionCall");

            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.contact_details_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (null != getActivity().getActionBar()) {

            ActionBar actionBar = getActivity().getActionBar();
            actionBar.setTitle("Contacts");
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.transparent);
        }

        // context and lookupKey must be set before loadContactPhoto and loadContactData, which
        // both query through them.
        context = getActivity().getApplicationContext();
        layoutInflater = LayoutInflater.from(context);

        Intent intent = getActivity().getIntent();
        lookupKey = intent.getStringExtra("LOOKUP_KEY");

        // The photo loads first and returns early without a view; loadContactData still runs its
        // query.
        loadContactPhoto();
        loadContactData();
    }
}
