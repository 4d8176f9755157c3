/*
 * Covers the events tab inside MainActivity, ActivityDetailActivity and MyCollectionActivity, all
 * against TestServer. eventsList finds the ActivityFragment among the main activity's fragments
 * and waits until it has a view. selectEventsTab then waits for the tab's first load, taps the
 * events button and waits for the reload. icons reads the resource id behind each row's collect
 * drawable, and myEventIds asks App.getApi() directly, so a test can check what the server holds
 * after a tap. Tests that clear server data or stop the server call start() in finally.
 */
package cn.sh.library.app.net;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.bean.MyEventsBean;
import cn.sh.library.app.ui.ActivityDetailActivity;
import cn.sh.library.app.ui.LoginActivity;
import cn.sh.library.app.ui.MainActivity;
import cn.sh.library.app.ui.MyCollectionActivity;
import cn.sh.library.app.ui.fragment.ActivityFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The events tab with collecting, the event's own screen, and the reader's own events. */
@RunWith(RobolectricTestRunner.class)
public class EventsTest extends TestServer {

    /** The events tab's list, once MainActivity has made the tab. */
    private static RecyclerView eventsList(MainActivity main) throws Exception {
        // The fragment can exist before its view does, so both are checked.
        await(() -> tab(main) != null && tab(main).getView() != null);
        return tab(main).getView().findViewById(R.id.recyclerView);
    }

    /** Waits for the tab's first load, selects the tab and waits for the reload that this starts. */
    private static RecyclerView selectEventsTab(MainActivity main) throws Exception {
        RecyclerView list = eventsList(main);
        // Waiting for the first load's eight items keeps it apart from the reload that the tap
        // below starts.
        await(() -> count(list) == 8);
        click(main.findViewById(R.id.rb_activity));
        // The events tab is page 1 of the main pager.
        assertEquals(1, ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem());
        // The reload counts as done once the spinner has stopped and at least two rows are laid
        // out, because callers index rows 0 and 1.
        await(() -> !spinning(tab(main).getView().findViewById(R.id.refreshLayout))
                && list.getChildCount() >= 2);
        return list;
    }

