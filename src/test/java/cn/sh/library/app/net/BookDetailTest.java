/*
 * Drives BookDetailActivity against the TestServer backend and checks the book header, the
 * holdings list and its filter popup. open starts the activity with a bookId extra and keeps it in
 * detail, which every other helper reads, so open must run first. rows turns the recycler view's
 * children into "location type status" strings, filter sets options in the popup and submits them,
 * and tab switches between the two holdings tabs. The test that edits the server's book data by
 * reflection calls start() in a finally block.
 */
package cn.sh.library.app.net;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.ui.BookDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Book detail: the header, the holdings' two tabs and the filter popup. */
@RunWith(RobolectricTestRunner.class)
public class BookDetailTest extends TestServer {

    /**
     * Set by open; text, rows, filter and tab all read it.
     */
    private BookDetailActivity detail;

    private void open(String bookId) {
        // setup() takes the activity through create, start and resume, so the holdings load for
        // bookId begins before the test goes on.
        detail = Robolectric.buildActivity(BookDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), BookDetailActivity.class).putExtra("bookId", bookId))
                .setup().get();
    }

    private String text(int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    /** The holdings shown: "location type status" of each row. */
    private List<String> rows() {
        // idle(0) runs before every read, so each caller sees the list after the last filter or
        // tab change.
        idle(0);
        RecyclerView list = detail.findViewById(R.id.recyclerView);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only children holding a tv_type view count as holdings rows; any other child view is
            // skipped.
            if (row.findViewById(R.id.tv_type) != null) {
                // The status is cut at its first line break: a status of "在架\nmore" is read as
                // "在架".
                rows.add(((TextView) row.findViewById(R.id.tv_lib_address)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_type)).getText() + " "
                        + ((TextView) row.findViewById(R.id.tv_status)).getText().toString().split("\n")[0]);
            }
        }
        return rows;
    }

    /** Opens the filter popup, checks the given buttons, then taps reset (if asked) and submit. */
    private void filter(boolean reset, int... buttons) {
        click(detail.findViewById(R.id.img_screen));
        // The popup is taken to be the latest PopupWindow the shadow application recorded, so it
        // has to be the one this click opened.
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(pop.isShowing());
        for (int id : buttons) {
            pop.getContentView().findViewById(id).performClick();
        }
        // Reset comes after the buttons are checked, so with reset true the popup submits its
        // reset state and not the options just picked.
        if (reset) {
            pop.getContentView().findViewById(R.id.tv_reset).performClick();
        }
        pop.getContentView().findViewById(R.id.tv_submit).performClick();
        // Submitting must close the popup; the next filter call opens it again.
        assertFalse(pop.isShowing());
    }

    private void tab(int position) {
        TabLayout tabs = detail.findViewById(R.id.tab_layout);
        // As the assertions show, position 0 lists the main library's copies and position 1 the
        // branches' copies.
        tabs.getTabAt(position).select();
    }

    /** Status, type and main library or not are all applied, whichever tab or filter changes. */
    @Test
    public void headerTabsAndFilter() throws Exception {
        open("b0001");
        // Four rows on the first tab show the holdings have loaded before the header is checked.
        await(() -> rows().size() == 4);
        assertEquals("上海城市史", text(R.id.tv_name));
        assertEquals(detail.getString(R.string.txt_author, "张明"), text(R.id.tv_author));
        assertEquals(detail.getString(R.string.txt_ibsn, "9787100000011"), text(R.id.tv_ibsn));
        assertEquals(detail.getString(R.string.txt_press, "东方出版社"), text(R.id.tv_press));
        assertEquals("从开埠到今天的城市变迁。", text(R.id.tv_desc));
        filter(false, R.id.rb__book_status_1);
        assertEquals("[总馆 普通外借 在架, 总馆 阅览 在架]", rows().toString());
        filter(false, R.id.rb_col_status_3);
        assertEquals("[总馆 阅览 在架]", rows().toString());
        // The filter set on the first tab stays in force after the switch: the branch tab shows
        // only the matching on-shelf reading copy.
        tab(1);
        assertEquals("[浦东分馆 阅览 在架]", rows().toString());
        // Picking the "all" status drops the status condition, while the other button changes the
        // type condition.
        filter(false, R.id.rb__book_status_all, R.id.rb_col_status_1);
        assertEquals("[徐汇分馆 普通外借 在途, 黄浦分馆 普通外借 借出]", rows().toString());
        // A combination that matches no copy gives no rows at all.
        filter(false, R.id.rb__book_status_1, R.id.rb_col_status_2);
        assertTrue(rows().isEmpty());
        // Because reset wins over the checked buttons, all four branch copies come back and none
        // is at the main library.
        filter(true, R.id.rb__book_status_1, R.id.rb_col_status_3);
        assertEquals(4, rows().size());
        assertFalse(rows().toString().contains("总馆"));
    }

    /** A copy with no item status is listed, and the on-shelf filter leaves it out. */
    @Test
    public void aCopyWithNoStatusIsListed() throws Exception {
        // Walks server → data → books by reflection; the first copy of the first book gets a null
        // itemstatus.
        Object data = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(TestServer.class, "server"), "data");
        Object book = ((List<?>) ReflectionHelpers.getField(data, "books")).get(0);
        ReflectionHelpers.setField(((List<?>) ReflectionHelpers.getField(book, "copies")).get(0), "itemstatus", null);
        try {
            open("b0001");
            await(() -> rows().size() == 4);
            // The copy without a status shows an empty status, so the row ends with a space.
            assertEquals("总馆 普通外借 ", rows().get(0));
            filter(false, R.id.rb__book_status_1);
            assertEquals("[总馆 阅览 在架]", rows().toString());
        } finally {
            // start() is in finally so it runs even when an assertion above fails.
            start();
        }
    }

    /** A failed code in an HttpResult reaches BaseResultObserver's error path: its msg is shown. */
    @Test
    public void unknownBookShowsTheError() throws Exception {
        // "nope" is an id the server has no book for.
        open("nope");
        await(() -> "没有这本书".equals(ShadowToast.getTextOfLatestToast()));
        // The error leaves the holdings list with no rows.
        assertTrue(rows().isEmpty());
    }
}
