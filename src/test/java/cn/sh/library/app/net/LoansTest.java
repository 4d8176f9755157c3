/*
 * Covers the borrowed-books screen with "renew all" and the borrowing-history screen for readers
 * logged in through TestServer. As the assertions show, reader 1 has three loans, reader 2 has
 * none and reader 3 has one overdue loan. Expected due dates are worked out from LocalDate.now(),
 * so they track the day the tests run, while the history rows are checked against fixed dates.
 */
package cn.sh.library.app.net;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.util.Arrays;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.TestServer;
import cn.sh.library.app.bean.BorrowedBookInfo;
import cn.sh.library.app.ui.BookDetailActivity;
import cn.sh.library.app.ui.BorrowedBookActivity;
import cn.sh.library.app.ui.BorrowingHistoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Borrowed books with renewal, and borrowing history. */
@RunWith(RobolectricTestRunner.class)
public class LoansTest extends TestServer {

    @Test
    public void borrowedBooksRenewAllAndDetail() throws Exception {
        login("31000000001", "123456");
        BorrowedBookActivity a = Robolectric.buildActivity(BorrowedBookActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        // Three rows for reader 1's three loans.
        await(() -> count(list) == 3);
        assertEquals(Arrays.asList("呐喊", "活着", "红楼梦"), texts(list, R.id.tv_title));
        // Two loans can be renewed and the third cannot.
        assertEquals(Arrays.asList("可续借", "可续借", "不可续借"), texts(list, R.id.tv_tag));
        // The first loan is due ten days from today.
        assertEquals(LocalDate.now().plusDays(10).toString(), texts(list, R.id.tv_expiration_time).get(0));
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_right).getVisibility());

        // After renewing all, every tag reads non-renewable and the "renew all" label is hidden.
        click(a.findViewById(R.id.rl_right));
        await(() -> texts(list, R.id.tv_tag).equals(Arrays.asList("不可续借", "不可续借", "不可续借")));
        assertEquals("续借成功", ShadowToast.getTextOfLatestToast());
        // The due date moves from today plus 10 to today plus 40, thirty days later.
        assertEquals(LocalDate.now().plusDays(40).toString(), texts(list, R.id.tv_expiration_time).get(0));
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());

        // Row 1, 活着, opens the detail screen for book b0018.
        list.getChildAt(1).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(BookDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("b0018", detail.getStringExtra("bookId"));
    }

    @Test
    public void renewIsRefusedWithNothingToRenew() throws Exception {
        // No loans: the screen refuses before asking the server.
        login("31000000002", "654321");
        BorrowedBookActivity none = Robolectric.buildActivity(BorrowedBookActivity.class).setup().get();
        RecyclerView empty = none.findViewById(R.id.recyclerView);
        // A count of one with a single child means only the empty view is shown.
        await(() -> count(empty) == 1 && empty.getChildCount() == 1);
        assertEquals("暂无借阅图书", ((TextView) empty.getChildAt(0)).getText().toString());
        click(none.findViewById(R.id.rl_right));
        assertEquals("没有借书，无法办理续借", ShadowToast.getTextOfLatestToast());
        // No dialog was ever shown, so the refusal came before any dialog opened.
        assertNull(ShadowDialog.getLatestDialog());

        // Only an overdue loan: "renew all" is hidden, and the server renews nothing.
        login("31000000003", "abc123");
        BorrowedBookActivity a = Robolectric.buildActivity(BorrowedBookActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        await(() -> count(list) == 1 && list.getChildCount() == 1);
        assertEquals(View.GONE, a.findViewById(R.id.tv_right).getVisibility());
        assertEquals(Arrays.asList("不可续借"), texts(list, R.id.tv_tag));
        // The toast count is kept so the test can show that the renew attempt adds no toast.
        int toasts = ShadowToast.shownToastCount();
        click(a.findViewById(R.id.rl_right));
        // The tap opens a dialog; waiting until it is no longer showing means the request has
        // finished.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(toasts, ShadowToast.shownToastCount());
        // Read straight from the API: the due date is still two days ago and renewing is still
        // refused.
        BorrowedBookInfo info = App.getApi().borrowedBookInfo().blockingFirst();
        assertEquals(LocalDate.now().minusDays(2).toString(), info.getBooks().get(0).getDuetime());
        assertFalse(info.isCanrenew());
    }

    @Test
    public void historyShowsItsFirstPage() throws Exception {
        login("31000000001", "123456");
        BorrowingHistoryActivity a = Robolectric.buildActivity(BorrowingHistoryActivity.class).setup().get();
        RecyclerView list = a.findViewById(R.id.recyclerView);
        ViewGroup refresh = a.findViewById(R.id.refreshLayout);
        // The first page of history holds ten rows.
        await(() -> count(list) == 10);
        // Each row shows "date | branch", for borrowing and for the due date.
        assertEquals("2024-12-03 | 总馆", texts(list, R.id.tv_borrow).get(0));
        assertEquals("2024-12-20 | 徐汇分馆", texts(list, R.id.tv_due).get(0));
        // A pull down asks for page 1 again, which replaces the rows.
        drag(refresh, 100, 500);
        assertTrue(spinning(refresh));
        await(() -> !spinning(refresh));
        assertEquals(10, count(list));

        list.getChildAt(0).performClick();
        // Tapping a history row opens the detail screen with that row's book id, here b0002.
        assertEquals("b0002", shadowOf(a).getNextStartedActivity().getStringExtra("bookId"));
    }
}