    private static Fragment tab(MainActivity main) {
        // Returns the first ActivityFragment found, or null until the pager has made one; callers
        // poll with await.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof ActivityFragment) return f;
        }
        return null;
    }

    /** The icon resource that each shown row's collect button has. */
    private static List<Integer> icons(RecyclerView list) {
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            ImageView icon = list.getChildAt(i).findViewById(R.id.iv_collect);
            // getCreatedFromResId gives the resource the drawable was loaded from, which can be
            // compared with R.mipmap values.
            icons.add(shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        return icons;
    }

    private static List<String> myEventIds() {
        List<String> ids = new ArrayList<>();
        // Only page "1" is asked for, so only ids on the first page are returned.
        for (MyEventsBean.ResultBean.DatasBean e : App.getApi().getMyEvents(Collections.singletonMap("page", "1"))
                .blockingFirst().getResult().getDatas()) {
            // getV2 holds the event id compared with values such as "e01".
            ids.add(e.getV2());
        }
        return ids;
    }

    @Test
    public void eventsTabCollectsAndUncollects() throws Exception {
        login("31000000001", "123456");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = selectEventsTab(main);
        assertEquals("　　　城市历史讲座：外滩的百年", texts(list, R.id.tv_title).get(0));
        // For this reader the first event starts uncollected and the second starts collected.
        int collect = R.mipmap.activity_collect, collected = R.mipmap.activity_collected;
        assertEquals(Arrays.asList(collect, collected), icons(list).subList(0, 2));

        // Each tap flips its row's state. After both taps the server's list for this reader holds
        // only e01, the event from row 0.
        list.getChildAt(0).findViewById(R.id.iv_collect).performClick();
        await(() -> icons(list).get(0) == collected);
        assertEquals("加入活动收藏成功", ShadowToast.getTextOfLatestToast());
        list.getChildAt(1).findViewById(R.id.iv_collect).performClick();
        await(() -> icons(list).get(1) == collect);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("e01"), myEventIds());

        // Tapping the row itself, not its icon, opens the event's screen with the event id as the
        // "id" extra.
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("e01", detail.getStringExtra("id"));
        // The detail activity is built from the captured intent, so it loads the same event the
        // list showed.
        View event = Robolectric.buildActivity(ActivityDetailActivity.class, detail).setup().get().findViewById(R.id.ly_event);
        await(() -> event.getVisibility() == View.VISIBLE);
        // Title, tag, start time, end time and address must match list row 0 text for text.
        for (int id : new int[]{R.id.tv_title, R.id.tv_tag, R.id.tv_start_time, R.id.tv_end_time, R.id.tv_address}) {
            assertEquals(texts(list, id).get(0), ((TextView) event.findViewById(id)).getText().toString());
        }
        // The collect state made in the list is also shown on the event's own screen.
        assertEquals(collected, shadowOf(((ImageView) event.findViewById(R.id.iv_collect)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anUnknownEventShowsTheServersMessage() throws Exception {
        // e99 is an id the server has no event for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityDetailActivity.class).putExtra("id", "e99");
        ActivityDetailActivity detail = Robolectric.buildActivity(ActivityDetailActivity.class, intent).setup().get();
        await(() -> "没有这个活动".equals(ShadowToast.getTextOfLatestToast()));
        // When the load fails, the event layout stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.ly_event).getVisibility());
    }

    @Test
    public void collectingNeedsALogin() throws Exception {
        // No login here, unlike the first test.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = selectEventsTab(main);
        // The tap toasts a login prompt, starts LoginActivity and leaves row 1's icon unchanged.
        list.getChildAt(1).findViewById(R.id.iv_collect).performClick();
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(R.mipmap.activity_collect, (int) icons(list).get(1));
    }

    @Test
    public void aFirstEmptyMonthSwitchesThePagerToTheEventsTab() throws Exception {
        // The server has no events at all, so this month really comes back empty.
        Object data = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(TestServer.class, "server"), "data");
        ((List<?>) ReflectionHelpers.getField(data, "events")).clear();
        try {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            RecyclerView list = eventsList(main);
            // The pager reaches page 1 without any tap: the empty first month moves it there.
            await(() -> ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem() == 1);
            assertTrue(((RadioButton) main.findViewById(R.id.rb_activity)).isChecked());
            // Selecting the tab loads again; this second empty month shows the empty view.
            await(() -> count(list) == 1 && list.getChildCount() == 1);
            assertEquals("本月暂无活动", ((TextView) list.getChildAt(0)).getText().toString());
        } finally {
            start();
        }
    }

    @Test
    public void myEventsListUncollectAndDetail() throws Exception {
        login("31000000003", "abc123");
        MyCollectionActivity a = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Reader 31000000003 has two collected events.
        await(() -> count(list) == 2 && list.getChildCount() == 2);
        // A refresh that fails ends its spinner.
        stop();
        try {
            ViewGroup refresh = a.findViewById(R.id.refreshLayout);
            drag(refresh, 50, 600);
            assertTrue(spinning(refresh));
            await(() -> !spinning(refresh));
        } finally {
            start();
        }
        login("31000000003", "abc123");
        // The titles begin with full-width spaces, and the expected strings keep them.
        assertEquals(Arrays.asList("　　　城市历史讲座：外滩的百年", "　　　诗词之美讲座"), texts(list, R.id.tv_title));
        assertEquals(Arrays.asList("讲座", "讲座"), texts(list, R.id.tv_tag));

        // Row 1 is event e06; the tap only starts the activity, with its id as the extra.
        list.getChildAt(1).performClick();
        assertEquals("e06", shadowOf(a).getNextStartedActivity().getStringExtra("id"));
        // On this screen uncollecting removes the row instead of changing its icon, so the count
        // drops to one.
        list.getChildAt(0).findViewById(R.id.iv_collect).performClick();
        await(() -> count(list) == 1);
        assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("　　　诗词之美讲座"), texts(list, R.id.tv_title));
        // The server side agrees: only e06 is still collected.
        assertEquals(Arrays.asList("e06"), myEventIds());
    }
}
