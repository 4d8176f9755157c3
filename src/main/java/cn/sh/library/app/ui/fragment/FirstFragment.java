/*
 * Builds the home screen: on data load it requests storage, location and phone-state permissions,
 * sizes and configures the banner carousel, then fetches a server timestamp. The timestamp,
 * reduced to a year-month-day-hour string, is sent to obtain an AAT token, and only when that
 * succeeds are the banner list and the unread-message count requested. A loading indicator is
 * shown before the token request and hidden on each error path there, or when the banner request
 * finishes. Click handlers open search, scanning, the inbox and six function tiles, sending users
 * without a stored UAT to login first where an account is needed.
 */
package cn.sh.library.app.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.sh.library.app.App;
import cn.sh.library.app.BannerResult;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseFragment;
import cn.sh.library.app.base.BaseObserver;
import cn.sh.library.app.base.BaseResultObserver;
import cn.sh.library.app.bean.AatInfo;
import cn.sh.library.app.bean.TimeBean;
import cn.sh.library.app.bean.UnReadMsgCount;
import cn.sh.library.app.ui.BorrowedBookActivity;
import cn.sh.library.app.ui.InboxActivity;
import cn.sh.library.app.ui.LibarayListActivity;
import cn.sh.library.app.ui.LibraryMapActivity;
import cn.sh.library.app.ui.LoginActivity;
import cn.sh.library.app.ui.MainActivity;
import cn.sh.library.app.ui.PhoneCallActivity;
import cn.sh.library.app.ui.ScanActivity;
import cn.sh.library.app.ui.SearchActivity;
import cn.sh.library.app.utils.LocationUtil;
import cn.sh.library.app.utils.ScreenUtil;

import com.library.utils.TimeUtils;
import com.library.utils.ToastUtil;
import com.library.utils.log.Logger;
import com.library.weight.banner.GlideImageLoader;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import q.rorbin.badgeview.QBadgeView;

/**
 * 首页
 */
public class FirstFragment extends BaseFragment {

