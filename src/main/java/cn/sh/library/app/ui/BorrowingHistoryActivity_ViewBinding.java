/*
 * Binds BorrowingHistoryActivity's four view fields to views found under the activity's decor view
 * or a given root, and clears them again in unbind.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * @Description: 借书历史
 */
public class BorrowingHistoryActivity_ViewBinding implements Unbinder {
    /**
     * Nulled by unbind; a second unbind finds it null and throws IllegalStateException.
     */
    private BorrowingHistoryActivity target;

    @UiThread
    public BorrowingHistoryActivity_ViewBinding(BorrowingHistoryActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BorrowingHistoryActivity_ViewBinding(BorrowingHistoryActivity target, View source) {
        this.target = target;

        // Each lookup fails with a message naming the field if the id is absent or the view has
        // another type.
        target.mLyBack = Utils.findRequiredViewAsType(source, R.id.ly_back, "field 'mLyBack'", RelativeLayout.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BorrowingHistoryActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mLyBack = null;
        target.mTvTitle = null;
        target.mRecyclerView = null;
        target.mRefreshLayout = null;
    }
}
