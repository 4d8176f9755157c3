/*
 * Lists nearby libraries page by page, with pull-to-refresh and load-more handled by the activity
 * itself. autoRefresh leads to onRefresh, which sets page to 1 and calls initData. onLoadMore
 * raises page first and then calls initData. initData stops both indicators when the request ends,
 * replaces or appends rows on success, marks the end when a page comes back short, and steps page
 * back on failure. Each row opens the library's detail screen, or hands its coordinates to a map
 * app through a geocoder URI.
 */
package cn.sh.library.app.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseResultObserver;
import cn.sh.library.app.bean.NearLibrary;

import com.library.adapter.CommonAdapter;
import com.library.adapter.MultiItemTypeAdapter;
import com.library.adapter.base.ViewHolder;
import com.library.popwindow.MyPopWindow;
import com.library.utils.ToastUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class NearLibarayActivity extends BaseActivity implements OnLoadMoreListener,
        OnRefreshListener {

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
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.nestedSc_result)
    NestedScrollView nestedScResult;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.ly_area)
    LinearLayout lyArea;
    @BindView(R.id.tv_hierarchy)
    TextView tvHierarchy;
    @BindView(R.id.ly_hierarchy)
    LinearLayout lyHierarchy;
    @BindView(R.id.ly_filter)
    LinearLayout lyFilter;

    private List<NearLibrary> datas;
    private CommonAdapter<NearLibrary> adapter;
    private MyPopWindow areaPopWindow;
    private MyPopWindow hierarchyPopWindow;
    /**
     * district and level start as empty strings.
     */
    private String district = "";
    private String level = "";
    @Override
    public void initUiAndListener() {
        tvTitle.setText(getString(R.string.title_near_lib));
        datas = new ArrayList<>();
        // The filter bar is hidden, so the area and hierarchy views bound above stay out of sight.
        lyFilter.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        initRly();
        // Triggers onRefresh, and through it the first request, once the adapter is in place.
        refreshLayout.autoRefresh();
    }

    private void initData() {
        // subscribeOn still moves the request to the io scheduler even though it comes after
        // observeOn, and results arrive on the main thread.
        App.getApi().nearLibaray(page, pageSize)
                .debounce(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                })
                .subscribe(new BaseResultObserver<List<NearLibrary>>(NearLibarayActivity.this) {
                    @Override
                    protected void onHandleSuccess(List<NearLibrary> libraries) {
                        // A short page means there is no more data. For example, with a page size
                        // of 10, a reply of 7 items turns off further load-more.
                        if (libraries != null && libraries.size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // A null list leaves the shown rows as they are. A first page replaces the
                        // rows, and later pages are appended.
                        if (libraries != null) {
                            if (page == 1) {
                                datas.clear();
                            }
                            datas.addAll(libraries);
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        // A failed page is asked for again at the next load-more.
                        if (page > 1) {
                            // Page 1 is never decremented, so page stays at 1 or more after a
                            // failed refresh.
                            page--;
                        }
                    }
                });
    }

    private void initRly() {
        // The RecyclerView's own nested scrolling is turned off, so it doesn't share scroll
        // gestures with a nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CommonAdapter<NearLibrary>(this, R.layout.layout_item_near_librery, datas) {
            @Override
            protected void convert(ViewHolder holder, NearLibrary nearLibrary, int position) {
                holder.setText(R.id.tv_name, nearLibrary.getLibname());
                holder.setText(R.id.tv_address, nearLibrary.getAddress());
                holder.setText(R.id.tv_phone, nearLibrary.getOpentime());
                // A value of "0" hides the children flag and any other value shows it. Both
                // branches are needed because a reused row may keep the visibility left by its
                // last item.
                if (nearLibrary.getHaschild().equals("0")) {
                    holder.getView(R.id.tv_flg_chidlren).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_flg_chidlren).setVisibility(View.VISIBLE);
                }
                if (nearLibrary.getHasadult().equals("0")) {
                    holder.getView(R.id.tv_flg_adult).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_flg_adult).setVisibility(View.VISIBLE);
                }
                holder.getView(R.id.img_go_nav).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            Intent intent = new Intent();
                            // The location is the y value followed by the x value, separated by a
                            // comma. If no installed app handles the URI, startActivity throws and
                            // a toast is shown instead.
                            intent.setData(Uri
                                    .parse("baidumap://map/geocoder?location="
                                            + nearLibrary.getBaiduy() + ","
                                            + nearLibrary.getBaidux()
                                            + "&src=andr.baidu.openAPIdemo"));
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil.showToast("请安装百度地图");
                        }
                    }
                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(NearLibarayActivity.this, LibraryDetailActivity.class);
                // The clicked row's getGcode value is passed to the detail screen under the
                // "libId" key.
                intent.putExtra("libId", datas.get(position).getGcode());
                startActivity(intent);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields and wires the @OnClick back handler through the generated
        // binding.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ly_back)
    public void back() {
        finish();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_navigation;
    }


    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
        // page is raised before the request, and the error handler steps it back if that page
        // fails.
        page++;
        initData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }
}
