/*
 * Exercises MainActivity's home tab against TestServer in three states: logged out, logged in, and
 * holding a user token the server does not know. Before each test, grant gives the storage,
 * fine-location and phone-state permissions and clears LocationUtil's static sInstance by
 * reflection, so no instance from an earlier test is reused. openHome builds the activity and
 * waits for the banner pager. tapBanner and tap click a view and return the intent of the activity
 * it started, and badges counts the views in the overlay of the message icon's parent.
 */
package cn.sh.library.app.net;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.ui.BorrowedBookActivity;
import cn.sh.library.app.ui.DealCardActivity;
import cn.sh.library.app.ui.InboxActivity;
import cn.sh.library.app.ui.LoginActivity;
import cn.sh.library.app.ui.MainActivity;
import cn.sh.library.app.ui.SearchActivity;
import cn.sh.library.app.utils.LocationUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home tab: permissions, location, time, aat, banners, unread badge and its entries, the inbox. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest extends TestServer {

    /**
     * Set by openHome; the other helpers read both fields.
     */
    private MainActivity main;
    private ViewPager banners;

    @Before
    public void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        ReflectionHelpers.setStaticField(LocationUtil.class, "sInstance", null);
    }

    /** Opens the home tab and waits for its banners. */
    private void openHome() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The banner widget's first child is the ViewPager that holds the pages.
        banners = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        // Waits for an adapter and at least one page view, so tapBanner has children to check.
        await(() -> banners.getAdapter() != null && banners.getChildCount() > 0);
    }

    /** Taps the banner page shown and returns the screen it opens. */
    private Intent tapBanner(int position) {
        // Jumps to the page without smooth scrolling and then idles, so the pages are laid out
        // before their positions are compared.
        banners.setCurrentItem(position, false);
        idle(0);
        for (int i = 0; i < banners.getChildCount(); i++) {
            // The pager keeps neighbouring pages as children too, so the page on screen is the one
            // whose left edge equals the scroll offset; picking a child by index could tap the
            // wrong page.
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).performClick();
            }
        }
        // Robolectric returns null here when the click started nothing.
        return shadowOf(main).getNextStartedActivity();
    }

    private Intent tap(int id) {
        click(main.findViewById(id));
        return shadowOf(main).getNextStartedActivity();
    }

    /** The badge lies in the overlay of the message icon's parent. */
    private int badges() {
        ViewGroup parent = (ViewGroup) main.findViewById(R.id.img_msg).getParent();
        // mOverlayViewGroup is ViewOverlay's private group; it is null until something is added,
        // and that case counts as zero badges.
        ViewGroup overlay = ReflectionHelpers.getField(parent.getOverlay(), "mOverlayViewGroup");
        return overlay == null ? 0 : overlay.getChildCount();
    }

    @Test
    public void loggedOut() throws Exception {
        // A GPS fix at 31.2, 121.5 is fed to the shadow LocationManager before the home tab opens,
        // so a location is there when it is asked for.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        here.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(here);
        openHome();
        assertNotNull(LocationUtil.getInstance(main).getLocation());
        // An aat is stored even without a login.
        assertTrue(App.getSputil().getAAT().length() > 0);
        assertEquals(3, banners.getAdapter().getCount());
        assertEquals(0, badges());

        // Banner 0 opens DealCardActivity; building it from the intent checks the title it shows
        // and the URL its WebView loaded.
        DealCardActivity web = Robolectric.buildActivity(DealCardActivity.class, tapBanner(0)).setup().get();
        assertEquals("新书推荐", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://reads.example/#/newbooks", shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());

        assertEquals(SearchActivity.class.getName(), tap(R.id.ly_search).getComponent().getClassName());
        // Each entry passes its own toLogin code: 4 from the message icon and 3 from the first
        // function entry.
        Intent login = tap(R.id.img_msg);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(4, login.getIntExtra("toLogin", -1));
        login = tap(R.id.img_function_1);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(3, login.getIntExtra("toLogin", -1));
    }

    @Test
    public void loggedIn() throws Exception {
        login("31000000001", "123456");
        // The uat is kept before the home tab opens, because the expected banner URL is built from
        // it.
        String uat = App.getSputil().getUAT();
        openHome();
        // When logged in, the unread count shows as one badge.
        await(() -> badges() == 1);

        Intent page = tapBanner(2);
        assertEquals("数字阅读", page.getStringExtra("title"));
        // The URL joins the aat, the kept uat, the URL-encoded return path "%2Fdigital" (that is
        // "/digital") and from=app.
        assertEquals("https://reads.example/#/redirect?aat=" + App.getSputil().getAAT() + "&uat=" + uat
                + "&returnurl=%2Fdigital&from=app", page.getStringExtra("url"));
        assertEquals(BorrowedBookActivity.class.getName(), tap(R.id.img_function_1).getComponent().getClassName());

        Intent inbox = tap(R.id.img_msg);
        assertEquals(InboxActivity.class.getName(), inbox.getComponent().getClassName());
        RecyclerView messages = Robolectric.buildActivity(InboxActivity.class, inbox).setup().get().findViewById(R.id.recyclerView);
        await(() -> count(messages) == 4);
        // layOut comes after the count so the titles are read from laid-out rows.
        layOut(messages);
        assertEquals(Arrays.asList("预约到书", "活动报名成功", "还书提醒", "读者证升级"), texts(messages, R.id.tv_msg_title));
        // After the inbox has loaded, the server reports "0" unread.
        assertEquals("0", App.getApi().getUnReadCount().blockingFirst().getResult().getMessage());
    }

    /** A uat that the server no longer knows is dropped (401), so the inbox asks for a login again. */
    @Test
    public void staleLoginNeedsLoginBeforeInbox() throws Exception {
        // "expired" is a token the server does not know.
        App.getSputil().setUAT("expired");
        openHome();
        // The stored uat becomes empty once the 401 response has been handled.
        await(() -> App.getSputil().getUAT().isEmpty());
        assertEquals(0, badges());
        Intent login = tap(R.id.img_msg);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(4, login.getIntExtra("toLogin", -1));
    }
}
