/*
 * Points BorrowedBookActivity's annotated view fields at views in its layout and routes clicks on
 * the rl_right view to bookRenew. The one-argument constructor uses the window's decor view as the
 * search root. unbind clears every bound field, removes the click listener and may run only once.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Description: 已借图书
 */
public class BorrowedBookActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled in unbind; a null value means the bindings were already
     * cleared.
     */
    private BorrowedBookActivity target;

    /**
     * Kept so that unbind can detach the click listener from the same view it was set on.
     */
    private View rlRightView;

    @UiThread
    public BorrowedBookActivity_ViewBinding(BorrowedBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BorrowedBookActivity_ViewBinding(final BorrowedBookActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // another type, so the layout must contain all seven views.
        target.mImgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'mImgScan'", ImageView.class);
        target.mLyBack = Utils.findRequiredViewAsType(source, R.id.ly_back, "field 'mLyBack'", RelativeLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'mTvRight'", TextView.class);
        target.mImgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'mImgRight'", ImageView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);

        rlRightView = Utils.findRequiredView(source, R.id.rl_right, "method 'bookRenew'");
        // DebouncingOnClickListener ignores closely repeated taps instead of letting each one call
        // bookRenew.
        rlRightView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.bookRenew();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        BorrowedBookActivity target = this.target;
        // A second call throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgScan = null;
        target.mLyBack = null;
        target.mTvTitle = null;
        target.mTvRight = null;
        target.mImgRight = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;

        rlRightView.setOnClickListener(null);
        rlRightView = null;
    }
}
