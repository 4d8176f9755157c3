/*
 * Lists library events from the first day of this month up to the first day of the month two
 * months ahead, loaded when initData sets up pull-to-refresh and the date range. Each response
 * replaces the list in place. The first empty response after newInstance moves the parent pager to
 * page 1 instead of drawing the list. Rows show an image, a coloured tag, times, address and a
 * collect icon. Tapping the icon adds or removes the event from the user's collection, or opens
 * login when no token is stored. setSuperViewPager must run before that first empty response
 * arrives.
 */
package cn.sh.library.app.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseFragment;
import cn.sh.library.app.base.BaseObserver;
import cn.sh.library.app.bean.AddMyEventsBean;
import cn.sh.library.app.bean.EventsMonthBean;
import cn.sh.library.app.bean.RemoveMyEventsBean;
import cn.sh.library.app.ui.ActivityDetailActivity;
import cn.sh.library.app.ui.LoginActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.adapter.CommonAdapter;
import com.library.adapter.MultiItemTypeAdapter;
import com.library.adapter.base.ViewHolder;
import com.library.adapter.wrapper.EmptyWrapper;
import com.library.utils.TimeUtils;
import com.library.utils.ToastUtil;
import com.library.utils.log.Logger;
import com.library.weight.bottombar.NoTouchViewPager;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ActivityFragment extends BaseFragment{

    /**
     * Both views are also assigned by hand in initUI. initSmartRefreshLayout uses mRefreshLayout,
     * so it must be set before initData runs.
     */
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * This one list is shared with the adapter. It is cleared and refilled, never replaced, so
     * notifyDataSetChanged shows the new rows.
     */
    private List<EventsMonthBean.ResultBean.DatasBean> mListBeans = new ArrayList<>();

    private CommonAdapter mCommonAdapter;
    /**
     * A null wrapper means the RecyclerView has not been set up yet; initOrRefreshRecyclerView
     * decides on that.
     */
    private EmptyWrapper mEmptyWrapper;
    /**
     * It holds the "start" and "end" request values, filled by initDateRange and reused on every
     * refresh.
     */
    private Map<String, String> mDateRange = new HashMap<>();

    /**
     * It stays null until setSuperViewPager is called.
     */
    private NoTouchViewPager mViewPager;
    /**
     * It is static, so it is shared by all instances. newInstance sets it, and the first empty
     * result clears it, so each newInstance call allows at most one switch of the pager.
     */
    private static boolean isFirst;


    public static BaseFragment newInstance() {
        isFirst=true;
        return new ActivityFragment();
    }

    @Override
    public void initData() {

        // The listener is installed and the range filled before getData, which sends mDateRange.
        initSmartRefreshLayout();
        initDateRange();
        getData();
    }

    public void setSuperViewPager(NoTouchViewPager viewPager){
        this.mViewPager=viewPager;
    }

    /**
     * 初始化时间范围：本月第一天至两个月后的第一天
     */
    private void initDateRange(){

        /** 时间范围 */
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式

        //获取当月第一天
        Calendar cal = Calendar.getInstance();
        // Adding zero months leaves today's date. Only setting the day to 1 moves it, so a day in
        // month M gives day 1 of M.
        cal.add(Calendar.MONTH, 0);
        cal.set(Calendar.DAY_OF_MONTH, 1);//设置为1号,当前日期即为该月第一天
        String start = df.format(cal.getTime());
        Logger.i("===============本月first day:"+start);
        //获取两个月后的第一天
        Calendar cal2 = Calendar.getInstance();
        // The day is set after the month is added, so clamping a late day (for example the 31st)
        // does not matter. Calendar carries over the year, so the 2nd month after the 11th month
        // is the 1st month of the next year.
        cal2.add(Calendar.MONTH, 2);
        cal2.set(Calendar.DAY_OF_MONTH, 1);//设置为1号
        String end = df.format(cal2.getTime());
        Logger.i("===============本月last day:"+end);

        // The same keys are overwritten, so repeated calls leave exactly two yyyy-MM-dd entries.
        mDateRange.put("start",start);
        mDateRange.put("end",end);

    }

    private void getData(){

        // Each call subscribes anew, and debounce acts only within one subscription. The request
        // runs on the io scheduler, and the callbacks run on the main thread because they touch
        // views.
        App.getApi().eventsMonth(mDateRange)
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EventsMonthBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(EventsMonthBean eventsMonthBean) {

                        getSuccess(eventsMonthBean);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);

                        // Only the spinner is stopped, so the list keeps the rows it already had.
                        mRefreshLayout.finishRefresh();

                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);

                        // Every failure path ends the refresh; otherwise the header would keep
                        // spinning.
                        loadError(e);
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    @Override
    public void getBundle(Bundle bundle) {

    }

    @Override
    public int initContentView() {
        return R.layout.fragment_activity;
    }

    @Override
    public void initUI(View view) {
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRefreshLayout = view.findViewById(R.id.refreshLayout);


    }

    /**
     * 初始化下拉刷新，关闭加载更多
     */
    private void initSmartRefreshLayout() {
        // With load-more off, only a pull or autoRefresh starts a fetch. onLoadMore would refetch
        // the same range, not a next page.
        mRefreshLayout.setEnableLoadMore(false);

        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {

                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {

                getData();
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }
        });
    }

    private void getSuccess(EventsMonthBean eventsMonthBean){

        // The list is cleared before the null checks, so a response without data leaves it empty
        // rather than stale.
        mListBeans.clear();
        mRefreshLayout.finishRefresh();
        if (eventsMonthBean!=null && eventsMonthBean.getResult()!=null && eventsMonthBean.getResult().getDatas()!=null){
            mListBeans.addAll(eventsMonthBean.getResult().getDatas());
        }
        // If the first response after newInstance is empty, the pager moves to page 1 and the
        // RecyclerView is not built. A later empty response builds it, and the empty view shows.
        if (mListBeans.size() == 0 && isFirst) {
                isFirst=false;
                mViewPager.setCurrentItem(1);
            } else {
            initOrRefreshRecyclerView();
            }


    }


    private void initOrRefreshRecyclerView(){

        // The adapter and wrapper are built once. Later calls only redraw, because the list
        // instance they hold was refilled.
        if (mEmptyWrapper == null) {

            mCommonAdapter = new CommonAdapter<EventsMonthBean.ResultBean.DatasBean>(getActivity(), R.layout.item_activity, mListBeans) {
                @Override
                protected void convert(ViewHolder holder, final EventsMonthBean.ResultBean.DatasBean datasBean, int position) {

                    // A fixed 180x180 pixel request is loaded into img_book, which cancels the
                    // row's earlier load when it is reused.
                    Glide.with(ActivityFragment.this.getActivity()).
                            load(datasBean.getV7()).
                            placeholder(R.drawable.default_pic_loading).
                            diskCacheStrategy(DiskCacheStrategy.SOURCE).
                            centerCrop().
                            override(180,180).
                            into((ImageView)holder.getView(R.id.img_book));

                    holder.setText(R.id.tv_tag, datasBean.getV5());
                    // The three known tag texts each get their own colour and background. Any
                    // other value gets the default text colour, and background 0 clears a
                    // background left on a reused row.
                    if (datasBean.getV5().equals("培训")){
                        holder.setTextColor(R.id.tv_tag,Color.parseColor("#5bcea8"));
                        holder.setBackgroundRes(R.id.tv_tag,R.drawable.bg_book_tag_green);
                    }else if (datasBean.getV5().equals("展览")){
                        holder.setTextColor(R.id.tv_tag,Color.parseColor("#fa5d55"));
                        holder.setBackgroundRes(R.id.tv_tag,R.drawable.bg_book_tag_red);
                    }else if (datasBean.getV5().equals("讲座")){
                        holder.setTextColor(R.id.tv_tag,Color.parseColor("#318cf8"));
                        holder.setBackgroundRes(R.id.tv_tag,R.drawable.bg_book_tag_blue);
                    }else {
                        holder.setTextColor(R.id.tv_tag,getResources().getColor(R.color.col_text));
                        holder.setBackgroundRes(R.id.tv_tag,0);
                    }

                    holder.setText(R.id.tv_title,"　　　".concat(datasBean.getV1()));
                    holder.setText(R.id.tv_start_time, TimeUtils.getDealPrintTime(datasBean.getV3()));
                    holder.setText(R.id.tv_end_time, TimeUtils.getDealPrintTime(datasBean.getV4()));
                    holder.setText(R.id.tv_address, datasBean.getV6());

                    // Only the string "true" counts as collected. Null or any other value shows
                    // the empty icon.
                    if (datasBean.getV8()!=null && datasBean.getV8().equals("true")){
                        holder.setImageResource(R.id.iv_collect,R.mipmap.activity_collected);
                    }else {
                        holder.setImageResource(R.id.iv_collect,R.mipmap.activity_collect);
                    }

                    // A new listener is set on every bind and captures this row's bean, so a
                    // reused view acts on the event it currently shows.
                    holder.getView(R.id.iv_collect).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // An empty stored token sends the user to login. Otherwise the current
                            // v8 value picks removal or addition.
                            if (TextUtils.isEmpty(App.getSputil().getUAT())){
                                ToastUtil.showToast("请登录");
                                openActivity(LoginActivity.class);
                            }else {
                                if (datasBean.getV8()!=null && datasBean.getV8().equals("true")){
                                    removeMyEvents(datasBean);
                                }else {
                                    addMyEvents(datasBean);
                                }
                            }
                        }
                    });

                }
            };

            mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {

                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                    Intent intent=new Intent(ActivityFragment.this.getActivity(),ActivityDetailActivity.class);
                    // The position indexes mListBeans, the same list the adapter draws.
                    intent.putExtra("id",mListBeans.get(position).getId());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {

                    return false;
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            // The wrapper shows empty_view_activity when the list has no rows.
            mEmptyWrapper = new EmptyWrapper<>(mCommonAdapter);

            mEmptyWrapper.setEmptyView(R.layout.empty_view_activity);
            mRecyclerView.setAdapter(mEmptyWrapper);
        }else {

            mEmptyWrapper.notifyDataSetChanged();

        }
    }

    private void addMyEvents(final EventsMonthBean.ResultBean.DatasBean datasBean){

        Map<String, String> map = new HashMap<>();
        map.put("eventid", datasBean.getId());

        // The event id is the only parameter. No error override is given, so network failures are
        // left to BaseObserver.
        App.getApi().addMyEvents(map)
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<AddMyEventsBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(AddMyEventsBean addMyEventsBean) {

                        // Success needs a non-null result with code 0. Anything else keeps the
                        // icon unchanged and reports failure.
                        if (addMyEventsBean!=null && addMyEventsBean.getResult()!=null && addMyEventsBean.getResult().getCode()==0){

                            ToastUtil.showToast("加入活动收藏成功");
                            // The tapped event is updated, and the whole wrapper is redrawn.
                            datasBean.setV8("true");
                            mEmptyWrapper.notifyDataSetChanged();

                        }else {
                            ToastUtil.showToast("加入活动收藏失败");
                        }
                    }
                });
    }

    @Override
    public void onRefresh() {
        super.onRefresh();

        // autoRefresh shows the header and calls the listener's onRefresh, which runs getData.
        mRefreshLayout.autoRefresh();
    }

    private void removeMyEvents(final EventsMonthBean.ResultBean.DatasBean datasBean){

        Map<String, String> map = new HashMap<>();
        map.put("eventid", datasBean.getId());

        // It works like addMyEvents against the remove endpoint.
        App.getApi().removeMyEvents(map)
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<RemoveMyEventsBean>(getActivity()) {
                    @Override
                    protected void onHandleSuccess(RemoveMyEventsBean removeMyEventsBean) {

                        if (removeMyEventsBean!=null && removeMyEventsBean.getResult()!=null && removeMyEventsBean.getResult().getCode()==0){

                            ToastUtil.showToast("取消收藏成功");
                            // Setting "false" turns the row's icon back to uncollected on the
                            // redraw.
                            datasBean.setV8("false");
                            mEmptyWrapper.notifyDataSetChanged();

                        }else {
                            ToastUtil.showToast("取消收藏失败");
                        }
                    }
                });
    }
}
