/*
 * These tests drive the main tab screen after signIn. They cover the five tab titles, the selected
 * colour and the action bar for each page, and the balance line fed by ExpirationDateCallback.
 * They also cover the options menu on each tab and the contact search, the trip from a contact to
 * its details and back to the dialer, the Services web screens that wait for a network, and
 * log-out from Settings. Tabs are switched through the tab strip views or the ViewPager, after
 * which the looper runs for a simulated second so the page change and its listeners finish.
 */
package com.eltaria.plus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import com.eltaria.plus.activity.CallLogActivity;
import com.eltaria.plus.activity.ContactDetailsActivity;
import com.eltaria.plus.activity.CoverageListActivity;
import com.eltaria.plus.activity.LoginActivity;
import com.eltaria.plus.activity.MainFragmentChangeActivity;
import com.eltaria.plus.activity.AddingQuickDialEntityActivity;
import com.eltaria.plus.activity.TermOfServiceActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import unnamed.ExpirationDateCallback;

public class MainScreenTest extends AppTestBase {

    private static ViewPager pager(Activity main) {
        return main.findViewById(R.id.vp_tabs);
    }

    private static View tab(Activity main, int position) {
        // The tab strip's first child holds one view per tab, in page order.
        return ((ViewGroup) ((ViewGroup) main.findViewById(R.id.stl_tabs)).getChildAt(0)).getChildAt(position);
    }

    private static int tabBackground(Activity main, int position) {
        // Reads the background as a ColorDrawable; a tab with any other drawable fails the cast.
        return ((ColorDrawable) tab(main, position).findViewById(R.id.ll_background_tab_nav).getBackground()).getColor();
    }

    private static void selectTab(Activity main, int position) {
        tab(main, position).performClick();
        // idleFor, not idle, also runs tasks that are delayed within that second, such as the
        // pager scrolling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void tabsSwitchTitleLookAndActionBar() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        int selected = main.getResources().getColor(R.color.tab_bar_background_color_selected);
        String[] titles = {"Contacts", "Dialer", "Quick Dial", "Services", "Settings"};
        for (int i = 0; i < 5; i++) {
            assertEquals(titles[i], ((TextView) tab(main, i).findViewById(R.id.tv_tab_title)).getText().toString());
        }
        assertEquals(selected, tabBackground(main, 0));
        assertEquals("Contacts", main.getActionBar().getTitle());

        selectTab(main, 1);
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals("Dialer", main.getActionBar().getTitle());
        // The Dialer page hides the action bar, and the Settings page shows it again.
        assertFalse(main.getActionBar().isShowing());
        assertEquals(selected, tabBackground(main, 1));
        assertEquals(main.getResources().getColor(R.color.tab_bar_background_color), tabBackground(main, 0));

        pager(main).setCurrentItem(4);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Settings", main.getActionBar().getTitle());
        assertTrue(main.getActionBar().isShowing());
        assertEquals(selected, tabBackground(main, 4));

        ActivityController<MainFragmentChangeActivity> bare = Robolectric.buildActivity(MainFragmentChangeActivity.class);
        // The theme is set before setup runs onCreate, so this activity has no action bar at all.
        // Switching through every tab from 4 down to 0 must still work.
        bare.get().setTheme(android.R.style.Theme_Holo_Light_NoActionBar);
        MainFragmentChangeActivity noBar = bare.setup().get();
        assertNull(noBar.getActionBar());
        for (int i = 4; i >= 0; i--) {
            selectTab(noBar, i);
        }
        assertEquals(0, pager(noBar).getCurrentItem());
    }

    @Test
    public void startFetchesTheBalanceIntoTheContactsTab() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        TextView days = main.findViewById(R.id.tvContactScreenActiveUntil);
        // A non-null current date means the balance reply has arrived.
        waitFor(() -> CallPlusApp.getCurrentDate() != null);
        assertEquals("You have 0 days of service", days.getText().toString());

