/*
 * Runs the settings screen: it shows the installed version name and wires rows for an update
 * check, a feedback dialog, clearing cached data and logging out. The update check fetches the
 * server's version and compares it with the installed one using compareVersion, which parts
 * numerically through versionPart. Logout asks for confirmation, starts the device unbind request,
 * overwrites the stored UAT and URT values, returns result code 10009 to the caller and closes the
 * screen.
 */
package cn.sh.library.app.ui;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseObserver;
import cn.sh.library.app.base.BaseResultObserver;
import cn.sh.library.app.bean.DeviceRegisterInfo;
import cn.sh.library.app.bean.VersionInfo;
import cn.sh.library.app.utils.DataClearManager;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.library.utils.CommonUtils;
import com.library.utils.ToastUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.TimeUnit;

public class SettingActivity extends BaseActivity {

    /**
     * Log tag used by unBindDevice.
     */
    private static final String TAG = "SettingActivity";
    @BindView(R.id.ly_back)
    RelativeLayout mLyBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.ll_check_update)
    LinearLayout mLlCheckUpdate;
    @BindView(R.id.ll_feedback)
    LinearLayout mLlFeedback;
    @BindView(R.id.ll_clear_chache)
    LinearLayout mLlClearChache;
    @BindView(R.id.ll_logout)
    RelativeLayout mLlLogout;
    @BindView(R.id.tv_current_version)
    TextView mTvCurrentVersion;

    @Override
    public int initContentView() {
        return R.layout.activity_setting;
    }

    @Override
    public void initUiAndListener() {
        mLyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mTvTitle.setText("设置");
        // Label built from the installed version name reported by CommonUtils.
        mTvCurrentVersion.setText("当前版本V".concat(CommonUtils.getVersionName(this)));
        mLlCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });

        mLlFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows the feedback layout as the dialog's custom view, wrapped in a scroll view.
                new MaterialDialog.Builder(SettingActivity.this)
                        .customView(R.layout.dialog_feed_back, true)
                        .show();
            }
        });

        mLlClearChache.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The success toast follows the clearing call directly, without any result from it
                // being checked.
                DataClearManager.cleanApplicationData(SettingActivity.this);
                ToastUtil.showToast("清除成功");
            }
        });

        mLlLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the positive button acts; the negative one just closes the dialog.
                new MaterialDialog.Builder(SettingActivity.this)
                        .content("是否确认退出？")
                        .positiveText("退出")
                        .negativeText("取消")
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // unBindDevice only starts an asynchronous request, so the token
                                // reset and finish below run without waiting for its answer.
                                unBindDevice();
                                App.getSputil().setUAT("");
                                App.getSputil().setURT("");
                                // Passes result code 10009 back to the activity that started this
                                // screen.
                                setResult(10009);
                                finish();
                            }
                        })
                        .show();
            }
        });
    }

    /**
     * Asks the server for the newest version and tells the reader whether it is newer than this
     * one.
     */
    private void checkUpdate() {
        // Pairs with hideLoading in doFinally, which runs whether the request succeeds or fails.
        showLoading();
        App.getApi().getVersion()
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new BaseObserver<VersionInfo>(this) {
                    @Override
                    protected void onHandleSuccess(VersionInfo versionInfo) {
                        // The new-version toast appears only when the server's version is strictly
                        // greater; a null info or version, an equal one or an older one all give
                        // the up-to-date toast. Example: server "1.10" against installed "1.9"
                        // compares 1 with 1, then 10 with 9, so it is newer.
                        if (versionInfo != null && versionInfo.getVersion() != null && compareVersion(versionInfo.getVersion(),
                                CommonUtils.getVersionName(SettingActivity.this)) > 0) {
                            ToastUtil.showToast("发现新版本V".concat(versionInfo.getVersion()));
                        } else {
                            ToastUtil.showToast("已是最新版本");
                        }
                    }
                });
    }

    /**
     * Compares two version names part by part as numbers, so that 1.10 is newer than 1.9; a
     * missing part counts as 0. Returns a positive number when a is newer than b.
     */
    static int compareVersion(String a, String b) {
        String[] partsA = a.split("\\.");
        String[] partsB = b.split("\\.");
        // Walks the longer list of parts and fills the shorter one with 0: "2.0" against "2"
        // compares 0 with 0 and returns 0, while "1.2.3" against "1.2" finds 3 against 0 and
        // returns 1.
        for (int i = 0; i < Math.max(partsA.length, partsB.length); i++) {
            long partA = i < partsA.length ? versionPart(partsA[i]) : 0;
            long partB = i < partsB.length ? versionPart(partsB[i]) : 0;
            if (partA != partB) {
                return partA > partB ? 1 : -1;
            }
        }
        return 0;
    }

    /**
     * The leading digits of one part of a version name as a number ("2-beta" gives 2), or 0
     * without any.
     */
    private static long versionPart(String part) {
        // Splitting at the first non-digit with a limit of 2 keeps only the leading digits:
        // "10rc1" gives "10", and "beta" gives an empty piece, which counts as 0.
        String digits = part.split("\\D", 2)[0];
        return digits.isEmpty() ? 0 : Long.parseLong(digits);
    }

    /**
     * Asks the server to unbind this device; a success is only logged, and hideLoading runs once
     * the request ends.
     */
    private void unBindDevice() {
        App.getApi().unBindDevice()
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new BaseResultObserver<DeviceRegisterInfo>(this) {
                    @Override
                    protected void onHandleSuccess(DeviceRegisterInfo deviceRegisterInfo) {
                        Log.i(TAG, "onHandleSuccess: 推送设备注销成功");
                    }
                });
    }

}
