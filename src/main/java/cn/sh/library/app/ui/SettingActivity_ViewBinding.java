/*
 * Binds the settings screen's seven views to fields on the activity and clears them again through
 * the Unbinder interface. The one-argument constructor searches the window's decor view, and the
 * two-argument one resolves each id under the given source and stores the typed view on the
 * target. unbind may run once per binding: a second call throws, because the target reference is
 * already cleared.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the field if the id is absent or the view
    // has another class, so the layout must hold all seven views.
    target.mLyBack = Utils.findRequiredViewAsType(source, R.id.ly_back, "field 'mLyBack'", RelativeLayout.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'mTvCurrentVersion'", TextView.class);
    target.mLlCheckUpdate = Utils.findRequiredViewAsType(source, R.id.ll_check_update, "field 'mLlCheckUpdate'", LinearLayout.class);
    target.mLlFeedback = Utils.findRequiredViewAsType(source, R.id.ll_feedback, "field 'mLlFeedback'", LinearLayout.class);
    target.mLlClearChache = Utils.findRequiredViewAsType(source, R.id.ll_clear_chache, "field 'mLlClearChache'", LinearLayout.class);
    target.mLlLogout = Utils.findRequiredViewAsType(source, R.id.ll_logout, "field 'mLlLogout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are nulled, so a repeated unbind fails at the
    // check above.
    this.target = null;

    target.mLyBack = null;
    target.mTvTitle = null;
    target.mTvCurrentVersion = null;
    target.mLlCheckUpdate = null;
    target.mLlFeedback = null;
    target.mLlClearChache = null;
    target.mLlLogout = null;
  }
}
