package cn.sh.library.app.net;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.sh.library.app.App;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of netB's network tests. */
final class Net {

    /** Logs the reader in at the server and stores the uat, as a login does. */
    static void login(String card, String password) {
        App.getSputil().setUAT(App.getApi().login(card, password, false).blockingFirst().getUat());
    }

    /** Clicks a view, then idles, which also lets ButterKnife take the next click. */
    static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the view id in each row that the list shows, once it has been laid out. */
    static List<String> texts(RecyclerView list, int id) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Drags the refresh layout's content by a finger from y0 to y1 and lets go. */
    static void drag(View layout, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y1, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /** Scrolls the content to its end and pulls it up; true when a load began. */
    static boolean pullUp(ViewGroup layout) {
        layout.getChildAt(0).scrollTo(0, 1000000);
        drag(layout, 400, 50);
        return spinning(layout);
    }

    /** Whether the refresh layout shows its spinner, that is, a refresh or load runs. */
    static boolean spinning(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ProgressBar) {
                return layout.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }
}
