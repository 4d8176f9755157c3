/*
 * Robolectric tests of the search screen's history and keyword checks, run with no server. History
 * rows are saved by searching and read back by opening a new screen, which shows what SQLite
 * holds. Before each test the view-model factory's static instance is cleared, so each test's
 * screen gets a factory built on that test's Application.
 */
package cn.sh.library.app.offline;

import android.arch.lifecycle.ViewModelProvider;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.sh.library.app.R;
import cn.sh.library.app.ui.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static cn.sh.library.app.TestServer.click;
import static cn.sh.library.app.TestServer.idle;
import static cn.sh.library.app.TestServer.layOut;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The search screen's jobs that need no server: history with the type picker, empty keyword. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {

    /** The view-model factory keeps an earlier test's Application, and so its database, in a static. */
    @Before
    public void freshViewModelFactory() throws Exception {
        // Nulling the private static sInstance makes the next factory request build a new one for
        // the current Application.
        Field instance = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private static SearchActivity open() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        idle(0);
        return activity;
    }

    /**
     * Submits the way a keyboard search key does; the one-second idle lets the search and its
     * history write run.
     */
    private static void search(SearchActivity activity, String text) {
        EditText box = activity.findViewById(R.id.et_search);
        box.setText(text);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idle(1000);
    }

    /** The history rows that a screen shows, as "type name". */
    private static List<String> shownHistory(SearchActivity activity) {
        RecyclerView list = activity.findViewById(R.id.recycle_history);
        // Lays the list out first so its rows exist as children.
        layOut(list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // The type label already ends in a colon, so a row reads, for example, "书名: 上海".
            rows.add(((TextView) row.findViewById(R.id.tv_type)).getText() + " "
                    + ((TextView) row.findViewById(R.id.tv_name)).getText());
        }
        return rows;
    }

    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /**
     * The popup's rows must be laid out before the row at index can be clicked; index 1 is the 人名
     * type.
     */
    private static void pickType(SearchActivity activity, int index) {
        click(activity.findViewById(R.id.ly_type));
        View pop = latestPopup().getContentView();
        RecyclerView types = pop.findViewById(R.id.recyclerView);
        layOut(types);
        types.getChildAt(index).performClick();
        idle(0);
    }

    @Test
    public void historyIsKeptUpdatedAndCleared() {
        SearchActivity first = open();
        search(first, "上海");
        search(first, "鲁迅");
        // Repeats the first search, which moves that entry to the top instead of adding a second
        // one.
        search(first, "上海");
        pickType(first, 1);
        // The same text under 人名 is a separate entry from the one under 书名.
        search(first, "上海");
        // The first screen is finished so only the second one shows the history.
        first.finish();

        // A new screen reads the history back from SQLite: newest first, the repeated search
        // updated rather than added again, the same text under another type kept apart.
        SearchActivity second = open();
        // Newest first: 人名 上海 last searched, then 书名 上海 updated by its repeat, then 书名 鲁迅.
        assertEquals("[人名: 上海, 书名: 上海, 书名: 鲁迅]", shownHistory(second).toString());
        assertEquals(View.VISIBLE, second.findViewById(R.id.ly_search_title).getVisibility());

        // Deleting all empties the list and hides the history title.
        click(second.findViewById(R.id.img_del_all));
        assertEquals("[]", shownHistory(second).toString());
        assertEquals(View.GONE, second.findViewById(R.id.ly_search_title).getVisibility());
        // A fresh screen shows nothing, so the deletion reached the database.
        assertEquals("[]", shownHistory(open()).toString());
    }


    @Test
    public void emptyKeywordIsRefused() {
        SearchActivity activity = open();
        // With no keyword the search is refused: history stays visible, results stay hidden.
        click(activity.findViewById(R.id.tv_search));
        assertEquals("请输入关键字搜索", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nestedSc_history).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.refresh_layout).getVisibility());
        // A refused search writes no history.
        assertEquals("[]", shownHistory(open()).toString());
    }
}
