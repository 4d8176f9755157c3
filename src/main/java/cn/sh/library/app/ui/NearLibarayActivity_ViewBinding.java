/*
 * Butter Knife binding for NearLibarayActivity. It assigns every bound view to the activity's
 * fields and routes clicks on ly_back to back(). unbind clears all of this once.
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

public class NearLibarayActivity_ViewBinding implements Unbinder {
  private NearLibarayActivity target;

  /**
   * Kept so unbind can detach the click listener from the same view it was set on.
   */
  private View lyBackView;

  @UiThread
  public NearLibarayActivity_ViewBinding(NearLibarayActivity target) {
    // With no root view given, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NearLibarayActivity_ViewBinding(final NearLibarayActivity target, View source) {
    this.target = target;

    target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
    View view;
    // The view is found once and then cast, so the same object serves as the lyBack field and
    // carries the listener. The description names both the field and the method that need it.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'back'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", RelativeLayout.class);
    lyBackView = view;
    // DebouncingOnClickListener calls back() through doClick and drops clicks that arrive right
    // after one it has just handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.nestedScResult = Utils.findRequiredViewAsType(source, R.id.nestedSc_result, "field 'nestedScResult'", NestedScrollView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'refreshLayout'", SmartRefreshLayout.class);
    target.tvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'tvArea'", TextView.class);
    target.lyArea = Utils.findRequiredViewAsType(source, R.id.ly_area, "field 'lyArea'", LinearLayout.class);
    target.tvHierarchy = Utils.findRequiredViewAsType(source, R.id.tv_hierarchy, "field 'tvHierarchy'", TextView.class);
    target.lyHierarchy = Utils.findRequiredViewAsType(source, R.id.ly_hierarchy, "field 'lyHierarchy'", LinearLayout.class);
    target.lyFilter = Utils.findRequiredViewAsType(source, R.id.ly_filter, "field 'lyFilter'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NearLibarayActivity target = this.target;
    // A second unbind call throws here, because target was set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.lyBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.rlRight = null;
    target.recyclerView = null;
    target.nestedScResult = null;
    target.refreshLayout = null;
    target.tvArea = null;
    target.lyArea = null;
    target.tvHierarchy = null;
    target.lyHierarchy = null;
    target.lyFilter = null;

    // Detaching the listener stops its reference to the target from keeping the activity alive
    // through the view.
    lyBackView.setOnClickListener(null);
    lyBackView = null;
  }
}
