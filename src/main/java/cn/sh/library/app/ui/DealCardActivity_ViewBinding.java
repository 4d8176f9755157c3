/*
 * Binds DealCardActivity's title-bar views and web view to its fields and connects clicks on the
 * back view to back. The ly_back view is both a field and a click source. It is looked up once,
 * cast for the field, and kept in lyBackView so unbind can remove its listener. unbind then clears
 * all fields and can run only once.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

public class DealCardActivity_ViewBinding implements Unbinder {
    private DealCardActivity target;

    /**
     * Holds the same view as target.lyBack; it is kept separately because unbind nulls the
     * target's field before detaching the listener.
     */
    private View lyBackView;

    @UiThread
    public DealCardActivity_ViewBinding(DealCardActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DealCardActivity_ViewBinding(final DealCardActivity target, View source) {
        this.target = target;

        target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
        View view;
        // Looked up without a type first because the same view serves the field and the click
        // handler; castView then checks that it is a RelativeLayout.
        view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'back'");
        target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", RelativeLayout.class);
        lyBackView = view;
        // DebouncingOnClickListener ignores closely repeated taps instead of letting each one call
        // back.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
        target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
        target.mWebView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'mWebView'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        DealCardActivity target = this.target;
        // A second unbind throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgScan = null;
        target.lyBack = null;
        target.tvTitle = null;
        target.tvRight = null;
        target.imgRight = null;
        target.mWebView = null;

        lyBackView.setOnClickListener(null);
        lyBackView = null;
    }
}
