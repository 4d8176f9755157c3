/*
 * Robolectric tests of SearchActivity against the TestServer backend: one search is started by an
 * ISBN extra, one by the search button, and one after a type is picked in the popup list. Rows are
 * counted through the result list's adapter. The refresh layout's private noMoreData flag tells
 * whether the last page was reached. Paging is driven by scrolling the list far down, and one test
 * stops the server to make a load-more fail.
 */
package cn.sh.library.app.net;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.ui.BookDetailActivity;
import cn.sh.library.app.ui.SearchActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Search: the ISBN extra, paging and the last page, result to detail. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest extends TestServer {

    /**
     * Screen and result list set by open for the current test.
     */
    private SearchActivity search;
    private RecyclerView list;

    private void open(Intent intent) {
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        list = search.findViewById(R.id.recycle_result);
    }

    /**
     * Waits for an exact count, so a page that adds too many rows makes it wait and never succeed.
     */
    private void awaitRows(int rows) throws Exception {
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
    }

    /**
     * Reads the refresh layout's private field by reflection; it turns true once a page shorter
     * than ten rows has loaded.
     */
    private boolean lastPage() {
        return ReflectionHelpers.getField(search.findViewById(R.id.refresh_layout), "noMoreData");
    }

    @Test
    public void isbnExtraThenDetail() throws Exception {
        // The ISBN extra sets the type label to ISBN and starts the search with no tap.
        open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("ISBN", "9787100000011"));
        assertEquals("ISBN", ((TextView) search.findViewById(R.id.tv_type)).getText().toString());
        awaitRows(1);
        // Lets the list lay out so that child 0 exists before it is read and clicked.
        idle(0);
        assertEquals("上海城市史", ((TextView) list.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        list.getChildAt(0).performClick();
        Intent detail = shadowOf(search).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        // A result row opens the detail screen with that book's id.
        assertEquals("b0001", detail.getStringExtra("bookId"));
    }

    @Test
    public void pagesUntilFewerThanTen() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("上海");
        // The first page of this keyword is a full ten rows, so more pages may follow.
        click(search.findViewById(R.id.tv_search));
        awaitRows(10);
        assertFalse(lastPage());
        idle(0);
        // A load-more that fails, then one that works: the failed page comes.
        stop();
        // The server restarts in finally even if the wait fails, so later tests still reach it.
        try {
            // Scrolling far past the end triggers a load-more, which fails while the server is
            // stopped.
            list.scrollBy(0, 100000);
            await(() -> "网络连接失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast())
                    && !spinning(search.findViewById(R.id.refresh_layout)));
        } finally {
            start();
        }
        // Scrolling up and down again triggers a new load-more now that the server is back.
        list.scrollBy(0, -100);
        list.scrollBy(0, 100000);
        // Ten rows plus a second page of two; two is fewer than ten, so the last page is reached.
        awaitRows(12);
        assertTrue(lastPage());
    }

    /** An author search picked in the type list: three rows are the last page. */
    @Test
    public void fewerThanTenIsTheLastPage() throws Exception {
        open(new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        ((EditText) search.findViewById(R.id.et_search)).setText("鲁迅");
        // Opens the type popup; its second row is the author type, whose label is 人名.
        click(search.findViewById(R.id.ly_type));
        RecyclerView types = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.recyclerView);
        types.getChildAt(1).performClick();
        idle(0);
        assertEquals("人名", ((TextView) search.findViewById(R.id.tv_type)).getText().toString());
        // Picking a type with a keyword present runs the search: history hides and results show.
        assertEquals(View.GONE, search.findViewById(R.id.nestedSc_history).getVisibility());
        assertEquals(View.VISIBLE, search.findViewById(R.id.refresh_layout).getVisibility());
        awaitRows(3);
        assertTrue(lastPage());
    }
}
