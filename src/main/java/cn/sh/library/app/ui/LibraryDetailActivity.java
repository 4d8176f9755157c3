/*
 * Shows one library branch's details, fetched by the libId extra, and offers navigation to a map
 * and a phone call. On start it reads libId, creates an RxPermissions helper, asks for the call
 * permission, and requests the detail behind a loading indicator that doFinally hides. When the
 * reply holds at least one entry, the first entry fills the labels and badges, and the map and
 * phone icons get click handlers bound to that entry. Placing a call asks for the permission again
 * each time and dials only if it is granted.
 */
package cn.sh.library.app.ui;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseResultObserver;
import cn.sh.library.app.bean.NearLibrary;
import cn.sh.library.app.utils.LocationUtil;

import com.library.utils.ToastUtil;
import com.library.utils.log.Logger;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class LibraryDetailActivity extends BaseActivity {
    @BindView(R.id.img_scan)
    ImageView imgScan;
    @BindView(R.id.ly_back)
    RelativeLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_flg_adult)
    TextView tvFlgAdult;
    @BindView(R.id.tv_flg_chidlren)
    TextView tvFlgChidlren;
    @BindView(R.id.img_go_nav)
    ImageView mImgGoNav;
    @BindView(R.id.img_phone_nav)
    ImageView mImgPhoneNav;

    private String libId;
    /**
     * Created in initUiAndListener and reused by the startup check and by every tap on the phone
     * icon.
     */
    private RxPermissions mRxPermissions;

    @Override
    public int initContentView() {
        return R.layout.activity_lib_detail;
    }

    @Override
    public void initUiAndListener() {
        tvTitle.setText(getString(R.string.title_lib_detail));
        // LibarayListActivity passes the branch's gcode here; the value is null when the extra is
        // absent.
        libId = getIntent().getStringExtra("libId");
        mRxPermissions = new RxPermissions(this);
        checkPermission();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Asks for CALL_PHONE on entry; if granted it starts LocationUtil's monitor and logs, if
     * refused it only shows a toast, and the details still load either way.
     */
    private void checkPermission() {
        mRxPermissions.request(Manifest.permission.CALL_PHONE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            LocationUtil.getInstance(getApplicationContext()).startMonitor();
                            Logger.i("RxPermissions accept");
                        } else {
                            ToastUtil.showToast("禁止拨打电话权限无法使用拨号功能");
                        }
                    }
                });
    }

    private void initData() {
        // The indicator shown here is hidden in doFinally whether the request succeeds or fails.
        showLoading();
        App.getApi().libDetail(libId)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new BaseResultObserver<List<NearLibrary>>(this) {
                    @Override
                    protected void onHandleSuccess(List<NearLibrary> libraries) {
                        // Only the first entry is shown; a null or empty list leaves the labels as
                        // laid out and the two icons without click handlers from this class.
                        if(libraries!=null&&libraries.size()>0){
                            final NearLibrary detailInfo = libraries.get(0);
                            tvName.setText(detailInfo.getLibname());
                            tvAddress.setText("地址：" + detailInfo.getAddress());
                            tvPhone.setText("电话：" + detailInfo.getTel());
                            tvTime.setText("开放时间：" + detailInfo.getOpentime());
                            // The same rule as in the list rows: "0" hides a badge and any other
                            // value shows it.
                            if (detailInfo.getHaschild().equals("0")) {//少儿
                                tvFlgChidlren.setVisibility(View.GONE);
                            } else {
                                tvFlgChidlren.setVisibility(View.VISIBLE);
                            }
                            if (detailInfo.getHasadult().equals("0")) {//成人
                                tvFlgAdult.setVisibility(View.GONE);
                            } else {
                                tvFlgAdult.setVisibility(View.VISIBLE);
                            }
                            // detailInfo is final so both click handlers can capture this entry;
                            // they are attached only after the data arrives.
                            mImgGoNav.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(LibraryDetailActivity.this, MapActivity.class);
                                    intent.putExtra("x", detailInfo.getBaiduy());
                                    intent.putExtra("y", detailInfo.getBaidux());
                                    intent.putExtra("title", detailInfo.getLibname());
                                    intent.putExtra("address", detailInfo.getAddress());
                                    intent.putExtra("phone", detailInfo.getTel());
                                    intent.putExtra("time", detailInfo.getOpentime());
                                    startActivity(intent);
                                }
                            });

                            mImgPhoneNav.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The permission is requested again on each tap, so a refusal
                                    // at startup does not block a later call once the user grants
                                    // it.
                                    mRxPermissions.request(Manifest.permission.CALL_PHONE)
                                            .subscribe(new Consumer<Boolean>() {
                                                @Override
                                                public void accept(Boolean granted) throws Exception {
                                                    if (granted) {
                                                        Intent phoneIntent = new Intent(
                                                                Intent.ACTION_CALL);
                                                        // The tel: URI is built from the raw phone text, and
                                                        // ACTION_CALL places the call directly instead of
                                                        // opening the dialer.
                                                        phoneIntent.setData(Uri.parse("tel:" + detailInfo.getTel()));
                                                        startActivity(phoneIntent);
                                                    } else {
                                                        ToastUtil.showToast("禁止拨打电话权限无法使用拨号功能");
                                                    }
                                                }
                                            });
                                }
                            });

                        }

                    }
                });
    }

    @OnClick(R.id.ly_back)
    public void back() {
        finish();
    }
}
