/*
 * Tests the branch list, the nearby list and a branch's detail screen against TestServer. pick
 * opens a filter's popup and taps one entry. started joins the next started activity's short class
 * name and one string extra into a single string, so one assertion checks both. The paging tests
 * count rows after each pullUp, and the nearby and detail tests set up location or permissions
 * through Robolectric shadows before building the activity.
 */
package cn.sh.library.app.net;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.ui.LibarayListActivity;
import cn.sh.library.app.ui.LibraryDetailActivity;
import cn.sh.library.app.ui.MapActivity;
import cn.sh.library.app.ui.NearLibarayActivity;
import cn.sh.library.app.utils.LocationUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Branches: the filtered and paged list, the nearby list, a branch's detail. */
@RunWith(RobolectricTestRunner.class)
public class LibrariesTest extends TestServer {

    /** Opens a filter's popup and picks its entry at index. */
    private static void pick(LibarayListActivity a, int filter, int index) {
        click(a.findViewById(filter));
        View pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The index is a child position in the popup's RecyclerView, so it counts only entries
        // that are laid out.
        click(((RecyclerView) pop.findViewById(R.id.recyclerView)).getChildAt(index));
    }

    private static String started(android.app.Activity a, String extra) {
        Intent intent = shadowOf(a).getNextStartedActivity();
        // getShortClassName is relative to the package, for example ".ui.LibraryDetailActivity"; a
        // missing extra is printed as "null".
        return intent.getComponent().getShortClassName() + " " + intent.getStringExtra(extra);
    }

    @Test
    public void branchesFilterOpenAndMap() throws Exception {
        LibarayListActivity a = Robolectric.buildActivity(LibarayListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // The first page holds ten branches, with the main library first.
        await(() -> count(list) == 10);
        assertEquals("总馆", texts(list, R.id.tv_name).get(0));

        // Area entry 2 sets the area label to 徐汇区 and leaves five branches.
        pick(a, R.id.ly_area, 2);
        await(() -> count(list) == 5);
        assertEquals("徐汇区", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());
        // Hierarchy entry 3 narrows the area's branches down to three.
        pick(a, R.id.ly_hierarchy, 3);
        await(() -> count(list) == 3);
        assertEquals(Arrays.asList("天平路街道图书馆", "田林街道图书馆", "漕河泾街道图书馆"), texts(list, R.id.tv_name));
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.tv_flg_chidlren).getVisibility());

