/*
 * Shows the reader's borrowing history as a pull-to-refresh list of books with borrow and due
 * dates and places. getData sends the current pageNumber as the "page" parameter. getSuccess
 * either replaces the list (page 1) or appends to it, closes the matching refresh or load-more
 * indicator, and hands off to initOrRefreshRecyclerView. That method builds the adapter once and
 * then only notifies it. Tapping a row opens the book's detail screen.
 */
package cn.sh.library.app.ui;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseObserver;
import cn.sh.library.app.bean.BookHistoryBean;

import com.library.adapter.CommonAdapter;
import com.library.adapter.MultiItemTypeAdapter;
import com.library.adapter.base.ViewHolder;
import com.library.adapter.wrapper.EmptyWrapper;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 借书历史
 */
public class BorrowingHistoryActivity extends BaseActivity {

    @BindView(R.id.ly_back)
    RelativeLayout mLyBack;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    private CommonAdapter mCommonAdapter;
    private EmptyWrapper mEmptyWrapper;
    /**
     * The page sent to the server; it is set to 1 on refresh and increased by one on load-more,
     * and getSuccess uses it to choose between replacing and appending.
     */
    private int pageNumber = 1;
    private List<BookHistoryBean.BkhisBean> mListBeans = new ArrayList<>();
    /**
     * Request parameters reused across calls; putting "page" again replaces the earlier value, so
     * only the current page is sent.
     */
    private Map<String, String> mParams = new HashMap<>();

    @Override
    public int initContentView() {
        return R.layout.activity_borrowing_history;
    }

    @Override
    public void initUiAndListener() {
        mLyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvTitle.setText("借书历史");
        initSmartRefreshLayout();
        getData();
    }

    private void getData() {
        // Must be written before the request is built, so the call carries the page the listener
        // just chose.
        mParams.put("page", String.valueOf(pageNumber));
        App.getApi().bookHistory(mParams)
                .debounce(800L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BookHistoryBean>(BorrowingHistoryActivity.this) {
                    @Override
                    protected void onHandleSuccess(BookHistoryBean bean) {
                        getSuccess(bean);
                    }
                });
    }

    private void initSmartRefreshLayout() {
        // Load-more is switched off, so only refreshes (page 1) start a request; the onLoadMore
        // handler still advances the page if it is triggered.
        mRefreshLayout.setEnableLoadMore(false);
        mRefreshLayout.setOnMultiPurposeListener(new SimpleMultiPurposeListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                pageNumber = 1;
                getData();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                pageNumber = pageNumber + 1;
                getData();
            }

            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState,
                    @NonNull RefreshState newState) {}
        });
    }

    /**
     * Example: after a refresh, pageNumber is 1, so the list is cleared and refilled with the
     * reply. If it were 2, the reply would be appended after the page-1 rows and the load-more
     * indicator closed instead. A null reply or null history list adds nothing but still refreshes
     * the view.
     */
    private void getSuccess(BookHistoryBean bean) {
        if (pageNumber == 1) {
            mListBeans.clear();
            mRefreshLayout.finishRefresh();
        } else {
            mRefreshLayout.finishLoadMore();
        }
        if (bean != null && bean.getBkhis() != null) {
            mListBeans.addAll(bean.getBkhis());
        }
        initOrRefreshRecyclerView();
    }

    private void initOrRefreshRecyclerView() {
        // Built once on the first reply; because mListBeans is never reassigned, later replies
        // only need notifyDataSetChanged on the wrapper.
        if (mEmptyWrapper == null) {
            mCommonAdapter = new CommonAdapter<BookHistoryBean.BkhisBean>(this, R.layout.item_borrowing_history, mListBeans) {
                @Override
                protected void convert(ViewHolder holder, BookHistoryBean.BkhisBean bean, int position) {
                    // The cover address is the cover_image_url string resource followed by the
                    // row's bib value.
                    holder.setImageUrl(R.id.img_book, getString(R.string.cover_image_url).concat(bean.getBib()));
                    holder.setText(R.id.tv_title, bean.getTitle());
                    // String.concat throws on a null receiver or argument, so the borrow and due
                    // dates and both location names must be non-null for a row to bind.
                    holder.setText(R.id.tv_borrow, bean.getBorrowdate().concat(" | ").concat(bean.getBorrowlocationcn()));
                    holder.setText(R.id.tv_due, bean.getDuedate().concat(" | ").concat(bean.getDuelocationcn()));
                }
            };
            mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(BorrowingHistoryActivity.this, BookDetailActivity.class);
                    // Passes the row's bib under "bookId", the same key BorrowedBookActivity uses
                    // for the detail screen.
                    intent.putExtra("bookId", mListBeans.get(position).getBib());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The RecyclerView shows the wrapper, which carries the history-specific empty-state
            // layout.
            mEmptyWrapper = new EmptyWrapper<BookHistoryBean.BkhisBean>(mCommonAdapter);
            mEmptyWrapper.setEmptyView(R.layout.empty_view_borrowing_history);
            mRecyclerView.setAdapter(mEmptyWrapper);
        } else {
            mEmptyWrapper.notifyDataSetChanged();
        }
    }
}
