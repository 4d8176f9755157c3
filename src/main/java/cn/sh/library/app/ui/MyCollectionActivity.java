/*
 * Lists the user's events from getMyEvents in a pull-to-refresh list and lets each row be removed
 * from that list. initUiAndListener wires the back button, the title and the refresh listener,
 * then starts the first fetch through getData. Each reply goes to getSuccess, which either
 * replaces or appends to mListBeans and then calls initOrRefreshRecyclerView. That method builds
 * the adapter chain on the first reply and only notifies it afterwards. removeMyEvents sends a
 * removal request and drops the row when the server answers with code 0. pageNumber and mListBeans
 * are shared by all of these steps.
 */
package cn.sh.library.app.ui;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseObserver;
import cn.sh.library.app.bean.MyEventsBean;
import cn.sh.library.app.bean.RemoveMyEventsBean;
import cn.sh.library.app.utils.TimeUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.library.adapter.CommonAdapter;
import com.library.adapter.MultiItemTypeAdapter;
import com.library.adapter.base.ViewHolder;
import com.library.adapter.wrapper.EmptyWrapper;
import com.library.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class MyCollectionActivity extends BaseActivity {
    @BindView(R.id.ly_back)
    RelativeLayout mLyBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;
    /**
     * Page requested next. It is reset to 1 on refresh, and getSuccess reads it to choose between
     * replacing and appending.
     */
    private int pageNumber = 1;
    /**
     * Rows shown by the adapter. It is never reassigned, only cleared, filled or trimmed in place,
     * so the adapter built once keeps seeing current data.
     */
    private List<MyEventsBean.ResultBean.DatasBean> mListBeans = new ArrayList<>();
    /**
     * Request parameters reused across fetches. Only the "page" key is written, and each call
     * overwrites its previous value.
     */
    private Map<String, String> mParams = new HashMap<>();
    private CommonAdapter mCommonAdapter;
    /**
     * Stays null until the first successful reply. initOrRefreshRecyclerView uses that null to
     * know it still has to build the adapters.
     */
    private EmptyWrapper mEmptyWrapper;

    @Override
    public int initContentView() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initUiAndListener() {
        mLyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("我的活动");
        // The refresh listener is installed before the first fetch starts.
        initSmartRefreshLayout();
        getData();
    }

    private void getData() {
        mParams.put("page", String.valueOf(pageNumber));
        // The request runs on the io scheduler and its result is delivered on the main thread. The
        // 800 ms debounce only lets an item through after 800 ms with no newer one.
        App.getApi().getMyEvents(mParams)
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<MyEventsBean>(this) {
                    @Override
                    protected void onHandleSuccess(MyEventsBean myEventsBean) {
                        getSuccess(myEventsBean);
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        // Only the refresh indicator is stopped here. pageNumber and the current
                        // rows are left as they were.
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private void initSmartRefreshLayout() {
        // Load-more is switched off, so only pull-to-refresh reaches this listener and pageNumber
        // stays at 1 in practice.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber += 1;
                getData();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }
        });
    }

    private void getSuccess(MyEventsBean myEventsBean) {
        // Page 1 means a refresh: old rows are cleared and the refresh indicator is ended. Any
        // other page appends and ends the load-more indicator instead.
        if (pageNumber == 1) {
            mListBeans.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        // If the reply, its result or its data list is null, nothing is added. The list is still
        // redrawn, so a failed first page shows the empty view.
        if (myEventsBean != null && myEventsBean.getResult() != null && myEventsBean.getResult().getDatas() != null) {
            mListBeans.addAll(myEventsBean.getResult().getDatas());
        }
        initOrRefreshRecyclerView();
    }

    private void initOrRefreshRecyclerView() {
        // Later calls only notify the wrapper, because mListBeans is the same list handed to the
        // adapter here.
        if (mEmptyWrapper == null) {
            mCommonAdapter = new CommonAdapter<MyEventsBean.ResultBean.DatasBean>(this, R.layout.item_activity, mListBeans) {
                @Override
                protected void convert(ViewHolder holder, MyEventsBean.ResultBean.DatasBean datasBean, int position) {
                    // The image is loaded at 180x180 into img_book, which cancels the row's earlier
                    // load when it is reused. SOURCE disk caching keeps the original downloaded
                    // data rather than resized copies.
                    Glide.with(MyCollectionActivity.this).load(datasBean.getV11()).placeholder(R.drawable.default_pic_loading).diskCacheStrategy(DiskCacheStrategy.SOURCE).centerCrop().override(180, 180).into(holder.<ImageView>getView(R.id.img_book));
                    holder.setText(R.id.tv_tag, datasBean.getV5());
                    // These three getV5 values restyle the tag. Any other value gets the
                    // layout's plain text color and no background.
                    if (datasBean.getV5().equals("培训")) {
                        holder.setTextColor(R.id.tv_tag, Color.parseColor("#5bcea8"));
                        holder.setBackgroundRes(R.id.tv_tag, R.drawable.bg_book_tag_green);
                    } else if (datasBean.getV5().equals("展览")) {
                        holder.setTextColor(R.id.tv_tag, Color.parseColor("#fa5d55"));
                        holder.setBackgroundRes(R.id.tv_tag, R.drawable.bg_book_tag_red);
                    } else if (datasBean.getV5().equals("讲座")) {
                        holder.setTextColor(R.id.tv_tag, Color.parseColor("#318cf8"));
                        holder.setBackgroundRes(R.id.tv_tag, R.drawable.bg_book_tag_blue);
                    } else {
                        holder.setTextColor(R.id.tv_tag, getResources().getColor(R.color.col_text));
                        holder.setBackgroundRes(R.id.tv_tag, 0);
                    }
                    // Three full-width spaces are placed in front of the title, keeping that width
                    // free at the start of the title text.
                    holder.setText(R.id.tv_title, "　　　".concat(datasBean.getV1()));
                    // Every '-' and ':' in the formatted time becomes '.', so the date and time
                    // parts use one separator.
                    holder.setText(R.id.tv_start_time, TimeUtil.fotmatTime(datasBean.getV3()).replace("-", ".").replace(":", "."));
                    holder.setText(R.id.tv_end_time, TimeUtil.fotmatTime(datasBean.getV4()).replace("-", ".").replace(":", "."));
                    holder.setText(R.id.tv_address, datasBean.getV6());
                    holder.setImageResource(R.id.iv_collect, R.mipmap.activity_collected);
                    holder.getView(R.id.iv_collect).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The bean bound to this row is captured, so the removal targets that
                            // item even if row positions change before the reply.
                            removeMyEvents(datasBean);
                        }
                    });
                }
            };
            mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(MyCollectionActivity.this, ActivityDetailActivity.class);
                    // The click position indexes mListBeans directly, and its getV2 value is
                    // passed to the detail screen as "id".
                    intent.putExtra("id",mListBeans.get(position).getV2());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The list adapter is wrapped so the layout set below is shown while mListBeans is
            // empty.
            mEmptyWrapper = new EmptyWrapper(mCommonAdapter);
            mEmptyWrapper.setEmptyView(R.layout.empty_view_my_collection);
            mRecyclerView.setAdapter(mEmptyWrapper);
        } else {
            mEmptyWrapper.notifyDataSetChanged();
        }
    }

    private void removeMyEvents(final MyEventsBean.ResultBean.DatasBean datasBean) {
        // The loading indicator shown here is hidden by doFinally, whether the call succeeds,
        // fails or is disposed.
        showLoading();
        Map<String, String> map = new HashMap<>();
        // The event is identified to the server by the same getV2 value that the detail screen
        // receives.
        map.put("eventid", datasBean.getV2());
        App.getApi().removeMyEvents(map)
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new BaseObserver<RemoveMyEventsBean>(this) {
                    @Override
                    protected void onHandleSuccess(RemoveMyEventsBean removeMyEventsBean) {
                        // Only a non-null result with code 0 counts as success. Any other reply
                        // leaves the list unchanged and shows the failure toast.
                        if (removeMyEventsBean != null && removeMyEventsBean.getResult() != null && removeMyEventsBean.getResult().getCode() == 0) {
                            ToastUtil.showToast("取消收藏成功");
                            // List.remove(Object) drops the first element equal to the captured
                            // bean. Notifying the wrapper lets the empty view appear once the last
                            // row is gone.
                            mListBeans.remove(datasBean);
                            mEmptyWrapper.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast("取消收藏失败");
                        }
                    }
                });
    }
}
