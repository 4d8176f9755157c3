/*
 * Runs the reader sign-in screen. It checks that the card number and password are filled in, sends
 * them to the login API and, on success, stores the returned tokens and card number through
 * App.getSputil() before leaving. The "toLogin" extra read at start chooses what follows a
 * successful login, and a push-device registration call is made after it. Other controls open
 * help, a password-recovery page, or a report-loss page whose address is first fetched from the
 * server. Each network call runs on the io scheduler, delivers on the main thread, and hides the
 * loading indicator in doFinally.
 */
package cn.sh.library.app.ui;

import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.api.Api;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseObserver;
import cn.sh.library.app.base.BaseResultObserver;
import cn.sh.library.app.bean.DeviceRegisterInfo;
import cn.sh.library.app.bean.LossUrlInfo;
import cn.sh.library.app.bean.UatInfo;
import cn.sh.library.app.ui.widget.AndroidBug5497Workaround;
import cn.sh.library.app.utils.AccountErrorDiaog;

import com.library.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class LoginActivity extends BaseActivity {

    private static final String TAG = "LoginActivity";

    @BindView(R.id.ly_help)
    LinearLayout lyHelp;
    @BindView(R.id.et_user)
    EditText etUser;
    @BindView(R.id.et_pwd)
    EditText etPwd;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.tv_loss)
    TextView tvLoss;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.img_qq)
    ImageView imgQq;
    @BindView(R.id.img_wechat)
    ImageView imgWechat;
    @BindView(R.id.cb_select)
    CheckBox cbSelect;
    @BindView(R.id.img_close)
    ImageView imgClose;
    @BindView(R.id.ly_cb)
    LinearLayout lyCb;


    /**
     * Caller code read from the "toLogin" extra; it is -1 when absent, and in that case a
     * successful login only closes the screen.
     */
    private int fromType = -1;

    @Override
    public void initUiAndListener() {
        AndroidBug5497Workaround.assistActivity(this);
        fromType = getIntent().getIntExtra("toLogin", -1);
    }

    @OnClick(R.id.img_close)
    public void close() {
        finish();
    }

    @OnClick(R.id.ly_cb)
    public void select() {
        // The whole row toggles the checkbox, and the checkbox state is sent with the login
        // request.
        cbSelect.setChecked(!cbSelect.isChecked());
    }

    @OnClick(R.id.ly_help)
    public void help() {
        openActivity(HelpActivity.class);
    }

    @OnClick(R.id.tv_forget)
    public void forgetPwd() {
        jumpToH5Padding10Activity("https://passport.reader-portal.example:4430/rs/register/getpass_index", getString(R.string.title_forget_pwd));
    }

    @OnClick(R.id.tv_loss)
    public void loss() {
        getPageUrl();
    }


    private void getPageUrl(){
        showLoading();
        // The loading indicator shown above is hidden in doFinally, which runs whether the request
        // succeeds, fails or is disposed.
        App.getApi().getLossUrl().debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideLoading();
            }
        }).subscribe(new BaseObserver<LossUrlInfo>(LoginActivity.this) {
            @Override
            protected void onHandleSuccess(LossUrlInfo info) {
                // A non-empty code in an otherwise successful reply is treated as a failure and
                // sent to the error handler instead of opening the page.
                if(!TextUtils.isEmpty(info.getCode())){
                    onHandleError(info.getCode(),info.getMsg());
                    return;
                }
                jumpToH5Padding10Activity(info.getLossAndFindUrl(), getString(R.string.title_report_loss));
            }
        });
    }

    @OnClick(R.id.btn_login)
    public void login() {
        // Both fields are trimmed before the check, so input made only of spaces is rejected, and
        // the trimmed values are what the API receives.
        if (TextUtils.isEmpty(etUser.getText().toString().trim())) {
            ToastUtil.showToast("请输入您的读者证卡号");
            return;
        }
        if (TextUtils.isEmpty(etPwd.getText().toString().trim())) {
            ToastUtil.showToast("请输入您的密码");
            return;
        }
        showLoading();
        // debounce holds back the response until 800 ms pass with no newer item or until the
        // source completes.
        App.getApi().login(etUser.getText().toString().trim(), etPwd.getText().toString().trim(),cbSelect.isChecked()).debounce(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideLoading();
            }
        }).subscribe(new BaseObserver<UatInfo>(LoginActivity.this) {
            @Override
            protected void onHandleSuccess(UatInfo info) {
                // A non-empty code means the server rejected the login: the account error dialog
                // is shown, and the code, parsed as an int, is passed on as an APIException.
                if(!TextUtils.isEmpty(info.getCode())){
                    showErrorDialog();
                    onError(new Api.APIException(Integer.parseInt(info.getCode()), info.getMsg()));
                    return;
                }
                if (info != null) {
                    // Token, refresh token, issue and expiry times and the entered card number are
                    // saved together; the card function value is saved only when the us part of
                    // the reply is present.
                    App.getSputil().setUAT(info.getUat());
                    App.getSputil().setURT(info.getUrt());
                    App.getSputil().setUATISSUETIME(info.getIssuetime());
                    App.getSputil().setUATEXPIRETIME(info.getExpiretime_uat());
                    App.getSputil().setCardNo(etUser.getText().toString().trim());
                    if(info.getUs()!=null){
                        App.getSputil().setSHLIBCARDFUNCTION(info.getUs().getShlibCardFunction());
                    }
                }
               // Picks the next step from fromType: 1 opens QRcodeActivity, 2 returns result code
               // 10007 to the caller, 3 opens BorrowedBookActivity, 4 opens InboxActivity; any
               // other value only closes this screen.
               if (fromType == 1) {
                    openActivity(QRcodeActivity.class);
                } else if (fromType == 2) {
                    setResult(10007);
                } else if (fromType == 3) {
                    openActivity(BorrowedBookActivity.class);
                } else if (fromType == 4) {
                    openActivity(InboxActivity.class);
                }
                // deviceRegister() still runs after finish(), because finish only schedules the
                // activity to close.
                finish();
                deviceRegister();
            }
        });
    }

    private void showErrorDialog(){
        // Cancel only dismisses the dialog; the password button opens the recovery page first and
        // then dismisses it.
        final AccountErrorDiaog diaog = new AccountErrorDiaog(LoginActivity.this);
        diaog.setOnClickListener(new AccountErrorDiaog.OnClickListener() {
            @Override
            public void btnCancel() {
                diaog.dismiss();
            }

            @Override
            public void btnPassword() {
                jumpToH5Padding10Activity("https://passport.reader-portal.example:4430/rs/register/getpass_index", getString(R.string.title_forget_pwd));
                diaog.dismiss();
            }
        });
        diaog.show();
    }
    private void deviceRegister(){
        // A successful result is only logged; failures are handled by BaseResultObserver.
        App.getApi().deviceRegister().debounce(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideLoading();
            }
        }).subscribe(new BaseResultObserver<DeviceRegisterInfo>(LoginActivity.this) {
            @Override
            protected void onHandleSuccess(DeviceRegisterInfo info) {
                Log.i(TAG, "onHandleSuccess: 推送设备注册成功");
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While a token is still stored, unregister the push device
        if(!TextUtils.isEmpty(App.getSputil().getUAT())){
            unBindDevice();
        }
    }

    private void unBindDevice(){
        // Runs on each resume while a token is stored; as with deviceRegister, a successful result
        // is only logged.
        App.getApi().unBindDevice().debounce(800, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).doFinally(new Action() {
            @Override
            public void run() throws Exception {
                hideLoading();
            }
        }).subscribe(new BaseResultObserver<DeviceRegisterInfo>(LoginActivity.this) {
            @Override
            protected void onHandleSuccess(DeviceRegisterInfo info) {
                Log.i(TAG, "onHandleSuccess: 推送设备注销成功");
            }
        });
    }

    @Override
    public int initContentView() {
        return R.layout.activity_login;
    }

}
