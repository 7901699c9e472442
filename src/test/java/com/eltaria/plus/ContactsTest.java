/*
 * These tests cover the contact features over the three contacts that TestContactsProvider serves:
 * the Contacts tab list with its letter index and search highlighting, the details screen, what
 * happens when a number is tapped, and the quick dial add screen. Tests that talk to the server
 * sign in first. Details tests build ContactDetailsActivity directly with only a LOOKUP_KEY extra.
 * The add callbacks are also fed crafted JSON directly, so their error branches run without any
 * network.
 */
package com.eltaria.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.eltaria.plus.activity.AddingQuickDialEntityActivity;
import com.eltaria.plus.activity.ContactDetailsActivity;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.fragment.AddingQuickDialEntityFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.AddQuickDialCallback;
import unnamed.AddQuickDialExpirationCallback;

public class ContactsTest extends AppTestBase {

    /**
     * Renders a fresh row through the adapter's getView with no view to recycle, then reads the
     * TextView with textId, so it works for rows that are not on screen.
     */
    private static String row(ListView list, int position, int textId) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(textId)).getText().toString();
    }

    /**
     * The provider is registered before the build, so the lookup done during setup finds the
     * contact for lookupKey.
     */
    private static ContactDetailsActivity openDetails(String lookupKey) {
        Robolectric.setupContentProvider(TestContactsProvider.class, "com.android.contacts");
        Intent intent = new Intent().putExtra("LOOKUP_KEY", lookupKey);
        return Robolectric.buildActivity(ContactDetailsActivity.class, intent).setup().get();
    }

    @Test
    public void contactsTabListsIndexesAndHighlightsTheSearch() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        ListView contacts = main.findViewById(R.id.lv_contact_list);
        // The list fills in later, so the test waits for all three contacts before reading rows.
        waitFor(() -> contacts.getAdapter().getCount() == 3);
        assertEquals("Bob Stone", row(contacts, 1, android.R.id.text1));
        SectionIndexer index = (SectionIndexer) contacts.getAdapter();
        // 27 sections are a blank section followed by A to Z, the same string used on the next
        // line.
        assertEquals(27, index.getSections().length);
        // 'C' is at index 3 of that string, and its section starts at row 2, the third contact
        // after Anna and Bob.
        assertEquals(2, index.getPositionForSection(" ABCDEFGHIJKLMNOPQRSTUVWXYZ".indexOf('C')));

        // Filtering on "Bell" leaves two rows, and row 1 is "Carl Bell".
        MainFragmentChangeActivity.applyFilter(main, "Bell");
        waitFor(() -> contacts.getAdapter().getCount() == 2);
        Spanned name = (Spanned) ((TextView) contacts.getAdapter().getView(1, null, contacts)
                .findViewById(android.R.id.text1)).getText();
        assertEquals("Carl Bell", name.toString());
        TextAppearanceSpan[] spans = name.getSpans(0, name.length(), TextAppearanceSpan.class);
        assertEquals(1, spans.length);
        // One span covers characters 5 to 9 of "Carl Bell", which is exactly the matched "Bell"
        // after "Carl ".
        assertEquals(5, name.getSpanStart(spans[0]));
        assertEquals(9, name.getSpanEnd(spans[0]));
    }

    @Test
    public void detailsShowNameBirthdayAndLabelledAddressesOnce() {
        ContactDetailsActivity details = openDetails("anna");
        assertEquals("Anna Bell", ((TextView) details.findViewById(R.id.tv_contact_name)).getText().toString());
        assertEquals(View.VISIBLE, details.findViewById(R.id.ll_contact_details_birthday).getVisibility());
        assertEquals("1990-04-01", ((TextView) details.findViewById(R.id.tv_contact_details_birthday)).getText().toString());
        ImageView avatar = details.findViewById(R.id.iv_contact_details_avatar);
        // Anna has no photo, so the avatar comes from the ic_contact resource, checked through the
        // shadow's resource id.
        assertEquals(R.drawable.ic_contact, shadowOf(avatar.getDrawable()).getCreatedFromResId());

        ListView emails = details.findViewById(R.id.lv_email_contact_details);
        // A single email row: the address is listed once, with its type shown as the label.
        assertEquals(1, emails.getAdapter().getCount());
        assertEquals("anna@example.org", row(emails, 0, android.R.id.text1));
        assertEquals("WORK", row(emails, 0, android.R.id.text2));

        ListView phones = details.findViewById(R.id.lv_phone_contact_details);
        ListAdapter adapter = phones.getAdapter();
        assertEquals(2, adapter.getCount());
        // Standard phone types show as names such as MOBILE or HOME, and the custom type shows its
        // own label "Boat".
        assertEquals("MOBILE", row(phones, 0, android.R.id.text2));
        assertEquals("555 000 2222", row(phones, 1, android.R.id.text1));
        assertEquals("Boat", row(phones, 1, android.R.id.text2));

        ContactDetailsActivity noEmail = openDetails("bob");
        // Bob has no email and no birthday, so both sections are hidden rather than shown empty.
        assertEquals(View.GONE, noEmail.findViewById(R.id.ll_contact_details_email).getVisibility());
        assertEquals(View.GONE, noEmail.findViewById(R.id.ll_contact_details_birthday).getVisibility());
        assertEquals("HOME", row(noEmail.findViewById(R.id.lv_phone_contact_details), 0, android.R.id.text2));
    }

    @Test
    public void tappedNumberIsCalledOrAddedToQuickDial() {
        ContactDetailsActivity details = openDetails("anna");
        ListView phones = details.findViewById(R.id.lv_phone_contact_details);
        // Tapping a number records the contact's name in the app before the choice dialog opens.
        shadowOf(phones).performItemClick(0);
        assertEquals("Anna Bell", CallPlusApp.getCalledContactName());
        alert();
        // Choosing the positive button returns the number to the caller: the screen finishes with
        // RESULT_OK, numberForCall and onResultAction "actionCall".
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertTrue(details.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());
        assertEquals("15550001111", shadowOf(details).getResultIntent().getStringExtra("numberForCall"));
        assertEquals("actionCall", shadowOf(details).getResultIntent().getStringExtra("onResultAction"));

        details = openDetails("anna");
        shadowOf((ListView) details.findViewById(R.id.lv_phone_contact_details)).performItemClick(1);
        alert();
        // The negative button opens the quick dial add screen instead, filled with the name and
        // the digits of "555 000 2222".
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        AddingQuickDialEntityActivity adding = follow(details, AddingQuickDialEntityActivity.class);
        assertEquals(View.VISIBLE, adding.findViewById(R.id.ll_quick_dial_top).getVisibility());
        assertEquals("Anna Bell", ((TextView) adding.findViewById(R.id.tv_adding_item_quick_dial_name)).getText().toString());
        assertEquals("Anna Bell", ((EditText) adding.findViewById(R.id.etQuickName)).getText().toString());
        assertEquals("5550002222", ((EditText) adding.findViewById(R.id.etQuickPhone)).getText().toString());
    }

    @Test
    public void addingAQuickDialEntryChecksFieldsThenAddsOnTheServer() throws Exception {
        signIn(3);
        AddingQuickDialEntityActivity adding = Robolectric.buildActivity(AddingQuickDialEntityActivity.class).setup().get();
        // Both fields are empty, so only the error toast appears and nothing is sent.
        click(adding, R.id.btnAddingQuickDialScreenRegister);
        assertEquals("Contact name or phone number are incorrect", toast());

        ((EditText) adding.findViewById(R.id.etQuickName)).setText("Dan O'Hara");
        ((EditText) adding.findViewById(R.id.etQuickPhone)).setText("555-000-4444");
        // The dashes in "555-000-4444" are removed, so the server stores "5550004444", as the
        // getquickdial answer below shows.
        click(adding, R.id.btnAddingQuickDialScreenRegister);
        waitForToast("Dan O'Hara added to the Favorites");
        assertTrue(adding.isFinishing());
        assertEquals("[{\"name\":\"Dan O'Hara\",\"number\":\"5550004444\"}]",
                api("getquickdial.php?countrycode=1&phone=5551234567"));

        // With the server stopped, the add request fails. The screen stays open and its progress
        // bar is hidden again, so the user can retry.
        server.stop();
        AddingQuickDialEntityActivity offline = Robolectric.buildActivity(AddingQuickDialEntityActivity.class).setup().get();
        ((EditText) offline.findViewById(R.id.etQuickName)).setText("Dad");
        ((EditText) offline.findViewById(R.id.etQuickPhone)).setText("5550005555");
        click(offline, R.id.btnAddingQuickDialScreenRegister);
        waitForToast("Failure of the adding entity to the Favorites");
        assertFalse(offline.isFinishing());
        assertEquals(View.GONE, offline.findViewById(R.id.ll_adding_quick_dial_entity_progress_bar).getVisibility());
    }

    @Test
    public void addCallbacksReportServerErrorsAsFailures() {
        AddingQuickDialEntityActivity adding = Robolectric.buildActivity(AddingQuickDialEntityActivity.class).setup().get();
        AddingQuickDialEntityFragment fragment =
                (AddingQuickDialEntityFragment) adding.getSupportFragmentManager().findFragmentById(android.R.id.content);
        String failure = "Failure of the adding entity to the Favorites";

        // An expiration of "0" counts as a failure, just like an "ERROR" result, an empty object,
        // an empty array or HTTP 500. Each gives the same toast and leaves the screen open.
        new AddQuickDialExpirationCallback(fragment).onSuccess("[{\"expiration\":\"0\"}]");
        assertEquals(failure, toast());

        new AddQuickDialCallback(fragment).onSuccess("[{\"result\":\"ERROR\"}]");
        assertEquals(failure, toast());
        new AddQuickDialCallback(fragment).onSuccess("[{}]");
        assertEquals(failure, toast());
        new AddQuickDialExpirationCallback(fragment).onSuccess("[]");
        assertEquals(failure, toast());
        new AddQuickDialExpirationCallback(fragment).onStatusError(500);
        assertEquals(failure, toast());
        assertFalse(adding.isFinishing());
    }
}