        list.getChildAt(1).performClick();
        // Tapping a row starts the detail screen with that branch's libId, here XH0102.
        assertEquals(".ui.LibraryDetailActivity XH0102", started(a, "libId"));
        list.getChildAt(1).findViewById(R.id.img_go_nav).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // x, y and phone are string extras; they are joined with spaces for one comparison.
        assertEquals("31.1750 121.4230 021-55500013", map.getStringExtra("x") + " " + map.getStringExtra("y")
                + " " + map.getStringExtra("phone"));
        click(a.findViewById(R.id.tv_right));
        // The nearby list is started without a libId, so the extra reads "null".
        assertEquals(".ui.NearLibarayActivity null", started(a, "libId"));
    }

    @Test
    public void aPageOfFewerThanTenIsTheLast() throws Exception {
        LibarayListActivity a = Robolectric.buildActivity(LibarayListActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        ViewGroup refresh = a.findViewById(R.id.refresh_layout);
        await(() -> count(list) == 10);
        // Pages of 10, 10 and 4 give 24 rows; the third page has fewer than ten, so the next
        // pullUp returns false.
        assertTrue(pullUp(refresh));
        await(() -> count(list) == 20);
        assertTrue(pullUp(refresh));
        await(() -> count(list) == 24);
        assertFalse(pullUp(refresh));

        // A refresh with a filter starts over; two rows on the first page end it at once.
        pick(a, R.id.ly_hierarchy, 1);
        await(() -> count(list) == 2);
        assertFalse(pullUp(refresh));
        // Entry 0 brings back full pages, so paging works again.
        pick(a, R.id.ly_hierarchy, 0);
        await(() -> count(list) == 10);
        assertTrue(pullUp(refresh));
        await(() -> count(list) == 20);
    }

    @Test
    public void nearbyNearestFirstWithPagesDetailAndMapApp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The fix is given as last known GPS location, and the LocationUtil singleton is reset and
        // started, so the nearby list has a position to sort by.
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2330);
        here.setLongitude(121.5080);
        here.setTime(System.currentTimeMillis());
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(LocationManager.class));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ReflectionHelpers.setStaticField(LocationUtil.class, "sInstance", null);
        LocationUtil.getInstance(app).startMonitor();

        NearLibarayActivity a = Robolectric.buildActivity(NearLibarayActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        ViewGroup refresh = a.findViewById(R.id.refresh_layout);
        await(() -> count(list) == 10);
        // The nearest branch to the fix comes first.
        assertEquals("陆家嘴街道图书馆", texts(list, R.id.tv_name).get(0));
        // A load-more that fails, then one that works: the failed page comes.
        stop();
        try {
            // With the server stopped, the load-more still starts and its spinner stops when it
            // fails.
            assertTrue(pullUp(refresh));
            await(() -> !spinning(refresh));
        } finally {
            start();
        }
        // After start(), the next pullUp brings 20 rows, so the page that failed is asked for
        // again and not skipped.
        assertTrue(pullUp(refresh));
        await(() -> count(list) == 20);
        assertTrue(pullUp(refresh));
        await(() -> count(list) == 24);
        assertFalse(pullUp(refresh));

        // Scrolls the refresh layout's first child back to the top before row 0 is tapped.
        refresh.getChildAt(0).scrollTo(0, 0);
        list.getChildAt(0).performClick();
        assertEquals(".ui.LibraryDetailActivity PD0101", started(a, "libId"));
        list.getChildAt(0).findViewById(R.id.img_go_nav).performClick();
        // The map app is opened by a baidumap URI that carries the same coordinates as the fix set
        // above.
        assertEquals("baidumap://map/geocoder?location=31.2330,121.5080&src=andr.baidu.openAPIdemo",
                shadowOf(a).getNextStartedActivity().getDataString());
        // checkActivities(true) makes Robolectric refuse intents that no activity resolves, so the
        // same tap now takes the path that toasts instead.
        shadowOf(app).checkActivities(true);
        list.getChildAt(0).findViewById(R.id.img_go_nav).performClick();
        assertEquals("请安装百度地图", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void detailAsksToCallThenCallsAndShowsTheMap() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LibraryDetailActivity a = Robolectric.buildActivity(LibraryDetailActivity.class,
                new Intent(app, LibraryDetailActivity.class).putExtra("libId", "HP0101")).setup().get();
        // The name is empty until the detail for HP0101 has loaded.
        await(() -> ((TextView) a.findViewById(R.id.tv_name)).getText().length() > 0);
        assertEquals("外滩街道图书馆", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("电话：021-55500009", ((TextView) a.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals(View.GONE, a.findViewById(R.id.tv_flg_chidlren).getVisibility());

        // The prompt on opening is refused.
        a.getFragmentManager().findFragmentByTag("RxPermissions").onRequestPermissionsResult(1,
                new String[]{Manifest.permission.CALL_PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("禁止拨打电话权限无法使用拨号功能", ShadowToast.getTextOfLatestToast());

        // Once the permission is granted, the phone icon starts ACTION_CALL with a tel: URI of the
        // branch's number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        a.findViewById(R.id.img_phone_nav).performClick();
        Intent call = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL + " tel:021-55500009", call.getAction() + " " + call.getDataString());
        a.findViewById(R.id.img_go_nav).performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        // The map intent carries the branch's name and address as extras.
        assertEquals("外滩街道图书馆 黄浦区九江路 200 号", map.getStringExtra("title") + " " + map.getStringExtra("address"));
    }
}
