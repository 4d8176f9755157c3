/*
 * Binds LoginActivity's form fields, buttons and checkbox by id and wires six clickable views to
 * help(), login(), loss(), forgetPwd(), select() and close(). Each clickable view is also kept in
 * its own field so unbind() can detach its listener after the activity's fields are nulled.
 * unbind() may be called once; a second call throws.
 */
package cn.sh.library.app.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.sh.library.app.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * One field per click handler. Each refers to the same view stored in the matching activity
   * field and is kept separately because unbind() clears those fields first.
   */
  private View helpClickView;
  private View loginClickView;
  private View lossClickView;
  private View forgetClickView;
  private View selectClickView;
  private View closeClickView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // The decor view is the search root, so the ids only need to exist somewhere in the activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // The label names both the field and the method, so the error for a missing view points to
    // both.
    view = Utils.findRequiredView(source, R.id.ly_help, "field 'lyHelp' and method 'help'");
    target.lyHelp = Utils.castView(view, R.id.ly_help, "field 'lyHelp'", LinearLayout.class);
    helpClickView = view;
    // Debounced listener: a burst of taps gives one help() call rather than several.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.help();
      }
    });
    target.etUser = Utils.findRequiredViewAsType(source, R.id.et_user, "field 'etUser'", EditText.class);
    target.etPwd = Utils.findRequiredViewAsType(source, R.id.et_pwd, "field 'etPwd'", EditText.class);
    view = Utils.findRequiredView(source, R.id.btn_login, "field 'btnLogin' and method 'login'");
    target.btnLogin = Utils.castView(view, R.id.btn_login, "field 'btnLogin'", Button.class);
    loginClickView = view;
    // Debouncing here also keeps one burst of taps from starting several login requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_loss, "field 'tvLoss' and method 'loss'");
    target.tvLoss = Utils.castView(view, R.id.tv_loss, "field 'tvLoss'", TextView.class);
    lossClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.loss();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forget, "field 'tvForget' and method 'forgetPwd'");
    target.tvForget = Utils.castView(view, R.id.tv_forget, "field 'tvForget'", TextView.class);
    forgetClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPwd();
      }
    });
    // imgQq and imgWechat are bound as fields only; no click handler is attached to them here.
    target.imgQq = Utils.findRequiredViewAsType(source, R.id.img_qq, "field 'imgQq'", ImageView.class);
    target.imgWechat = Utils.findRequiredViewAsType(source, R.id.img_wechat, "field 'imgWechat'", ImageView.class);
    // The surrounding row, not the checkbox itself, carries the select() handler; cbSelect is
    // looked up afterwards.
    view = Utils.findRequiredView(source, R.id.ly_cb, "field 'lyCb' and method 'select'");
    target.lyCb = Utils.castView(view, R.id.ly_cb, "field 'lyCb'", LinearLayout.class);
    selectClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.select();
      }
    });
    target.cbSelect = Utils.findRequiredViewAsType(source, R.id.cb_select, "field 'cbSelect'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'close'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lyHelp = null;
    target.etUser = null;
    target.etPwd = null;
    target.btnLogin = null;
    target.tvLoss = null;
    target.tvForget = null;
    target.imgQq = null;
    target.imgWechat = null;
    target.lyCb = null;
    target.cbSelect = null;
    target.imgClose = null;

    // Removing each listener drops the anonymous class's reference to the activity, so these views
    // no longer keep the activity reachable.
    helpClickView.setOnClickListener(null);
    helpClickView = null;
    loginClickView.setOnClickListener(null);
    loginClickView = null;
    lossClickView.setOnClickListener(null);
    lossClickView = null;
    forgetClickView.setOnClickListener(null);
    forgetClickView = null;
    selectClickView.setOnClickListener(null);
    selectClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
  }
}