    /**
     * Set by ButterKnife.bind in onCreateView and released in onDestroyView; it is null until the
     * view has been created.
     */
    Unbinder unbinder;
    @BindView(R.id.ly_search)
    LinearLayout lySearch;
    @BindView(R.id.banner)
    Banner banner;
    @BindView(R.id.rl_banner)
    RelativeLayout mRlBanner;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.img_scan)
    ImageView imgScan;
    @BindView(R.id.img_msg)
    ImageView imgMsg;
    @BindView(R.id.img_function_1)
    ImageView imgFunction1;
    @BindView(R.id.img_function_2)
    ImageView imgFunction2;
    @BindView(R.id.img_function_3)
    ImageView imgFunction3;
    @BindView(R.id.img_function_4)
    ImageView imgFunction4;
    @BindView(R.id.img_function_5)
    ImageView imgFunction5;
    @BindView(R.id.img_function_6)
    ImageView imgFunction6;

    /**
     * Created in initData from the host activity; both scan and checkPermission use it, so neither
     * works before initData has run.
     */
    private RxPermissions mRxPermissions;

    /**
     * Image URLs given to the banner; filled in the same loop as the click entries so a click
     * position can find its matching entry.
     */
    private List<String> bannerImages;
    private List<BannerResult.BannerInfo> bannerInfos;

    /**
     * Holds the last time key built by cutOutTime.
     */
    private String time;

    @Override
    public void initUI(View view) {

    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_1;
    }

    @Override
    public void initData() {
        // Order matters: the permission object must exist before checkPermission, and initBanners
        // must configure the banner before getTime's chain can reach getBanners and start it.
        mRxPermissions = new RxPermissions(getActivity());
        checkPermission();
        initBanners();
        getTime();
    }

    /**
     * 获取时间戳
     */
    private void getTime() {
        // Both outcomes lead to getAat: a failed request falls back to the device clock so the
        // token is still requested.
        App.getApi().getTime().debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TimeBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(TimeBean bean) {
                        getAat(cutOutTime(bean));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        getAat(TimeUtils.getShortTime(new Date()));
                    }
                });
    }

    /**
     * 获取最新时间
     */
    private String cutOutTime(TimeBean bean) {
        // A status other than OK also falls back to the local clock instead of using the returned
        // timestamp.
        if (bean.getStatus().equals("OK")) {
            //拿到毫秒数
            long timestamp = bean.getTimestamp();
            String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z",
                    Locale.getDefault()).format(new Date(timestamp));
            // Takes characters 0-4, 5-7, 8-10 and 11-13 of the formatted text, i.e. year, month,
            // day and hour with the separators dropped, giving a ten-digit yyyyMMddHH key;
            // minutes, seconds and the zone suffix are discarded, and the hour is in the device's
            // default time zone.
            time = date.substring(0, 4) + date.substring(5, 7) + date.substring(8, 10) + date.substring(11, 13);
        } else {
            time = TimeUtils.getShortTime(new Date());
        }
        return time;
    }

    /**
     * 设置轮播图
     */
    private void initBanners() {
        ViewGroup.LayoutParams layoutParams = mRlBanner.getLayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // Keeps a 668:415 aspect ratio using integer arithmetic; for a screen 1080 px wide,
        // 1080*415/668 = 670 px high.
        layoutParams.height = ScreenUtil.width(baseActivity).px * 415 / 668;
        mRlBanner.setLayoutParams(layoutParams);
        bannerImages = new ArrayList<>();
        bannerInfos = new ArrayList<>();
        // Titles start empty; images are supplied later by getBanners, which also calls start.
        banner.setImageLoader(new GlideImageLoader())
                .setBannerTitles(new ArrayList<String>())
                .setBannerStyle(1)
                .setBannerAnimation(Transformer.Default)
                .isAutoPlay(true).setDelayTime(3000)
                .setIndicatorGravity(6);
        banner.setOnBannerListener(new OnBannerListener() {
            private String encodeUrl;

            @Override
            public void OnBannerClick(int position) {
                // Ignores clicks that arrive before banner data exists or at positions beyond the
                // stored entries.
                if (bannerInfos != null && bannerInfos.size() > position) {
                    BannerResult.BannerInfo info = bannerInfos.get(position);
                    String url = info.getV6();
                    // strip the site prefix so only the in-app route is passed on
                    if (url.contains("https://reads.example/#")) {
                        // 23 is the length of the prefix, so a v6 made of that prefix followed by
                        // /book/1 becomes /book/1.
                        url = url.substring(23, url.length());
                    }
                    // Without a UAT the raw v6 address is opened unchanged; with one, the stripped
                    // route is URL-encoded and passed as returnurl in a redirect URL that also
                    // carries the stored AAT and UAT. In both cases v4 goes in the slot where
                    // consult passes a title string.
                    if (TextUtils.isEmpty(App.getSputil().getUAT())) {
                        jumpToH5Activity(info.getV6(), info.getV4());
                    } else {
                        try {
                            encodeUrl = URLEncoder.encode(url, "UTF-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        String redirectUrl = "https://reads.example/#/redirect?aat=" + App.getSputil().getAAT() + "&uat="
                                + App.getSputil().getUAT() + "&returnurl=" + encodeUrl + "&from=app";
                        jumpToH5Activity(redirectUrl, info.getV4());
                    }
                }
            }
        });
    }

    @OnClick(R.id.ly_search)
    public void goSearch() {
        openActivity(SearchActivity.class);
    }

    @OnClick(R.id.img_msg)
    public void imgMsg() {
        // Opening the inbox requires a user token. The extra value 4 differs from the one used by
        // borrowedBooks.
        if (TextUtils.isEmpty(App.getSputil().getUAT())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("toLogin", 4);
            startActivity(intent);
        } else {
            openActivity(InboxActivity.class);
        }

    }

    @OnClick(R.id.img_function_1)
    public void borrowedBooks() {
        // Same login gate as imgMsg, but it passes the extra value 3.
        if (TextUtils.isEmpty(App.getSputil().getUAT())) {
            Intent intent = new Intent(getActivity(), LoginActivity.class);
            intent.putExtra("toLogin", 3);
            startActivity(intent);
        } else {
            openActivity(BorrowedBookActivity.class);
        }
    }

    @OnClick(R.id.img_function_2)
    public void libraryList() {
        openActivity(LibarayListActivity.class);
    }

    /**
     * Assumes the host is MainActivity; any other host makes the cast throw ClassCastException.
     */
    @OnClick(R.id.img_function_3)
    public void nowActivity() {
        ((MainActivity) getActivity()).switchTab(3);
    }

    @OnClick(R.id.img_function_4)
    public void consult() {
        jumpToH5Activity("http://chat.example/robot/h5chat.html?sysNum" +
                "=YOUR_SYS_NUM&tdsourcetag=s_pctim_aiomsg", getString(R.string.title_consult));
    }

    @OnClick(R.id.img_function_5)
    public void libMap() {
        openActivity(LibraryMapActivity.class);
    }

    @OnClick(R.id.img_function_6)
    public void phoneCall() {
        openActivity(PhoneCallActivity.class);
    }

    @OnClick(R.id.img_scan)
    public void scan() {
        // Camera permission is requested on every tap, and ScanActivity opens only when it is
        // granted.
        mRxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            openActivity(ScanActivity.class);
                            Logger.i("RxPermissions CAMERA accept");
                        } else {
                            ToastUtil.showToast("禁止相机权限无法使用此功能");
                        }
                    }
                });
    }

    private void checkPermission() {
        // RxPermissions emits a single Boolean that is true only if all three permissions are
        // granted; location monitoring starts only in that case.
        mRxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            LocationUtil.getInstance(getActivity()).startMonitor();
                            Logger.i("RxPermissions accept");
                        } else {
                            ToastUtil.showToast("禁止相机权限无法使用此功能");
                        }
                    }
                });


    }


    /**
     * 获取aat
     */
    private void getAat(String timeStr) {
        // Shown here and hidden either in this observer's error paths or, after success, by the
        // doFinally in getBanners; getUnReadCount never changes it.
        showLoading();
        App.getApi().getAat(timeStr).debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AatInfo>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(AatInfo info) {
                        // An empty code means success: the AAT is stored before getBanners and
                        // getUnReadCount run, and the banner click handler later reads it back
                        // from storage.
                        if (TextUtils.isEmpty(info.getCode())) {
                            App.getSputil().setAAT(info.getAat());
                            getBanners();
                            getUnReadCount();
                        } else {
                            // A non-empty code is treated as a failure and routed through the
                            // onHandleError override below.
                            FirstFragment.this.hideLoading();
                            onHandleError(info.getCode(), info.getMsg());
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        FirstFragment.this.hideLoading();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadError(e);
                        FirstFragment.this.hideLoading();
                    }
                });

    }

    /**
     * 获取轮播图信息
     */
    private void getBanners() {
        // doFinally hides the indicator that getAat showed, whether this request succeeds, fails
        // or reports a code.
        App.getApi().getBanners().debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                }).subscribe(new BaseObserver<BannerResult>(getActivity()) {
            @Override
            protected void onHandleSuccess(BannerResult result) {
                // A non-empty code goes to the observer's error handling, and the banner is left
                // untouched.
                if (!TextUtils.isEmpty(result.getCode())) {
                    onHandleError(result.getCode(), result.getMsg());
                    return;
                }
                if (result.getDatas() != null && result.getDatas().size() > 0) {
                    // keep the click targets in step with the shown images
                    List<BannerResult.BannerInfo> mainInfos = new ArrayList<>();
                    for (BannerResult.BannerInfo info : result.getDatas()) {
                        // Only entries whose v2 is mainpage are shown. Images and infos are added
                        // in the same loop, so index i in both lists refers to the same entry.
                        if (info.getV2().equals("mainpage")) {
                            bannerImages.add(info.getV5());
                            mainInfos.add(info);
                        }
                    }
                    bannerInfos = mainInfos;
                    banner.setImages(bannerImages);
                    banner.start();
                }
            }
        });
    }

    /**
     * 获取未读信息
     */
    private void getUnReadCount() {
        // Unread messages need a user token, so no request is made without a UAT.
        if (TextUtils.isEmpty(App.getSputil().getUAT())) {
            return;
        }
        App.getApi().getUnReadCount()
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultObserver<UnReadMsgCount>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(UnReadMsgCount count) {
                        // The count arrives as text in message. Only a positive count adds a
                        // badge; zero leaves the icon as it is.
                        if (count != null && count.getMessage() != null && Integer.parseInt(count.getMessage()) > 0) {
                            QBadgeView badgeView = new QBadgeView(FirstFragment.this.getActivity());
                            // Blank text at size 2 draws a small dot at the top-end corner of the
                            // message icon, moved -2 dp horizontally.
                            badgeView.bindTarget(imgMsg).setBadgeText(" ").setBadgeGravity(Gravity.TOP | Gravity.END)
                                    .setBadgeTextSize(2.0f, true).setGravityOffset(-2.0f, 0.0f, true);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds after the base class inflates the layout, so every @BindView field stays null
        // until this returns.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the view fields and click listeners so the fragment holds no reference to the
        // destroyed view.
        unbinder.unbind();
    }

}
