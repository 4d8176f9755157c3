/*
 * Connects LibarayListActivity's annotated fields and click handlers to the views in its layout,
 * and undoes that connection on unbind. The constructor looks up each view by id under the source
 * view and assigns it to the matching activity field, failing if a required view is missing or of
 * the wrong type. Four of those views also get click listeners that call back, nearLib, selectArea
 * and hierarchy. These four are kept in their own fields so unbind can remove their listeners
 * after the activity's fields have been nulled.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class LibarayListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private LibarayListActivity target;

  private View boundLyBack;
  private View boundTvRight;
  private View boundLyArea;
  private View boundLyHierarchy;

  /**
   * Uses the window's decor view as the root, so each id is searched for across the whole window.
   */
  @UiThread
  public LibarayListActivity_ViewBinding(LibarayListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LibarayListActivity_ViewBinding(final LibarayListActivity target, View source) {
    this.target = target;

    View view;
    target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
    // The description names both the field and the method, so the error for a missing view
    // mentions both of its uses.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'back'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", RelativeLayout.class);
    boundLyBack = view;
    // The debouncing listener drops a click that follows another too closely, so a quick double
    // tap on back runs back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tvRight' and method 'nearLib'");
    target.tvRight = Utils.castView(view, R.id.tv_right, "field 'tvRight'", TextView.class);
    boundTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nearLib();
      }
    });
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.lyFilter = Utils.findRequiredViewAsType(source, R.id.ly_filter, "field 'lyFilter'", LinearLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ly_area, "field 'lyArea' and method 'selectArea'");
    target.lyArea = Utils.castView(view, R.id.ly_area, "field 'lyArea'", LinearLayout.class);
    boundLyArea = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.selectArea();
      }
    });
    view = Utils.findRequiredView(source, R.id.ly_hierarchy, "field 'lyHierarchy' and method 'hierarchy'");
    target.lyHierarchy = Utils.castView(view, R.id.ly_hierarchy, "field 'lyHierarchy'", LinearLayout.class);
    boundLyHierarchy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.hierarchy();
      }
    });
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.tvHierarchy = Utils.findRequiredViewAsType(source, R.id.tv_hierarchy, "field 'tvHierarchy'", TextView.class);
    target.nestedScResult = Utils.findRequiredViewAsType(source, R.id.nestedSc_result, "field 'nestedScResult'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibarayListActivity target = this.target;
    // A second unbind throws rather than doing nothing, because target has already been set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every bound field so the activity holds no view references after unbind.
    target.imgScan = null;
    target.lyBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.rlRight = null;
    target.lyFilter = null;
    target.recyclerView = null;
    target.lyArea = null;
    target.lyHierarchy = null;
    target.tvArea = null;
    target.tvHierarchy = null;
    target.nestedScResult = null;
    target.refreshLayout = null;

    // Listeners are removed through the saved views rather than through target, whose fields were
    // just nulled.
    boundLyBack.setOnClickListener(null);
    boundLyBack = null;
    boundTvRight.setOnClickListener(null);
    boundTvRight = null;
    boundLyArea.setOnClickListener(null);
    boundLyArea = null;
    boundLyHierarchy.setOnClickListener(null);
    boundLyHierarchy = null;
  }
}
