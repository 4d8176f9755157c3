/*
 * Connects FirstFragment to its inflated layout: the constructor finds each required view by id,
 * stores it in the fragment's field and, for clickable views, installs a listener that calls the
 * matching handler. Clickable views are also kept in this object's own fields, because unbind must
 * detach their listeners after the fragment's fields are cleared. A lookup throws if a view is
 * missing or has the wrong type, naming the field in the message, so layout mismatches fail at
 * bind time. Construct it on the UI thread, call unbind once, then discard it.
 */
package cn.sh.library.app.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

import com.youth.banner.Banner;

public class FirstFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, which uses the null value to detect a second
     * call.
     */
    private FirstFragment target;

    /**
     * Views with click listeners are held here so unbind can remove the listeners after the
     * fragment's fields are nulled.
     */
    private View imgScanView;

    private View imgMsgView;

    private View imgFunction1View;

    private View imgFunction2View;

    private View imgFunction3View;

    private View imgFunction4View;

    private View imgFunction5View;

    private View imgFunction6View;

    private View lySearchView;

    @UiThread
    public FirstFragment_ViewBinding(final FirstFragment target, View source) {
        this.target = target;

        View view;
        target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
        // A view that is both a field and a click target is found once as a plain View, cast for
        // the field, and reused for the listener.
        view = Utils.findRequiredView(source, R.id.img_scan, "field 'imgScan' and method 'scan'");
        target.imgScan = Utils.castView(view, R.id.img_scan, "field 'imgScan'", ImageView.class);
        imgScanView = view;
        // DebouncingOnClickListener ignores further clicks until the main thread has handled the
        // first one, so a quick double tap calls scan only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.scan();
            }
        });
        target.tvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'tvSearch'", TextView.class);
        view = Utils.findRequiredView(source, R.id.img_function_1, "field 'imgFunction1' and method 'borrowedBooks'");
        target.imgFunction1 = Utils.castView(view, R.id.img_function_1, "field 'imgFunction1'", ImageView.class);
        imgFunction1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.borrowedBooks();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_function_2, "field 'imgFunction2' and method 'libraryList'");
        target.imgFunction2 = Utils.castView(view, R.id.img_function_2, "field 'imgFunction2'", ImageView.class);
        imgFunction2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.libraryList();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_function_3, "field 'imgFunction3' and method 'nowActivity'");
        target.imgFunction3 = Utils.castView(view, R.id.img_function_3, "field 'imgFunction3'", ImageView.class);
        imgFunction3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.nowActivity();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_function_4, "field 'imgFunction4' and method 'consult'");
        target.imgFunction4 = Utils.castView(view, R.id.img_function_4, "field 'imgFunction4'", ImageView.class);
        imgFunction4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.consult();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_function_5, "field 'imgFunction5' and method 'libMap'");
        target.imgFunction5 = Utils.castView(view, R.id.img_function_5, "field 'imgFunction5'", ImageView.class);
        imgFunction5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.libMap();
            }
        });
        view = Utils.findRequiredView(source, R.id.img_function_6, "field 'imgFunction6' and method 'phoneCall'");
        target.imgFunction6 = Utils.castView(view, R.id.img_function_6, "field 'imgFunction6'", ImageView.class);
        imgFunction6View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.phoneCall();
            }
        });
        view = Utils.findRequiredView(source, R.id.ly_search, "field 'lySearch' and method 'goSearch'");
        target.lySearch = Utils.castView(view, R.id.ly_search, "field 'lySearch'", LinearLayout.class);
        lySearchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.goSearch();
            }
        });
        // The banner container, the banner and tvSearch have no click handler, so they are only
        // looked up and cast.
        target.mRlBanner = Utils.findRequiredViewAsType(source, R.id.rl_banner, "field 'mRlBanner'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.img_msg, "field 'imgMsg' and method 'imgMsg'");
        target.imgMsg = Utils.castView(view, R.id.img_msg, "field 'imgMsg'", ImageView.class);
        imgMsgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.imgMsg();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        FirstFragment target = this.target;
        // A second call fails fast because target is set to null at the end of the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // Nulls every view field the constructor set, so FirstFragment must not use these fields
        // after onDestroyView.
        target.banner = null;
        target.imgScan = null;
        target.tvSearch = null;
        target.imgFunction1 = null;
        target.imgFunction2 = null;
        target.imgFunction3 = null;
        target.imgFunction4 = null;
        target.imgFunction5 = null;
        target.imgFunction6 = null;
        target.lySearch = null;
        target.mRlBanner = null;
        target.imgMsg = null;

        // Each listener view is detached and then dropped, so this object keeps no reference into
        // the layout.
        imgScanView.setOnClickListener(null);
        imgScanView = null;
        imgFunction1View.setOnClickListener(null);
        imgFunction1View = null;
        imgFunction2View.setOnClickListener(null);
        imgFunction2View = null;
        imgFunction3View.setOnClickListener(null);
        imgFunction3View = null;
        imgFunction4View.setOnClickListener(null);
        imgFunction4View = null;
        imgFunction5View.setOnClickListener(null);
        imgFunction5View = null;
        imgFunction6View.setOnClickListener(null);
        imgFunction6View = null;
        lySearchView.setOnClickListener(null);
        lySearchView = null;
        imgMsgView.setOnClickListener(null);
        imgMsgView = null;

        // Marks the binding as cleared for the check at the top of unbind.
        this.target = null;
    }
}
