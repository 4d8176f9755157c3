/*
 * Shows a paged list of library branches filtered by an area and a level picked from two pop-up
 * lists, and opens a branch's detail or map screen on tap. initUiAndListener wires the refresh
 * layout to this activity, builds both pop-ups and the list adapter, then starts an automatic
 * refresh. onRefresh resets page to 1 and onLoadMore increments it; both then call initData, which
 * requests that page using the current text of the two filter labels. Results for page 1 replace
 * the shared datas list and later pages are appended to it, and that same list backs both the
 * adapter and the item-click lookup. Picking a filter value sets its label and starts a fresh
 * refresh.
 */
package cn.sh.library.app.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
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

/**
 * Acts as its own refresh and load-more listener, so the pull gestures on refreshLayout arrive in
 * onRefresh and onLoadMore below.
 */
public class LibarayListActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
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
    @BindView(R.id.ly_filter)
    LinearLayout lyFilter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ly_area)
    LinearLayout lyArea;
    @BindView(R.id.ly_hierarchy)
    LinearLayout lyHierarchy;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.tv_hierarchy)
    TextView tvHierarchy;
    @BindView(R.id.nestedSc_result)
    NestedScrollView nestedScResult;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;
    /**
     * Drop-down lists for the area and level filters; initPop builds each once, and afterwards
     * they are only shown or dismissed.
     */
    private MyPopWindow areaPopWindow;
    private MyPopWindow hierarchyPopWindow;

    private CommonAdapter<NearLibrary> adapter;
    /**
     * One list shared with the adapter: initData clears or extends it, and item clicks index into
     * it by adapter position, so the two must stay in step.
     */
    private List<NearLibrary> datas;
    /**
     * Last area and level chosen in the pop-ups; they start empty and are set together with the
     * matching label text.
     */
    private String district = "";
    private String level = "";

    @Override
    public int initContentView() {
        return R.layout.activity_navigation;
    }

    @Override
    public void initUiAndListener() {
        tvTitle.setText(getString(R.string.title_nav));
        tvRight.setText("附近分馆");
        // Must exist before initRly hands it to the adapter's constructor.
        datas = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Order matters: the pop-ups and adapter must be ready before autoRefresh, because the
        // refresh reaches initData, which calls adapter.setDatas.
        initPop();
        initRly();
        refreshLayout.autoRefresh();
    }

    /**
     * Requests one page of branches, filtered by the text currently shown in the area and level
     * labels, with page and pageSize as the paging window.
     */
    private void initData() {
        App.getApi().libList(tvArea.getText().toString(), tvHierarchy.getText().toString(), page, pageSize)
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
                .subscribe(new BaseResultObserver<List<NearLibrary>>(this) {
                    @Override
                    protected void onHandleSuccess(List<NearLibrary> libraries) {
                        // A short page means there is nothing further: with a pageSize of 10, a
                        // reply of 7 rows turns load-more off, while exactly 10 rows leaves it on
                        // and the next request may come back empty.
                        if (libraries != null && libraries.size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        // A null body changes nothing on screen; page 1 clears the list first so
                        // that a refresh replaces the rows rather than appending to them.
                        if (libraries != null) {
                            if (page == 1) {
                                datas.clear();
                            }
                            datas.addAll(libraries);
                            // The adapter receives datas again and a full notify redraws every
                            // row, since a refresh can both remove and add rows.
                            adapter.setDatas(datas);
                            adapter.notifyDataSetChanged();
                        }

                    }

                    @Override
                    protected void onHandleError(String code, String msg) {
                        super.onHandleError(code, msg);
                        // A failed page is asked for again at the next load-more.
                        if (page > 1) {
                            page--;
                        }
                    }
                });
    }

    private void initRly() {
        // Scrolling is left to the enclosing NestedScrollView, so the list does not compete with
        // it for nested scroll gestures.
        recyclerView.setNestedScrollingEnabled(false);
        adapter = new CommonAdapter<NearLibrary>(this, R.layout.layout_item_near_librery, datas) {
            @Override
            protected void convert(ViewHolder holder, final NearLibrary nearLibrary, int position) {
                holder.setText(R.id.tv_name, nearLibrary.getLibname());
                holder.setText(R.id.tv_address, nearLibrary.getAddress());
                holder.setText(R.id.tv_phone, nearLibrary.getOpentime());
                // Both branches set the visibility because rows are recycled and would otherwise
                // keep the previous item's badge; a flag of "0" hides the badge and any other
                // value shows it.
                if (nearLibrary.getHaschild().equals("0")) {//少儿
                    holder.getView(R.id.tv_flg_chidlren).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_flg_chidlren).setVisibility(View.VISIBLE);
                }
                if (nearLibrary.getHasadult().equals("0")) {//成人
                    holder.getView(R.id.tv_flg_adult).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.tv_flg_adult).setVisibility(View.VISIBLE);
                }
                // The navigation icon opens the map for this row's branch, while a click anywhere
                // else on the row opens the detail screen.
                holder.getView(R.id.img_go_nav).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(LibarayListActivity.this, MapActivity.class);
                        intent.putExtra("x", nearLibrary.getBaiduy());
                        intent.putExtra("y", nearLibrary.getBaidux());
                        intent.putExtra("title", nearLibrary.getLibname());
                        intent.putExtra("address", nearLibrary.getAddress());
                        intent.putExtra("phone", nearLibrary.getTel());
                        intent.putExtra("time", nearLibrary.getOpentime());
                        startActivity(intent);
                    }


                });
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                Intent intent = new Intent(LibarayListActivity.this, LibraryDetailActivity.class);
                // The position indexes datas directly, which holds the rows in adapter order;
                // gcode becomes the libId extra read by LibraryDetailActivity.
                intent.putExtra("libId", datas.get(position).getGcode());
                startActivity(intent);

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Builds the area and level pop-ups from string-array resources; both use the same list and
     * row layouts and differ only in their data and in which label and field a pick updates.
     */
    private void initPop() {
        View areaView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        final RecyclerView areaRecyclerView = areaView.findViewById(R.id.recyclerView);
        final List<String> areaList = new ArrayList<>();
        String[] areas = getResources().getStringArray(R.array.area);
        // Copied into a list for the adapter; the final list is also read by the click handler to
        // turn a position back into text.
        for (int i = 0; i < areas.length; i++) {
            areaList.add(areas[i]);
        }
        CommonAdapter<String> areaAdapter = new CommonAdapter<String>(this, R.layout.layout_pop_nav_item, areaList) {
            @Override
            protected void convert(ViewHolder holder, String name, int position) {
                holder.setText(R.id.tv_name, name);
            }
        };
        areaAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Picking an area updates the label that initData reads, closes the pop-up, and
                // reloads from page 1 through autoRefresh.
                tvArea.setText(areaList.get(position));
                district = areaList.get(position);
                areaPopWindow.dissmiss();
                refreshLayout.autoRefresh();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager areaManager = new LinearLayoutManager(this);
        areaManager.setOrientation(LinearLayoutManager.VERTICAL);
        areaRecyclerView.setLayoutManager(areaManager);
        areaRecyclerView.setAdapter(areaAdapter);
        areaPopWindow = new MyPopWindow.PopupWindowBuilder(App.getContext())
                .setView(areaView)
                .create();

        View hierarchyView = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        RecyclerView hierarchyRecyclerView = hierarchyView.findViewById(R.id.recyclerView);
        final List<String> hierarchyList = new ArrayList<>();
        String[] hierarchies = getResources().getStringArray(R.array.hierarchy);
        for (int i = 0; i < hierarchies.length; i++) {
            hierarchyList.add(hierarchies[i]);
        }
        CommonAdapter<String> hierarchyAdapter = new CommonAdapter<String>(this, R.layout.layout_pop_nav_item, hierarchyList) {
            @Override
            protected void convert(ViewHolder holder, String name, int position) {
                holder.setText(R.id.tv_name, name);
            }
        };
        hierarchyAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, RecyclerView.ViewHolder holder, int position) {
                // Same flow as the area pick: the label text is what the next request sends as the
                // level filter.
                tvHierarchy.setText(hierarchyList.get(position));
                level = hierarchyList.get(position);
                hierarchyPopWindow.dissmiss();
                refreshLayout.autoRefresh();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager hierarchyManager = new LinearLayoutManager(this);
        hierarchyManager.setOrientation(LinearLayoutManager.VERTICAL);
        hierarchyRecyclerView.setLayoutManager(hierarchyManager);
        hierarchyRecyclerView.setAdapter(hierarchyAdapter);
        hierarchyPopWindow = new MyPopWindow.PopupWindowBuilder(App.getContext())
                .setView(hierarchyView)
                .setFocusable(true)
                .create();
    }

    @OnClick(R.id.ly_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.ly_area)
    public void selectArea() {
        areaPopWindow.showAsDropDown(lyArea, 0, 15);
    }

    @OnClick(R.id.ly_hierarchy)
    public void hierarchy() {
        hierarchyPopWindow.showAsDropDown(lyHierarchy, 0, 15);
    }

    @OnClick(R.id.tv_right)
    public void nearLib() {
        openActivity(NearLibarayActivity.class);
    }

    /**
     * Advances to the next page before fetching; if that fetch fails, the error handler in
     * initData steps page back.
     */
    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        page++;
        initData();
    }

    /**
     * Resetting to 1 makes onHandleSuccess clear datas before adding the new rows.
     */
    @Override
    public void onRefresh(@NonNull RefreshLayout refreshLayout) {
        page = 1;
        initData();
    }
}
