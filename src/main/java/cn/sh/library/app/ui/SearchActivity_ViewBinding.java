/*
 * Binds SearchActivity's annotated view fields to the views found under a root view and sends
 * clicks on five of those views to the activity's click methods. The constructor looks up each id,
 * setting the field and, where a click method exists, a debouncing click listener. unbind undoes
 * all of this: it nulls the activity's view fields and removes the listeners, and it may run only
 * once.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class SearchActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; unbind sets this to null, which is how a second unbind is detected.
   */
  private SearchActivity target;

  /**
   * Views that received click listeners, kept so that unbind can detach them.
   */
  private View lyBackClick;
  private View lyTypeClick;
  private View tvSearchClick;
  private View imgDelAllClick;
  private View imgClearClick;

  @UiThread
  public SearchActivity_ViewBinding(SearchActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    // For views that also have a click method, the view is looked up once and then cast, so the
    // same object is both stored in the field and given the listener.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'back'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", RelativeLayout.class);
    lyBackClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    // Views with no click method are found and cast in a single typed lookup.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ly_type, "field 'lyType' and method 'showPop'");
    target.lyType = Utils.castView(view, R.id.ly_type, "field 'lyType'", LinearLayout.class);
    lyTypeClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.showPop();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'etSearch'", EditText.class);
    target.lySearch = Utils.findRequiredViewAsType(source, R.id.ly_search, "field 'lySearch'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_search, "field 'tvSearch' and method 'doSearch'");
    target.tvSearch = Utils.castView(view, R.id.tv_search, "field 'tvSearch'", TextView.class);
    tvSearchClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.doSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.img_del_all, "field 'imgDelAll' and method 'deleteAllHis'");
    target.imgDelAll = Utils.castView(view, R.id.img_del_all, "field 'imgDelAll'", ImageView.class);
    imgDelAllClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.deleteAllHis();
      }
    });
    target.lySearchTitle = Utils.findRequiredViewAsType(source, R.id.ly_search_title, "field 'lySearchTitle'", LinearLayout.class);
    target.recycleHistory = Utils.findRequiredViewAsType(source, R.id.recycle_history, "field 'recycleHistory'", RecyclerView.class);
    target.nestedScHistory = Utils.findRequiredViewAsType(source, R.id.nestedSc_history, "field 'nestedScHistory'", NestedScrollView.class);
    target.recycleResult = Utils.findRequiredViewAsType(source, R.id.recycle_result, "field 'recycleResult'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.img_clear, "field 'imgClear' and method 'clear'");
    target.imgClear = Utils.castView(view, R.id.img_clear, "field 'imgClear'", ImageView.class);
    imgClearClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clear();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding on to its views.
    target.lyBack = null;
    target.tvTitle = null;
    target.tvType = null;
    target.lyType = null;
    target.etSearch = null;
    target.lySearch = null;
    target.tvSearch = null;
    target.imgDelAll = null;
    target.lySearchTitle = null;
    target.recycleHistory = null;
    target.nestedScHistory = null;
    target.recycleResult = null;
    target.refreshLayout = null;
    target.imgClear = null;

    // Removing the listeners drops the references that lead from the views back to the activity.
    lyBackClick.setOnClickListener(null);
    lyBackClick = null;
    lyTypeClick.setOnClickListener(null);
    lyTypeClick = null;
    tvSearchClick.setOnClickListener(null);
    tvSearchClick = null;
    imgDelAllClick.setOnClickListener(null);
    imgDelAllClick = null;
    imgClearClick.setOnClickListener(null);
    imgClearClick = null;
  }
}
