/*
 * Lets the user save a name and phone number as a quick-dial favorite, either typed in or
 * pre-filled from a contact. A register click formats the number, URL-encodes the name and
 * requests the account's expiration value. The callback hands that response to addQuickDial, which
 * sends a second request carrying the expiration as the validation parameter. The outcome comes
 * back through the static entry points to showAddSuccess, which closes the activity, or to
 * showAddFailure, which hides progress and keeps the screen open for another try. Views and
 * context set in onViewCreated must exist before any click or callback reaches them.
 */
package com.eltaria.plus.fragment;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.content.api.GetExpirationDateResponse;

import unnamed.AddQuickDialCallback;
import unnamed.AddQuickDialExpirationCallback;
import unnamed.PhoneNumberFormatter;
import unnamed.ApiKeys;
import unnamed.HttpRequest;
import unnamed.UrlUtil;

public class AddingQuickDialEntityFragment extends Fragment implements View.OnClickListener {

    /**
     * Holds the runtime class name, so a subclass would report its own name through getClassName.
     */
    private final String className = getClass().getName();

    /**
     * Static, so the lookup key from the last fromContacts launch is shared by every instance of
     * this fragment.
     */
    private static String lookupKey;
    /**
     * Holds the raw intent name after a contact launch, but the URL-encoded form once
     * submitRegistration has run; phoneNumber is likewise replaced by the formatted input.
     */
    private String contactName;
    private String phoneNumber;

    private LayoutInflater layoutInflater;
    private LinearLayout progressBar;
    private EditText nameEdit;
    private EditText phoneEdit;
    private Button registerButton;
    private Context context;

    private boolean fromContacts;

    // Entry points used by the request callbacks.
    public static void notifyAddSuccess(AddingQuickDialEntityFragment fragment) {

        fragment.showAddSuccess();
    }

    public static void onExpirationReceived(AddingQuickDialEntityFragment fragment, GetExpirationDateResponse response) {

        fragment.addQuickDial(response);
    }

    public static void notifyAddFailure(AddingQuickDialEntityFragment fragment) {

        fragment.showAddFailure();
    }

    public static String getClassName(AddingQuickDialEntityFragment fragment) {

        return fragment.className;
    }

