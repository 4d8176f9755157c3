package cn.sh.library.app.ui.widget;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Keeps the content of a full-screen activity above the soft keyboard, which Android's
 * adjustResize does not do for such windows: while the keyboard covers part of the window, the
 * content view is cut to the part that stays visible.
 */
public class AndroidBug5497Workaround {

    private final View mContent;
    private int mVisibleHeight;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout frame = activity.findViewById(android.R.id.content);
        mContent = frame.getChildAt(0);
        mContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resizeContent();
            }
        });
    }

    private void resizeContent() {
        Rect frame = new Rect();
        mContent.getWindowVisibleDisplayFrame(frame);
        int visibleHeight = frame.bottom;
        int fullHeight = mContent.getRootView().getHeight();
        if (visibleHeight <= 0 || visibleHeight == mVisibleHeight) {
            return;
        }
        mVisibleHeight = visibleHeight;
        ViewGroup.LayoutParams params = mContent.getLayoutParams();
        // A window more than a quarter hidden means the keyboard is up; less is only system bars.
        if (fullHeight - visibleHeight > fullHeight / 4) {
            params.height = visibleHeight;
        } else {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        mContent.requestLayout();
    }
}
