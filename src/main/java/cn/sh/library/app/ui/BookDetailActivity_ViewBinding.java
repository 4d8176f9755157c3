/*
 * Connects BookDetailActivity's annotated fields and click handlers to the views of a layout tree.
 * The constructor looks up each id under the source view, casts it to the field's type and stores
 * it on the activity. It also wires ly_back to back() and img_screen to screen(). unbind undoes
 * all of this and can run once.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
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

public class BookDetailActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind then finds null and throws.
   */
  private BookDetailActivity target;

  /**
   * The two clickable views are kept here so unbind can remove their listeners after the
   * activity's fields are cleared.
   */
  private View lyBackView;

  private View imgScreenView;

  @UiThread
  public BookDetailActivity_ViewBinding(BookDetailActivity target) {
    // The decor view is the window's root, so every id in the activity's content can be found
    // under it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BookDetailActivity_ViewBinding(final BookDetailActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing or the view has the wrong type, this throws IllegalStateException, and
    // the message names the field.
    target.imgScan = Utils.findRequiredViewAsType(source, R.id.img_scan, "field 'imgScan'", ImageView.class);
    // One lookup serves both the field and the click method, and the description names both for
    // the error message.
    view = Utils.findRequiredView(source, R.id.ly_back, "field 'lyBack' and method 'back'");
    target.lyBack = Utils.castView(view, R.id.ly_back, "field 'lyBack'", RelativeLayout.class);
    lyBackView = view;
    // After a click, further clicks are ignored until the main thread re-enables them, so a quick
    // double tap calls back() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.back();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvRight = Utils.findRequiredViewAsType(source, R.id.tv_right, "field 'tvRight'", TextView.class);
    target.imgRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgRight'", ImageView.class);
    target.imgBook = Utils.findRequiredViewAsType(source, R.id.img_book, "field 'imgBook'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIbsn = Utils.findRequiredViewAsType(source, R.id.tv_ibsn, "field 'tvIbsn'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tvAuthor'", TextView.class);
    target.tvPress = Utils.findRequiredViewAsType(source, R.id.tv_press, "field 'tvPress'", TextView.class);
    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.img_screen, "field 'imgScreen' and method 'screen'");
    target.imgScreen = Utils.castView(view, R.id.img_screen, "field 'imgScreen'", ImageView.class);
    imgScreenView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.screen();
      }
    });
    target.rlRight = Utils.findRequiredViewAsType(source, R.id.rl_right, "field 'rlRight'", RelativeLayout.class);
    target.lyDesc = Utils.findRequiredViewAsType(source, R.id.ly_desc, "field 'lyDesc'", LinearLayout.class);
    target.tvLibAddress = Utils.findRequiredViewAsType(source, R.id.tv_lib_address, "field 'tvLibAddress'", TextView.class);
    target.tvType = Utils.findRequiredViewAsType(source, R.id.tv_type, "field 'tvType'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.lyExpand = Utils.findRequiredViewAsType(source, R.id.ly_expand, "field 'lyExpand'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgScan = null;
    target.lyBack = null;
    target.tvTitle = null;
    target.tvRight = null;
    target.imgRight = null;
    target.imgBook = null;
    target.tvName = null;
    target.tvIbsn = null;
    target.tvAuthor = null;
    target.tvPress = null;
    target.tvDesc = null;
    target.tabLayout = null;
    target.recyclerView = null;
    target.imgScreen = null;
    target.rlRight = null;
    target.lyDesc = null;
    target.tvLibAddress = null;
    target.tvType = null;
    target.tvStatus = null;
    target.tvDate = null;
    target.img = null;
    target.lyExpand = null;

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer hold a reference to it.
    lyBackView.setOnClickListener(null);
    lyBackView = null;
    imgScreenView.setOnClickListener(null);
    imgScreenView = null;
  }
}