        api("updatedate.php?countrycode=1&phone=5551234567&points=3");
        // Adding 3 days on the server and asking again changes the line from days left to an
        // "Active until" date.
        MainFragmentChangeActivity.updateMoneyBalance(main);
        waitFor(() -> days.getText().toString().startsWith("Active until"));
    }

    @Test
    public void daysLeftFollowTheServerDates() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        TextView days = main.findViewById(R.id.tvContactScreenActiveUntil);
        // Driven directly with JSON whose times are in seconds, so 86400 is one day.
        ExpirationDateCallback callback = new ExpirationDateCallback(main);

        // Expired a whole day ago: (-1 day) + 1 leaves no days.
        callback.onSuccess("[{\"current\":\"1000086400\",\"expiration\":\"1000000000\"}]");
        assertEquals("You have 0 days of service", days.getText().toString());

        // Less than a day left still counts as a day.
        callback.onSuccess("[{\"current\":\"1000000000\",\"expiration\":\"1000003600\"}]");
        assertTrue(days.getText().toString().startsWith("Active until "));

        // An unparsable answer leaves the line as it is.
        callback.onSuccess("[]");
        assertTrue(days.getText().toString().startsWith("Active until "));
        // The unreadable reply also leaves the stored expiration at the previous answer.
        assertEquals("1000003600", CallPlusApp.getExpirationAccount());
    }

    @Test
    public void menuFollowsTheTabAndSearchFiltersContacts() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        ListView contacts = main.findViewById(R.id.lv_contact_list);
        waitFor(() -> contacts.getAdapter().getCount() == 3);

        // On the Contacts page the menu offers search and hides add; on Quick Dial, tab 2, it is
        // the other way round.
        Menu menu = shadowOf(main).getOptionsMenu();
        MenuItem search = menu.findItem(R.id.menu_search);
        assertTrue(search.isVisible());
        assertFalse(menu.findItem(R.id.menu_add).isVisible());

        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("bell", false);
        waitFor(() -> contacts.getAdapter().getCount() == 2);
        assertEquals("bell", MainFragmentChangeActivity.getCurrentFilter(main));

        search.collapseActionView();
        waitFor(() -> contacts.getAdapter().getCount() == 3);
        // Collapsing the search clears the filter to an empty string and brings back all three
        // rows.
        assertEquals("", MainFragmentChangeActivity.getCurrentFilter(main));

        selectTab(main, 2);
        menu = shadowOf(main).getOptionsMenu();
        assertFalse(menu.findItem(R.id.menu_search).isVisible());
        MenuItem add = menu.findItem(R.id.menu_add);
        assertTrue(add.isVisible());
        main.onOptionsItemSelected(add);
        follow(main, AddingQuickDialEntityActivity.class);
    }

    @Test
    public void addButtonOpensServicesAndAContactsCallResultReachesTheDialer() throws Exception {
        signIn(3);
        MainFragmentChangeActivity main = startMain();
        click(main, R.id.tvContactScreenAdd);
        // The add link on the Contacts page jumps to page 3, Services.
        assertEquals(3, pager(main).getCurrentItem());

        selectTab(main, 0);
        ListView contacts = main.findViewById(R.id.lv_contact_list);
        waitFor(() -> contacts.getAdapter().getCount() == 3);
        // Row 1 is Bob, so the details screen is opened with lookup key "bob".
        shadowOf(contacts).performItemClick(1);
        Intent details = started(main, ContactDetailsActivity.class);
        assertEquals("bob", details.getStringExtra("LOOKUP_KEY"));

        Intent result = new Intent().putExtra("onResultAction", "actionCall").putExtra("numberForCall", "5550003333");
        // Delivered as if the details screen had finished. "actionCall" moves the pager to the
        // Dialer, page 1, puts the number in the dialer field and starts calling.
        shadowOf(main).receiveResult(details, Activity.RESULT_OK, result);
        assertEquals(1, pager(main).getCurrentItem());
        assertEquals("5550003333", ((TextView) main.findViewById(R.id.tv_dialer_number)).getText().toString());
        waitFor(CallPlusApp::isUserCalling);
    }

    @Test
    public void servicesOpenCoverageAndCallLogWhichRetryWithoutNetwork() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        click(main, R.id.btn_services_coverage);
        CoverageListActivity coverage = follow(main, CoverageListActivity.class);
        assertEquals("http://www.voip-service.example/coverage/",
                shadowOf((WebView) coverage.findViewById(R.id.wv_webview_fragment)).getLastLoadedUrl());

        click(main, R.id.btn_services_call_log);
        CallLogActivity callLog = follow(main, CallLogActivity.class);
        String url = shadowOf((WebView) callLog.findViewById(R.id.wv_webview_fragment)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://api.voip-service.example/app/dialer/calllog.php?apikey="));
        // The call log address ends with the stored account and DEVICE as query parameters.
        assertTrue(url, url.endsWith("&countrycode=1&phone=5551234567&uniqueid=" + DEVICE));

        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        // With no active network, each web screen shows the connection toast and loads nothing.
        // Once the network is back, each screen loads its page within 20 simulated seconds.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        click(main, R.id.btn_services_coverage);
        WebView offline = follow(main, CoverageListActivity.class).findViewById(R.id.wv_webview_fragment);
        click(main, R.id.btn_services_call_log);
        WebView offlineLog = follow(main, CallLogActivity.class).findViewById(R.id.wv_webview_fragment);
        assertEquals("Please check your connection", toast());
        assertNull(shadowOf(offline).getLastLoadedUrl());
        assertNull(shadowOf(offlineLog).getLastLoadedUrl());

        shadowOf(connectivity).setActiveNetworkInfo(network);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
        assertEquals("http://www.voip-service.example/coverage/", shadowOf(offline).getLastLoadedUrl());
        assertTrue(shadowOf(offlineLog).getLastLoadedUrl().contains("calllog.php"));
    }

    @Test
    public void settingsOpenTermsAndLogOut() throws Exception {
        signIn(0);
        MainFragmentChangeActivity main = startMain();
        click(main, R.id.btn_settings_term_of_service);
        follow(main, TermOfServiceActivity.class);

        // A "userLogin" preference is planted so the test can check that log-out removes it.
        main.getSharedPreferences("callPlusApp", Context.MODE_PRIVATE).edit().putString("userLogin", "x").commit();
        click(main, R.id.btn_settings_logout);
        started(main, LoginActivity.class);
        assertTrue(main.isFinishing());
        // Log-out clears the phone account and the device id and sets first run again, besides
        // starting login and finishing the main screen.
        assertNull(CallPlusApp.getPhoneAccount());
        assertNull(CallPlusApp.getDeviceUniqueId());
        assertTrue(CallPlusApp.isFirstRun());
        assertFalse(main.getSharedPreferences("callPlusApp", Context.MODE_PRIVATE).contains("userLogin"));
    }
}
