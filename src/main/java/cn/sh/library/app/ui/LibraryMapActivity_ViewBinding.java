/*
 * Binds LibraryMapActivity's title-bar views and pager to its fields by id and routes clicks on
 * the back row to back(); unbind() releases them again and fails if it is called twice.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

public class LibraryMapActivity_ViewBinding implements Unbinder {
  private LibraryMapActivity target;

  /**
   * Kept so unbind() can detach the back-row listener after target.lyBack has been cleared.
   */
  private View lyBackClickView;

  @UiThread
  public LibraryMapActivity_ViewBinding(LibraryMapActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LibraryMapActivity_ViewBinding(final LibraryMapActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the stated class, so a
    // mismatched layout fails here during binding.
    target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'back'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", RelativeLayout.class);
    lyBackClickView = view;
    // Debounced so a burst of taps does not call back() repeatedly.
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
    target.viewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'viewpager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryMapActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind() hits the check above.
    this.target = null;

    target.imgScan = null;
    target.lyBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.rlRight = null;
    target.viewpager = null;

    lyBackClickView.setOnClickListener(null);
    lyBackClickView = null;
  }
}
