/*
 * Connects a LibraryDetailActivity to its layout: the constructor looks up each required view by
 * id, casts it and stores it in the activity's fields, and attaches a click listener to the back
 * row that calls the activity's back(). unbind() reverses that work by nulling every field and
 * detaching the listener, and it may run only once per binding.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

public class LibraryDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared first in unbind(); a null value marks the binding as
   * already released.
   */
  private LibraryDetailActivity target;

  /**
   * Kept so unbind() can remove the listener from this same view, because target.lyBack is nulled
   * before that step.
   */
  private View lyBackClickView;

  @UiThread
  public LibraryDetailActivity_ViewBinding(LibraryDetailActivity target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LibraryDetailActivity_ViewBinding(final LibraryDetailActivity target, View source) {
    this.target = target;

    target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
    View view;
    // The plain View is fetched once and reused for both the typed field and the listener, so the
    // field and the click target are the same object.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'back'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", RelativeLayout.class);
    lyBackClickView = view;
    // A debouncing listener filters rapid repeated taps, so one burst of clicks does not queue
    // back() several times.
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
    target.tvFlgChidlren = Utils.findRequiredViewAsType(source, R.id.tv_flg_chidlren, "field 'tvFlgChidlren'", TextView.class);
    target.tvFlgAdult = Utils.findRequiredViewAsType(source, R.id.tv_flg_adult, "field 'tvFlgAdult'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.mImgGoNav = Utils.findRequiredViewAsType(source, R.id.img_go_nav, "field 'mImgGoNav'", ImageView.class);
    target.mImgPhoneNav = Utils.findRequiredViewAsType(source, R.id.img_phone_nav, "field 'mImgPhoneNav'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LibraryDetailActivity target = this.target;
    // A second call to unbind() fails here instead of touching an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.lyBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.rlRight = null;
    target.tvFlgChidlren = null;
    target.tvFlgAdult = null;
    target.tvAddress = null;
    target.tvPhone = null;
    target.tvTime = null;
    target.tvName = null;
    target.mImgGoNav = null;
    target.mImgPhoneNav = null;

    lyBackClickView.setOnClickListener(null);
    lyBackClickView = null;
  }
}
