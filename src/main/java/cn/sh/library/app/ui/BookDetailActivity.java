/*
 * Shows one book's details and a filterable list of its holdings. initUiAndListener reads the
 * "bookId" extra, builds the two tabs, starts the detail request and prepares the filter popup.
 * When the detail request ends, however it ends, the holdings request starts, and the end of that
 * request hides the loading view. The holdings go into allDatas, and screenData copies the items
 * that pass the tab, status and type tests into adapterDatas, which is the list the adapter shows.
 * The tabs and the popup's submit button both call screenData again, sharing bookStatus, colStatus
 * and isSHLibrary so that each control keeps the other's current choice.
 */
package cn.sh.library.app.ui;

import android.annotation.TargetApi;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseObserver;
import cn.sh.library.app.base.BaseResultObserver;
import cn.sh.library.app.bean.CollectionInfo;
import cn.sh.library.app.bean.CollectionResult;
import cn.sh.library.app.bean.HttpResult;
import cn.sh.library.app.bean.SearchResult;
import cn.sh.library.app.ui.widget.MyRadioGroup;

import com.example.zhouwei.library.CustomPopWindow;
import com.library.adapter.CommonAdapter;
import com.library.adapter.base.ViewHolder;
import com.library.adapter.wrapper.EmptyWrapper;
import com.library.utils.imageloader.ImageLoaderUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class BookDetailActivity extends BaseActivity {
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
    @BindView(R.id.img_book)
    ImageView imgBook;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_ibsn)
    TextView tvIbsn;
    @BindView(R.id.tv_author)
    TextView tvAuthor;
    @BindView(R.id.tv_press)
    TextView tvPress;
    @BindView(R.id.tv_desc)
    TextView tvDesc;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.img_screen)
    ImageView imgScreen;
    @BindView(R.id.ly_desc)
    LinearLayout lyDesc;
    @BindView(R.id.tv_lib_address)
    TextView tvLibAddress;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_date)
    TextView tvDate;
    @BindView(R.id.img)
    ImageView img;
    @BindView(R.id.ly_expand)
    LinearLayout lyExpand;

    /**
     * getStringExtra returns null when the extra is absent, and that null is passed as is to both
     * requests.
     */
    private String bookId;

    /**
     * Built once in initPop. screen() and the panel's buttons all use this instance, so initPop
     * must run before img_screen can be tapped.
     */
    private CustomPopWindow mCustomPopWindow;

    /**
     * Full, unfiltered holdings from the last collection response. screenData only reads it, so a
     * filter change never needs a new request.
     */
    private List<CollectionInfo> allDatas;

    /**
     * bookStatus 0 keeps every item status and 1 keeps only "i". colStatus 0 keeps every item
     * type, and 1 to 3 each keep one type. Only the popup's submit writes them; tab changes reuse
     * the stored values.
     */
    private int bookStatus = 0;
    private int colStatus = 0;

    /**
     * True while the first tab's location test applies. Each screenData call writes it, and submit
     * reads it so that applying filters keeps the current tab.
     */
    private boolean isSHLibrary = true;

    private CommonAdapter adapter;
    private EmptyWrapper mEmptyWrapper;

    /**
     * The same list object the adapter was built with. screenData refills it in place, so
     * assigning a new list to this field would leave the adapter showing the old one.
     */
    private List<CollectionInfo> adapterDatas;

    @Override
    public void initUiAndListener() {
        tvTitle.setText(getString(R.string.title_book_detail));

        // Both lists must exist before the requests start, because the response callbacks and
        // screenData write into them.
        allDatas = new ArrayList<>();
        adapterDatas = new ArrayList<>();
        bookId = getIntent().getStringExtra("bookId");

        initTab();

        getDetailData();

        initPop();
    }

    private void initPop() {
        // Inflated without a parent, so the root's layout params are not used; the builder below
        // sets the popup size instead.
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_detail_collection, null);

        RadioButton rbBookStatusAll = contentView.findViewById(R.id.rb__book_status_all);
        TextView tvEmpty = contentView.findViewById(R.id.tv_empty);
        LinearLayout lyPop = contentView.findViewById(R.id.ly_pop);

        RadioButton rbColStatusAll = contentView.findViewById(R.id.rb_col_status_all);
        RadioButton rbColStatus1 = contentView.findViewById(R.id.rb_col_status_1);
        RadioButton rbColStatus2 = contentView.findViewById(R.id.rb_col_status_2);
        RadioButton rbColStatus3 = contentView.findViewById(R.id.rb_col_status_3);

        RadioGroup gpBook = contentView.findViewById(R.id.gp_book_status);
        MyRadioGroup gpCol = contentView.findViewById(R.id.gp_col_status);

        TextView tvReset = contentView.findViewById(R.id.tv_reset);
        TextView tvSubmit = contentView.findViewById(R.id.tv_submit);

        // Preselecting "all" in both groups means a submit with no changes yields bookStatus 0 and
        // colStatus 0.
        gpBook.check(R.id.rb__book_status_all);
        gpCol.check(R.id.rb_col_status_all);

        // Consume clicks on the panel so they don't fall through to the dismiss area
        lyPop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        tvEmpty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCustomPopWindow.dissmiss();
            }
        });

        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only moves the radio buttons back. The stored filter values and the shown
                // list stay as they are until submit is tapped.
                gpBook.check(rbBookStatusAll.getId());
                gpCol.checkRadioButton(rbColStatusAll);
            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any id other than the two listed, including -1 when nothing is checked, maps to
                // 0.
                switch (gpBook.getCheckedRadioButtonId()) {
                    case R.id.rb__book_status_all:
                        bookStatus = 0;
                        break;
                    case R.id.rb__book_status_1:
                        bookStatus = 1;
                        break;
                    default:
                        bookStatus = 0;
                        break;
                }
                // Each column button's isChecked is read directly rather than the group's checked
                // id. If none of the four is checked, colStatus keeps its previous value.
                if (rbColStatusAll.isChecked()) {
                    colStatus = 0;
                } else if (rbColStatus1.isChecked()) {
                    colStatus = 1;
                } else if (rbColStatus2.isChecked()) {
                    colStatus = 2;
                } else if (rbColStatus3.isChecked()) {
                    colStatus = 3;
                }
                mCustomPopWindow.dissmiss();
                // Passing isSHLibrary keeps the location test of whichever tab was last filtered.
                screenData(isSHLibrary, bookStatus, colStatus);
            }
        });


        // Built once with the application context and sized to fill the window; only screen()
        // shows it.
        mCustomPopWindow = new CustomPopWindow.PopupWindowBuilder(App.getContext())
                .setView(contentView)
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .create();
    }

    private void initTab() {
        tabLayout.addTab(tabLayout.newTab().setText("总馆"), true);
        tabLayout.addTab(tabLayout.newTab().setText("其他馆址"), false);
        // The listener is added after both tabs, so selecting the first tab during addTab does not
        // fire a filter pass. The first pass comes from getCollection.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 applies the "sl" location test and position 1 applies its opposite;
                // both reuse the stored status and type filters.
                if (tab.getPosition() == 0) {
                    screenData(true, bookStatus, colStatus);
                } else if (tab.getPosition() == 1) {
                    screenData(false, bookStatus, colStatus);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    private void getDetailData() {
        // The loading view stays up across both requests: it is shown here and hidden only in
        // getCollection's doFinally.
        showLoading();
        App.getApi()
                .getBookDetail(bookId)
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        getCollection();
                    }
                })
                .subscribe(new BaseObserver<HttpResult<SearchResult>>(this) {
                    @Override
                    protected void onHandleSuccess(HttpResult<SearchResult> result) {
                        // Only the first BookInfo in bm is shown. A null result or an empty bm
                        // leaves the header views as the layout set them.
                        if (result != null && result.getResult().getBm() != null && result.getResult().getBm().size() > 0) {
                            SearchResult.BookInfo bookInfo = result.getResult().getBm().get(0);
                            // The bookid is appended unchanged to the prefix from the
                            // cover_image_url string resource.
                            ImageLoaderUtil.getInstance().loadImage(getString(R.string.cover_image_url) + bookInfo.getBookid(), imgBook);
                            tvName.setText(bookInfo.getTitle());
                            tvAuthor.setText(getString(R.string.txt_author, bookInfo.getAuthor()));
                            tvIbsn.setText(getString(R.string.txt_ibsn, bookInfo.getIsbn()));
                            tvPress.setText(getString(R.string.txt_press, bookInfo.getPublisher()));
                            tvDesc.setText(bookInfo.getSummary());
                            // The whole description block is hidden when the summary is null or
                            // empty, not just left blank.
                            if (TextUtils.isEmpty(bookInfo.getSummary())) {
                                lyDesc.setVisibility(View.GONE);
                            } else {
                                lyDesc.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                });

    }

    private void getCollection() {
        App.getApi()
                .getCollectionInfo(bookId)
                .debounce(800, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(new Action() {
                    @Override
                    public void run() throws Exception {
                        // This ends the loading view that getDetailData showed.
                        hideLoading();
                    }
                })
                .subscribe(new BaseResultObserver<CollectionResult>(this) {
                    @Override
                    protected void onHandleSuccess(CollectionResult result) {
                        // Clearing before adding makes a repeated response replace the list rather
                        // than append to it.
                        allDatas.clear();
                        allDatas.addAll(result.getCollections());

                        // This always applies the first tab's location test and resets isSHLibrary
                        // to true, whichever tab is selected.
                        screenData(true, bookStatus, colStatus);
                    }
                });
    }

    @TargetApi(21)
    private void initOrRefreshRecyclerView() {
        // A null wrapper marks the first call, so the adapter, layout manager and empty view are
        // set up once. Later calls only notify.
        if (mEmptyWrapper == null) {
            adapter = new CommonAdapter<CollectionInfo>(this, R.layout.layout_detail_expand_header, adapterDatas) {
                @Override
                protected void convert(ViewHolder holder, CollectionInfo collectionInfo, int position) {
                    holder.setText(R.id.tv_lib_address, collectionInfo.getLocationcn());
                    holder.setText(R.id.tv_type, collectionInfo.getItemtypecn());
                    holder.setText(R.id.tv_status, collectionInfo.getItemstatuscn());
                    holder.setText(R.id.tv_ibsn, collectionInfo.getCallno());

                    // A missing itemstatus matches no code and keeps the plain color.
                    switch (collectionInfo.getItemstatus() == null ? "" : collectionInfo.getItemstatus()) {
                        case "i":
                            ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.col_book_status_i));
                            break;
                        case "o":
                            String duedate;
                            // Keeps the first ten characters and turns dashes into dots, for
                            // example "YYYY-MM-DD hh:mm" becomes "YYYY.MM.DD". A non-empty value
                            // shorter than ten characters throws. Null or empty leaves a blank
                            // second line.
                            if (!TextUtils.isEmpty(collectionInfo.getDuedate())) {
                                duedate = collectionInfo.getDuedate().substring(0, 10);
                            } else {
                                duedate = "";
                            }
                            // This overwrites the plain status text set above with the status, a
                            // line break and the due date.
                            holder.setText(R.id.tv_status, collectionInfo.getItemstatuscn() + "\n" + duedate.replaceAll("-", "."));
                            ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.col_book_status_o));
                            break;
                        case "m":
                            ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.col_book_status_m));
                            break;
                        case "t":
                            ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.col_book_status_t));
                            break;
                        case "dmg":
                            ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.col_book_status_dmg));
                            break;
                        // Rows are recycled, so without this reset a reused row would keep the
                        // previous item's status color.
                        default:
                            ((TextView) holder.getView(R.id.tv_status)).setTextColor(mContext.getResources().getColor(R.color.col_text));
                            break;
                    }

                }
            };
            recyclerView.setLayoutManager(new LinearLayoutManager(this));

            // The wrapper shows empty_view_col_info whenever the inner adapter has no items, which
            // happens when a filter matches nothing.
            mEmptyWrapper = new EmptyWrapper<>(adapter);
            mEmptyWrapper.setEmptyView(R.layout.empty_view_col_info);

            recyclerView.setAdapter(mEmptyWrapper);

            recyclerView.setNestedScrollingEnabled(false); // 禁用嵌套滑动
        } else {
            // The wrapper is notified rather than the inner adapter, because the wrapper is what
            // the RecyclerView holds.
            mEmptyWrapper.notifyDataSetChanged();
        }
    }

    @Override
    public int initContentView() {
        return R.layout.activity_book_detail;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @BindView fields are null until this call returns.
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ly_back)
    public void back() {
        finish();
    }

    @OnClick(R.id.img_screen)
    public void screen() {
        // Gravity.CENTER with a y offset of the status bar height shifts the centred popup down by
        // that many pixels.
        mCustomPopWindow.showAtLocation(imgScreen, Gravity.CENTER, 0, getStatusBarHeight());
    }

    public int getStatusBarHeight() {
        int result = 0;
        // Looks up the platform's "status_bar_height" dimen by name. An id of 0 means the dimen
        // was not found, and the method then returns 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;

    }

    /**
     * Keeps an item only if all three tests pass: bookStatus 1 keeps itemstatus "i" only;
     * colStatus 1, 2, 3 keep itemtype "pj", "cj", "yl"; the location must be "sl" for the first
     * tab and anything else for the second. Example: (false, 1, 2) keeps items with status "i",
     * type "cj", location not "sl". Itemtype and location must be non-null or equals throws.
     */
    private void screenData(boolean shLibrary, int bookStatus, int colStatus) {
        // The tab choice is recorded before the empty check, so a later submit uses it even when
        // this call filters nothing.
        isSHLibrary = shLibrary;
        // With null or empty allDatas nothing else happens. The shown list stays unchanged, and
        // before the first non-empty response no adapter is attached at all.
        if (allDatas != null && allDatas.size() > 0) {
            List<CollectionInfo> filterData = new ArrayList<>();
            // The bookStatus and colStatus parameters shadow the fields of the same name, and the
            // loop reads the parameters.
            for (CollectionInfo collectionInfo : allDatas) {
                // bookstatus
                boolean statusMatched = false, typeMatched = false;
                // 筛选
                if (bookStatus == 0 || "i".equals(collectionInfo.getItemstatus())) {
                    statusMatched = true;
                }
                // colstatus
                if (colStatus == 0) {
                    typeMatched = true;
                } else if (colStatus == 1) {
                    if (collectionInfo.getItemtype().equals("pj")) {
                        typeMatched = true;
                    } else {
                        typeMatched = false;
                    }
                } else if (colStatus == 2) {
                    if (collectionInfo.getItemtype().equals("cj")) {
                        typeMatched = true;
                    } else {
                        typeMatched = false;
                    }
                } else if (colStatus == 3) {
                    if (collectionInfo.getItemtype().equals("yl")) {
                        typeMatched = true;
                    } else {
                        typeMatched = false;
                    }
                }
                if (statusMatched && typeMatched) {
                    if (shLibrary) {
                        // 总馆
                        if (collectionInfo.getLocation().equals("sl")) {
                            filterData.add(collectionInfo);
                        }
                    } else {
                        // 其他
                        if (!collectionInfo.getLocation().equals("sl")) {
                            filterData.add(collectionInfo);
                        }
                    }
                }
            }

            // When filterData is empty the list ends up empty, and the wrapper shows its empty
            // view.
            if (adapterDatas != null && adapterDatas.size() > 0) {
                adapterDatas.clear();
            }
            adapterDatas.addAll(filterData);
            initOrRefreshRecyclerView();
        }
    }
}
