package cn.sh.library.app.offline;

import android.os.Looper;
import android.view.View;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/** Helpers of the offline tests. */
final class Offline {

    /** Runs the main looper's work due within ms from now. */
    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(ms, TimeUnit.MILLISECONDS);
    }

    /** Lays a view out on a 480 x 2000 px area, so that a RecyclerView makes its rows. */
    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 2000);
    }

    /** Clicks a view, then idles, which also lets ButterKnife take the next click. */
    static void click(View view) {
        view.performClick();
        idle(0);
    }
}
