/*
 * Shows the reader's currently borrowed books in a pull-to-refresh list and offers one-tap renewal
 * of all of them. initUiAndListener sets up the title bar and the refresh listener, then calls
 * getData. The network reply goes through getSuccess into mListBeans and then to
 * initOrRefreshRecyclerView, which builds the adapter on the first result and only notifies it
 * afterwards. A pull-down refresh repeats getData. bookRenew posts the renewal and, when the
 * status is "true", starts that same refresh so the list reloads. List state lives in mListBeans,
 * which the adapter's bind code and its click handler both read by position.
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
import butterknife.OnClick;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseObserver;
import cn.sh.library.app.base.BookRenewBean;
import cn.sh.library.app.bean.BookBean;
import cn.sh.library.app.bean.BorrowedBookInfo;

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
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 已借图书
 */
public class BorrowedBookActivity extends BaseActivity {
    @BindView(R.id.ly_back)
    RelativeLayout mLyBack;
    @BindView(R.id.img_scan)
    ImageView mImgScan;
    @BindView(R.id.tv_title)
    TextView mTvTitle;
    @BindView(R.id.tv_right)
    TextView mTvRight;
    @BindView(R.id.img_right)
    ImageView mImgRight;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Created together with mEmptyWrapper on the first successful load; a null mEmptyWrapper is
     * what tells initOrRefreshRecyclerView that the list has not been set up yet.
     */
    private CommonAdapter mCommonAdapter;
    private EmptyWrapper mEmptyWrapper;
    private int pageSize = 20;
    private int pageNumber = 1;
    /**
     * Backing list for the adapter; it is cleared and refilled in place and never reassigned, so
     * the list object handed to the adapter stays the one that is updated.
     */
    private List<BookBean> mListBeans = new ArrayList<>();

    @Override
    public int initContentView() {
        return R.layout.activity_borrowed_book;
    }

    @Override
    public void initUiAndListener() {
        mTvTitle.setText("已借图书");
        mLyBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        mTvRight.setText("一键续借");
        initSmartRefreshLayout();
        // Loads right away on open; the refresh listener is registered first so later pulls reuse
        // the same getData path.
        getData();
    }

    /**
     * Requests the borrowed-book list on the io scheduler and handles the reply on the main
     * thread, since getSuccess and loadError touch views. On error the refresh indicator is closed
     * here, because getSuccess, which normally closes it, is never reached.
     */
    private void getData() {
        App.getApi().borrowedBookInfo()
                .debounce(800L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<BorrowedBookInfo>(BorrowedBookActivity.this) {
                    @Override
                    protected void onHandleSuccess(BorrowedBookInfo info) {
                        getSuccess(info);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        loadError(e);
                        mRefreshLayout.finishRefresh();
                    }
                });
    }

    private void initSmartRefreshLayout() {
        // Load-more is turned off, so only a pull-down refresh starts a reload.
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
     * Closes the refresh indicator first so it stops even when the reply holds no books. A null
     * info or null book list leaves mListBeans as it was, but the list view is still built or
     * refreshed. When the reply says renewal is not allowed, the one-tap renew label is hidden.
     */
    private void getSuccess(BorrowedBookInfo info) {
        mRefreshLayout.finishRefresh();
        if (info != null && info.getBooks() != null) {
            if (!info.isCanrenew()) {
                mTvRight.setVisibility(View.GONE);
            }
            mListBeans.clear();
            mListBeans.addAll(info.getBooks());
        }
        initOrRefreshRecyclerView();
    }

    private void initOrRefreshRecyclerView() {
        // The first call builds the adapter, its click handler, the layout manager and the
        // empty-state wrapper; later calls only tell the wrapper that the data changed.
        if (mEmptyWrapper == null) {
            mCommonAdapter = new CommonAdapter<BookBean>(this, R.layout.item_borrow_book, mListBeans) {
                @Override
                protected void convert(ViewHolder holder, BookBean bean, int position) {
                    holder.setImageUrl(R.id.img_book, mListBeans.get(position).getCover());
                    holder.setText(R.id.tv_title, mListBeans.get(position).getTitle());
                    holder.setText(R.id.tv_expiration_time, mListBeans.get(position).getDuetime());
                    holder.setText(R.id.tv_isbn, mListBeans.get(position).getIsbn());

                    // The per-book renew flag picks the tag text, text colour and background: the
                    // red style for renewable books, the yellow style otherwise.
                    if (bean.isCanrenew()) {
                        holder.setText(R.id.tv_tag, "可续借");
                        holder.setTextColor(R.id.tv_tag, Color.parseColor("#fa5d55"));
                        holder.setBackgroundRes(R.id.tv_tag, R.drawable.bg_book_tag_red);
                    } else {
                        holder.setText(R.id.tv_tag, "不可续借");
                        holder.setTextColor(R.id.tv_tag, Color.parseColor("#e5ba70"));
                        holder.setBackgroundRes(R.id.tv_tag, R.drawable.bg_book_tag_yellow);
                    }
                }
            };
            mCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    Intent intent = new Intent(BorrowedBookActivity.this, BookDetailActivity.class);
                    // The detail screen receives the book's bib value under the extra key
                    // "bookId"; position indexes mListBeans directly.
                    intent.putExtra("bookId", mListBeans.get(position).getBib());
                    startActivity(intent);
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // The RecyclerView gets the wrapper, not mCommonAdapter, so later change notifications
            // go to mEmptyWrapper.
            mEmptyWrapper = new EmptyWrapper<BookBean>(mCommonAdapter);
            mEmptyWrapper.setEmptyView(R.layout.empty_view_borrowed_book);
            mRecyclerView.setAdapter(mEmptyWrapper);
        } else {
            mEmptyWrapper.notifyDataSetChanged();
        }
    }

    /**
     * 一键续借
     */
    @OnClick(R.id.rl_right)
    public void bookRenew() {
        // With no borrowed book, a toast is shown and no request is made; mListBeans starts empty,
        // so this also happens before the first successful load.
        if (mListBeans == null || mListBeans.size() == 0) {
            ToastUtil.showToast("没有借书，无法办理续借");
            return;
        }
        showLoading();
        App.getApi().bookRenew()
                .debounce(800L, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        hideLoading();
                    }
                })
                .subscribe(new BaseObserver<BookRenewBean>(BorrowedBookActivity.this) {
                    @Override
                    protected void onHandleSuccess(BookRenewBean bean) {
                        // Only a status string equal to "true" counts as success; autoRefresh then
                        // goes through onRefresh, which calls getData again.
                        if (bean != null && bean.getStatus() != null && bean.getStatus().equals("true")) {
                            ToastUtil.showToast("续借成功");
                            mRefreshLayout.autoRefresh();
                        }
                    }
                });
    }
}
