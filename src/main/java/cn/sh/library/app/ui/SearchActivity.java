/*
 * Runs a book search screen: a keyword field and a type picked from a drop-down (codes 0, 1, 2)
 * drive paged queries through App.getApi().getSearchData, and the hits are shown in a
 * pull-to-refresh list. Past searches come from HistoryModel's LiveData and are listed below the
 * field until a search starts. Tapping a history entry, the search button, the IME search key, or
 * picking a type while text is present hides the history and calls refreshLayout.autoRefresh. That
 * reaches onRefresh, which resets page to 1 and calls getData; onLoadMore moves page forward
 * instead. Hits gather in the shared results list that the result adapter reads directly, and an
 * "ISBN" intent extra starts a search at launch.
 */
package cn.sh.library.app.ui;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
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
import cn.sh.library.app.bean.SearchResult;
import cn.sh.library.app.bean.SearchType;
import cn.sh.library.app.db.HistoryBean;
import cn.sh.library.app.db.HistoryModel;

import com.example.zhouwei.library.CustomPopWindow;
import com.library.adapter.CommonAdapter;
import com.library.adapter.MultiItemTypeAdapter;
import com.library.adapter.base.ViewHolder;
import com.library.adapter.wrapper.EmptyWrapper;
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

public class SearchActivity extends BaseActivity implements OnRefreshListener, OnLoadMoreListener {
    @BindView(R.id.ly_back)
    RelativeLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.ly_type)
    LinearLayout lyType;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.ly_search)
    LinearLayout lySearch;
    @BindView(R.id.tv_search)
    TextView tvSearch;
    @BindView(R.id.img_del_all)
    ImageView imgDelAll;
    @BindView(R.id.ly_search_title)
    LinearLayout lySearchTitle;
    @BindView(R.id.recycle_history)
    RecyclerView recycleHistory;
    @BindView(R.id.nestedSc_history)
    NestedScrollView nestedScHistory;
    @BindView(R.id.recycle_result)
    RecyclerView recycleResult;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.img_clear)
    ImageView imgClear;

    /**
     * Drop-down listing the search types; built in initPopWindow and opened by showPop.
     */
    private CustomPopWindow mCustomPopWindow;
    /**
     * Fixed list built in initPopWindow in which each entry's position equals its type code (0, 1,
     * 2); the history click handler relies on this when it indexes types by a stored type code.
     */
    private List<SearchType> types;
    /**
     * Backing list of adapterHistory, refilled in place from the LiveData so the adapter keeps
     * reading the same object.
     */
    private List<HistoryBean> historys;
    /**
     * Backing list of adapterResult; emptied when page 1 arrives and appended to for later pages.
     */
    private List<SearchResult.BookInfo> results;
    private CommonAdapter<HistoryBean> adapterHistory;
    private CommonAdapter<SearchResult.BookInfo> adapterResult;
    private HistoryModel historyModel;
    /**
     * Type code sent with each query; it holds -1 only until initPopWindow sets it to the first
     * entry's code, 0.
     */
    private int searchType = -1;
    private String isbn;
    /**
     * Becomes true after the first successful result; from then on the history header stays
     * visible even when the history is empty.
     */
    private boolean isLoadData = false;

    @Override
    public int initContentView() {
        return R.layout.activity_search;
    }

    @Override
    public void initUiAndListener() {
        // Order matters: initRecyclerView creates historyModel before any search can write
        // history, and initPopWindow fills types and the default type before the ISBN block below
        // reads them.
        tvTitle.setText(getString(R.string.title_search));
        results = new ArrayList<>();
        historys = new ArrayList<>();
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        initRecyclerView();
        initPopWindow();
        initEvent();

        // With an "ISBN" extra the type switches to the entry named ISBN and the search starts at
        // once; doSearch is not called, so no history entry is written for it.
        isbn = getIntent().getStringExtra("ISBN");
        if (!TextUtils.isEmpty(isbn)) {
            etSearch.setText(isbn);
            // types is already filled by initPopWindow; every entry is checked and the last match
            // wins.
            if (types != null) {
                for (SearchType type : types) {
                    if (type.getName().equals("ISBN")) {
                        tvType.setText(type.getName());
                        this.searchType = type.getType();
                    }
                }
            }
            nestedScHistory.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Shows the clear icon only while the field has text, and routes the IME search key to
     * doSearch.
     */
    private void initEvent() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                } else {
                    imgClear.setVisibility(View.GONE);
                }
            }
        });

        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        doSearch();
                        break;
                }
                // Returning false leaves the editor's default handling of the action in place.
                return false;
            }
        });
    }

    /**
     * Builds the type drop-down from the list inflated from pop_list and sets the default type to
     * the first entry.
     */
    private void initPopWindow() {
        View view = LayoutInflater.from(this).inflate(R.layout.pop_list, null);
        RecyclerView recyclerView = view.findViewById(R.id.recyclerView);
        types = new ArrayList<>();
        types.add(new SearchType(0, "书名"));
        types.add(new SearchType(1, "人名"));
        types.add(new SearchType(2, "ISBN"));
        searchType = types.get(0).getType();
        tvType.setText(types.get(0).getName());
        CommonAdapter<SearchType> adapter = new CommonAdapter<SearchType>(SearchActivity.this, R.layout.layout_pop_item, types) {
            @Override
            protected void convert(ViewHolder holder, SearchType type, int position) {
                holder.setText(R.id.tv_name, type.getName());
            }
        };
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Choosing a type reruns the search right away only when a keyword is present;
                // otherwise it just sets the type for the next search, and no history is written
                // either way.
                tvType.setText(types.get(position).getName());
                searchType = types.get(position).getType();
                mCustomPopWindow.dissmiss();
                if (!TextUtils.isEmpty(etSearch.getText().toString())) {
                    nestedScHistory.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                    refreshLayout.autoRefresh();
                }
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
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(App.getContext())
                .setView(view)
                .create();

    }

    /**
     * Nested scrolling is turned off on both lists so that they scroll with their enclosing
     * containers rather than on their own.
     */
    private void initRecyclerView() {
        recycleHistory.setNestedScrollingEnabled(false);
        recycleResult.setNestedScrollingEnabled(false);
        adapterHistory = new CommonAdapter<HistoryBean>(SearchActivity.this, R.layout.layout_item_history, historys) {
            @Override
            protected void convert(ViewHolder holder, HistoryBean historyBean, int position) {
                holder.setText(R.id.tv_name, historyBean.getName());
                // Codes 0 and 1 get their own labels; every other code is shown as ISBN.
                holder.setText(R.id.tv_type, historyBean.getType() == 0 ? "书名:" :
                        historyBean.getType() == 1 ? "人名:" : "ISBN:");

            }
        };
        adapterHistory.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                nestedScHistory.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                // The stored type code is used as an index into types, which holds for codes 0 to
                // 2.
                searchType = historys.get(position).getType();
                tvType.setText(types.get(searchType).getName());
                etSearch.setText(historys.get(position).getName());
                // Refreshes the tapped entry's time by passing update a new HistoryBean with the
                // same type and name.
                historyModel.update(new HistoryBean(historys.get(position).getType(),
                        historys.get(position).getName(), System.currentTimeMillis()));
                refreshLayout.autoRefresh();
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycleHistory.setLayoutManager(manager);
        recycleHistory.setAdapter(adapterHistory);

        // The ViewModel is scoped to this activity and the observer to its lifecycle, so onChanged
        // gets the stored list when observing starts and again after each insert, update or
        // deleteAll.
        historyModel = ViewModelProviders.of(SearchActivity.this).get(HistoryModel.class);
        historyModel.getAllHistory().observe(SearchActivity.this, new Observer<List<HistoryBean>>() {
            @Override
            public void onChanged(@Nullable List<HistoryBean> historyBeans) {
                // The header is hidden only when there is no history and no search has returned
                // results yet.
                if (!isLoadData && (historyBeans == null || historyBeans.size() == 0)) {
                    lySearchTitle.setVisibility(View.GONE);
                } else {
                    lySearchTitle.setVisibility(View.VISIBLE);
                }
                // Clearing and refilling keeps the same list object that adapterHistory holds.
                historys.clear();
                historys.addAll(historyBeans);
                adapterHistory.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.ly_type)
    public void showPop() {
        if (mCustomPopWindow != null) {
            // Opens the drop-down under the type selector, shifted 20 px down.
            mCustomPopWindow.showAsDropDown(lyType, 0, 20);
        }
    }

    @Override
    public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
        // Asks for the next page; onHandleError in getData steps page back if that request fails.
        page++;
        getData();
    }

    @Override
    public void onRefresh(@NonNull RefreshLayout refreshlayout) {
        // With no keyword the refresh is ended at once so the indicator does not keep spinning,
        // and no request is sent.
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            refreshlayout.finishRefresh();
            return;
        }
        page = 1;
        getData();
    }

    /**
     * Sends one query with the current type, field text, page and pageSize; the work runs on the
     * io scheduler and the results are handled on the main thread. doFinally stops both the
     * refresh and load-more indicators whatever the outcome.
     */
    private void getData() {
        App.getApi().getSearchData(searchType, etSearch.getText().toString(), page, pageSize)
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultObserver<SearchResult>(SearchActivity.this) {
                    @Override
                    protected void onHandleSuccess(SearchResult searchResult) {
                        // Marks that results have arrived, which keeps the history header shown
                        // from now on.
                        isLoadData = true;
                        refreshLayout.finishRefresh();
                        // Page 1 replaces the old hits; any later page is appended after them.
                        if (page == 1) {
                            results.clear();
                        }
                        // A page with fewer than pageSize entries is taken as the last one, and
                        // load-more is switched off.
                        if (searchResult.getBm().size() < pageSize) {
                            refreshLayout.finishLoadMoreWithNoMoreData();
                        }
                        results.addAll(searchResult.getBm());
                        initOrRefreshRecyclerView();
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

    private EmptyWrapper mEmptyWrapper;

    /**
     * The first success builds the result adapter and its empty-view wrapper; later calls only
     * notify the wrapper, since the adapter reads the results list that getData has already
     * changed. A null mEmptyWrapper is what marks "not built yet".
     */
    private void initOrRefreshRecyclerView() {
        if (mEmptyWrapper == null) {
            adapterResult = new CommonAdapter<SearchResult.BookInfo>(SearchActivity.this, R.layout.layout_item_search, results) {
                @Override
                protected void convert(ViewHolder holder, SearchResult.BookInfo bookInfo, int position) {
                    holder.setText(R.id.tv_name, bookInfo.getTitle());
                    holder.setText(R.id.tv_author, bookInfo.getAuthor());
                    holder.setText(R.id.tv_ibsn, bookInfo.getIsbn());
                    holder.setText(R.id.tv_desc, bookInfo.getSummary());
                    // The cover address is the cover_image_url string resource with the book id
                    // appended.
                    holder.setImageUrl(R.id.img_book, getString(R.string.cover_image_url) + bookInfo.getBookid());
                }
            };
            adapterResult.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(SearchActivity.this, BookDetailActivity.class);
                    // The clicked position indexes the same results list the adapter shows, and
                    // the book id goes to BookDetailActivity as "bookId".
                    intent.putExtra("bookId", results.get(position).getBookid());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);
            recycleResult.setLayoutManager(manager);
            // The wrapper shows empty_view_search whenever results is empty, for example when page
            // 1 has no hits.
            mEmptyWrapper = new EmptyWrapper<>(adapterResult);
            mEmptyWrapper.setEmptyView(R.layout.empty_view_search);
            recycleResult.setAdapter(mEmptyWrapper);
        } else {
            mEmptyWrapper.notifyDataSetChanged();
        }
    }

    /**
     * An empty keyword only shows a toast; otherwise the search is written to history and
     * autoRefresh starts the query through onRefresh.
     */
    @OnClick(R.id.tv_search)
    public void doSearch() {
        if (TextUtils.isEmpty(etSearch.getText().toString())) {
            ToastUtil.showToast("请输入关键字搜索");
            return;
        }
        nestedScHistory.setVisibility(View.GONE);
        refreshLayout.setVisibility(View.VISIBLE);
        // Matching uses the in-memory copy of the history and needs both the same name and the
        // same type: searching "Java" as type 0 after an earlier "Java" of type 1 inserts a new
        // entry, while a repeat of the same pair only gets its time updated.
        if (historys != null && historys.size() > 0) {
            boolean isHas = false;
            for (HistoryBean historyBean : historys) {
                if (historyBean.getName().equals(etSearch.getText().toString()) &&
                        searchType == historyBean.getType()) {
                    isHas = true;
                    historyBean.setTime(System.currentTimeMillis());
                    historyModel.update(historyBean);
                }
            }
            if (!isHas) {
                historyModel.insert(new HistoryBean(searchType,
                        etSearch.getText().toString(), System.currentTimeMillis()));
            }
        } else {
            historyModel.insert(new HistoryBean(searchType,
                    etSearch.getText().toString(), System.currentTimeMillis()));
        }
        refreshLayout.autoRefresh();
    }

    @OnClick(R.id.img_del_all)
    public void deleteAllHis() {
        // The observer then receives an empty list and hides the header, unless results have
        // already been loaded.
        historyModel.deleteAll();
    }

    @OnClick(R.id.img_clear)
    public void clear() {
        // Emptying the field fires afterTextChanged, which hides the clear icon; the results shown
        // stay as they are.
        etSearch.setText("");
    }

    @OnClick(R.id.ly_back)
    public void back() {
        finish();
    }

}
