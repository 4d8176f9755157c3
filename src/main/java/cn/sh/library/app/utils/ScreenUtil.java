package cn.sh.library.app.utils;

import android.content.Context;

/**
 * Sizes of the screen.
 */
public class ScreenUtil {

    /**
     * The screen's width.
     */
    public static Size width(Context context) {
        return new Size(context.getResources().getDisplayMetrics().widthPixels);
    }

    public static class Size {
        /**
         * In pixels.
         */
        public final int px;

        Size(int px) {
            this.px = px;
        }
    }
}