    /**
     * Shows the contact's photo, falling back to the default contact icon. The query asks for
     * photo rows matching lookupKey, and the first blob that decodes wins: the cursor is closed
     * and the method returns early.
     */
    private void loadContactPhoto() {

        if (getView() == null) {
            return;
        }

        ImageView avatar = (ImageView) this.getView().findViewById(R.id.iv_quick_dial_avatar);
        String[] projection = new String[]{CommonDataKinds.Photo.PHOTO};
        String selection = Data.LOOKUP_KEY + " = ? AND " + ContactsContract.Data.MIMETYPE + " = ?";
        String[] selectionArgs = new String[]{lookupKey, CommonDataKinds.Photo.CONTENT_ITEM_TYPE};
        Cursor cursor = context.getContentResolver().query(ContactsContract.Data.CONTENT_URI, projection, selection, selectionArgs, null);

        if (cursor.moveToFirst()) {

            do {
                // A decode failure only sets the default icon and moves on to the next photo row,
                // so a later blob that decodes can still replace it.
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

        // Reached only when no row produced a bitmap, including after a caught failure, so the
        // default icon is the final state on this path.
        avatar.setImageResource(R.drawable.ic_contact);
        cursor.close();
    }

    /**
     * Second step of the add flow, reached through onExpirationReceived with the response of the
     * expiration request.
     */
    private void addQuickDial(GetExpirationDateResponse getExpirationDateResponse) {

        String expiration = getExpirationDateResponse.getExpiration();

        // An empty expiration or the literal "0" means no add request is sent; for example, "0"
        // goes straight to showAddFailure.
        if (expiration.length() > 0 && !expiration.equals("0")) {

            // Name and number are appended exactly as submitRegistration left them: the name
            // URL-encoded and the number formatted.
            new HttpRequest().execute(
                    "https://api.voip-service.example/app/dialer/addquickdial.php?" + ApiKeys.buildApiKeyParam() +
                            "&countrycode=" + String.valueOf(CallPlusApp.getCountryCode()) +
                            "&phone=" + CallPlusApp.getPhoneAccount() +
                            "&validation=" + expiration +
                            "&numbertoadd=" + phoneNumber +
                            "&nametoadd=" + contactName
                    , new AddQuickDialCallback(this));
        } else {
            showAddFailure();
        }
    }

    /**
     * Returns without effect if the fragment is detached, because the toast and finish both need
     * the hosting activity.
     */
    private void showAddSuccess() {

        if (getActivity() == null) {
            return;
        }

        // Uri.decode reverses the URL encoding applied in submitRegistration, so the toast shows
        // the name as typed.
        Toast toast = Toast.makeText(context, Uri.decode(contactName) + " added to the Favorites", Toast.LENGTH_SHORT);
        toast.show();

        getActivity().finish();
    }

    private void showAddFailure() {

        if (getActivity() == null) {
            return;
        }

        // Progress is hidden only on failure; on success the activity finishes instead.
        hideProgress();

        Toast toast = Toast.makeText(context, "Failure of the adding entity to the Favorites", Toast.LENGTH_SHORT);
        toast.show();
    }

    private void hideProgress() {

        progressBar.setVisibility(View.GONE);
    }

    private void showProgress() {

        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * First step of the add flow, run when the register button is clicked.
     */
    private void submitRegistration() {

        phoneNumber = PhoneNumberFormatter.format(String.valueOf(phoneEdit.getText()));
        // Writing the formatted number back shows the user exactly what will be sent.
        phoneEdit.setText(phoneNumber);

        contactName = UrlUtil.encodeUrlParam(String.valueOf(nameEdit.getText()));

        // Only a null from the formatter or encoder stops here; an empty string passes and is
        // caught by the length test below, so an empty name gives the "incorrect" toast.
        if (null == contactName || null == phoneNumber) {

            if (getActivity() != null) {

                Toast toast = Toast.makeText(context, "Contact name and phone number are required", Toast.LENGTH_SHORT);
                toast.show();
            }

            return;
        }

        if (contactName.length() > 0 && phoneNumber.length() > 0) {

            // Progress stays visible until showAddFailure hides it or a successful add closes the
            // activity.
            showProgress();

            phoneEdit.setText(phoneNumber);

            new HttpRequest().execute(
                    "https://api.voip-service.example/app/dialer/getexpirationdate.php?" + ApiKeys.buildApiKeyParam() +
                            "&countrycode=" + String.valueOf(CallPlusApp.getCountryCode()) +
                            "&phone=" + CallPlusApp.getPhoneAccount()
                    , new AddQuickDialExpirationCallback(this));

        } else {

            if (getActivity() != null) {

                Toast toast = Toast.makeText(context, "Contact name or phone number are incorrect", Toast.LENGTH_SHORT);
                toast.show();
            }
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnAddingQuickDialScreenRegister:

                submitRegistration();
                break;

            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.adding_quick_dial_entity_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // fromContacts is read first because it decides both the action bar title and whether the
        // fields are pre-filled.
        Intent intent = getActivity().getIntent();

        if (intent.getBooleanExtra("fromContacts", false)) {

            fromContacts = true;
        }

        if (null != getActivity().getActionBar()) {

            ActionBar actionBar = getActivity().getActionBar();

            if (fromContacts) {

                actionBar.setTitle("Contact Details");

            } else {

                actionBar.setTitle("Favorites");
            }

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setIcon(R.drawable.transparent);
        }

        // context is assigned before loadContactPhoto, which queries through it, and it is what
        // the toasts use.
        context = getActivity().getApplicationContext();
        layoutInflater = LayoutInflater.from(context);

        if (null == getView()) {
            return;
        }

        progressBar = (LinearLayout) getView().findViewById(R.id.ll_adding_quick_dial_entity_progress_bar);

        nameEdit = (EditText) getView().findViewById(R.id.etQuickName);
        phoneEdit = (EditText) getView().findViewById(R.id.etQuickPhone);

        // From a contact, the header row is shown and the name and number come from the same extra
        // keys that ContactDetailsFragment.openAddQuickDial fills.
        if (fromContacts) {

            getView().findViewById(R.id.ll_quick_dial_top).setVisibility(View.VISIBLE);

            lookupKey = intent.getStringExtra("LOOKUP_KEY");
            contactName = intent.getStringExtra("CONTACT_NAME");
            phoneNumber = intent.getStringExtra("CONTACT_PHONE_NUMBER");

            loadContactPhoto();

            ((TextView) getView().findViewById(R.id.tv_adding_item_quick_dial_name)).setText(contactName);
            // The edit field shows the formatted number while phoneNumber keeps the raw extra
            // until submitRegistration reformats it from the field.
            phoneEdit.setText(PhoneNumberFormatter.format(phoneNumber));
            nameEdit.setText(contactName);
        }

        // The listener is attached only after the edit fields and progress bar are looked up, so a
        // click cannot reach submitRegistration before they exist.
        registerButton = (Button) getView().findViewById(R.id.btnAddingQuickDialScreenRegister);
        registerButton.setOnClickListener(this);
    }
}
