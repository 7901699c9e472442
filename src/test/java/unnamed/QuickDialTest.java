package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.eltaria.plus.AppTestBase;
import com.eltaria.plus.CallPlusApp;
import com.eltaria.plus.R;
import com.eltaria.plus.activity.MainFragmentChangeActivity;

import org.junit.Test;

import uk.co.senab.actionbarpulltorefresh.extras.actionbarsherlock.PullToRefreshLayout;

public class QuickDialTest extends AppTestBase {

    private MainFragmentChangeActivity main;
    private ListView list;

    private void addOnServer(String name, String number) throws Exception {
        api("addquickdial.php?countrycode=1&phone=5551234567&validation=" + CallPlusApp.getExpirationAccount()
                + "&nametoadd=" + name + "&numbertoadd=" + number);
    }

    private QuickDialFragment openTab() throws Exception {
        signIn(3);
        addOnServer("Mom", "5550001111");
        addOnServer("Dad", "5550002222");
        main = startMain();
        list = main.findViewById(R.id.lv_quick_dial_list);
        waitFor(() -> list.getAdapter().getCount() == 2 && !CallPlusApp.isQuickDialUpdateNow());
        return (QuickDialFragment) page(main, 2);
    }

    private static void pull(PullToRefreshLayout layout) {
        long now = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 5, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 10, 5 + layout.getHeight(), 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 5 + layout.getHeight(), 0));
    }

    @Test
    public void tabListsTheAccountsEntriesSyncedOnResume() throws Exception {
        openTab();
        assertEquals("Mom", ((TextView) list.getAdapter().getView(0, null, list).findViewById(android.R.id.text1)).getText().toString());
        assertEquals("5550002222", ((TextView) list.getAdapter().getView(1, null, list).findViewById(android.R.id.text2)).getText().toString());
    }

    @Test
    public void pullingDownSyncsOnceAndEndsTheIndicator() throws Exception {
        openTab();
        ((ViewPager) main.findViewById(R.id.vp_tabs)).setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        PullToRefreshLayout layout = main.findViewById(R.id.ptr_layout);

        // A sync already running is not doubled: the indicator ends at once.
        CallPlusApp.setQuickDialUpdating(true);
        pull(layout);
        assertFalse(layout.isRefreshing());
        CallPlusApp.setQuickDialUpdating(false);

        addOnServer("Aunt", "5550003333");
        pull(layout);
        assertTrue(layout.isRefreshing());
        assertTrue(CallPlusApp.isQuickDialUpdateNow());
        waitFor(() -> !layout.isRefreshing());
        assertEquals(3, list.getAdapter().getCount());
        assertFalse(CallPlusApp.isQuickDialUpdateNow());
    }

    @Test
    public void tappedEntryCallsThroughTheMainScreen() throws Exception {
        openTab();
        shadowOf(list).performItemClick(1);
        assertEquals("Dad", CallPlusApp.getCalledContactName());
        alert();
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, ((ViewPager) main.findViewById(R.id.vp_tabs)).getCurrentItem());
        assertEquals("5550002222", ((TextView) main.findViewById(R.id.tv_dialer_number)).getText().toString());
        waitFor(CallPlusApp::isUserCalling);
    }

    @Test
    public void tappedEntryIsRemovedOnTheServerAndTheListRefreshed() throws Exception {
        openTab();
        shadowOf(list).performItemClick(0);
        alert();
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("The number was removed from quick dial.", alertMessage());
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("[{\"name\":\"Dad\",\"number\":\"5550002222\"}]", api("getquickdial.php?countrycode=1&phone=5551234567"));
    }

    @Test
    public void removalFailuresShowTheFailureAlert() throws Exception {
        QuickDialFragment fragment = openTab();
        new QuickDialExpirationHandler(fragment).onSuccess("[{\"expiration\":\"0\"}]");
        assertEquals("The number could not be removed.", alertMessage());
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);
        new QuickDialResultHandler(fragment).onSuccess("[{\"result\":\"ERROR\"}]");
        assertEquals("The number could not be removed.", alertMessage());
        pressAlertButton(DialogInterface.BUTTON_POSITIVE);

        server.stop();
        shadowOf(list).performItemClick(0);
        alert();
        pressAlertButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("The number could not be removed.", alertMessage());
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void failedSyncClearsTheUpdatingFlagAndKeepsTheList() throws Exception {
        QuickDialFragment fragment = openTab();
        server.stop();
        CallPlusApp.setQuickDialUpdating(true);
        new QuickCallSync().syncQuickCalls(main, new QuickDialRefreshCallback(fragment));
        waitFor(() -> !CallPlusApp.isQuickDialUpdateNow());
        assertEquals(2, list.getAdapter().getCount());
    }
}
