package cn.sh.library.app;

import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.AfterClass;
import org.junit.BeforeClass;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import stubserver.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app tests' helpers. The stand-in server runs inside a test on the port of the app's setting;
 * a test class that extends this one has a fresh server for its tests.
 */
public abstract class TestServer {

    private static StubServer server;

    /** Starts a fresh server: its state comes anew from the data file. */
    @BeforeClass
    public static void start() throws IOException {
        stop();
        server = StubServer.start(8080);
    }

    @AfterClass
    public static void stop() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Runs the main looper until the condition holds; fails after ten seconds. */
    public static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            idle(100);
            Thread.sleep(20);
        }
    }

    /** Runs the main looper's work due within ms from now. */
    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Clicks a view, then idles, which also lets ButterKnife take the next click. */
    public static void click(View view) {
        view.performClick();
        idle(0);
    }

    /** Lays a view out on a 480 x 2000 px area, so that a RecyclerView makes its rows. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** Logs the reader in at the server and stores the uat, as a login does. */
    public static void login(String card, String password) {
        App.getSputil().setUAT(App.getApi().login(card, password, false).blockingFirst().getUat());
    }

    /** The text of the view id in each row that the list shows, once it has been laid out. */
    public static List<String> texts(RecyclerView list, int id) {
        idle(100);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    public static int count(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    /** Drags the refresh layout's content by a finger from y0 to y1 and lets go. */
    public static void drag(View layout, float y0, float y1) {
        long t = SystemClock.uptimeMillis();
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y0, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, (y0 + y1) / 2, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, y1, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, y1, 0));
    }

    /** Scrolls the content to its end and pulls it up; true when a load began. */
    public static boolean pullUp(ViewGroup layout) {
        layout.getChildAt(0).scrollTo(0, 1000000);
        drag(layout, 400, 50);
        return spinning(layout);
    }

    /** Whether the refresh layout shows its spinner, that is, a refresh or load runs. */
    public static boolean spinning(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof ProgressBar) {
                return layout.getChildAt(i).getVisibility() == View.VISIBLE;
            }
        }
        return false;
    }
}
