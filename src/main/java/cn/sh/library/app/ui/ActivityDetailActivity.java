/*
 * Loads one event by the id taken from the intent and fills the ly_event layout with it. The
 * request runs on an io thread and its answer is handled on the main thread. show() sets the
 * image, the kind tag, the title, the times, the place and the collect icon, and only then makes
 * the layout visible.
 */
package cn.sh.library.app.ui;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseResultObserver;
import cn.sh.library.app.bean.EventsMonthBean;

import com.bumptech.glide.Glide;
import com.library.utils.TimeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The event of the "id" extra, shown as the events list shows a row once the server has answered.
 */
public class ActivityDetailActivity extends BaseActivity {

    private View mLyEvent;

    @Override
    public int initContentView() {
        return R.layout.activity_activity_detail;
    }

    @Override
    public void initUiAndListener() {
        initTitleBar(getString(R.string.title_activity_detail));
        mLyEvent = findViewById(R.id.ly_event);
        App.getApi().eventDetail(getIntent().getStringExtra("id"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultObserver<EventsMonthBean.ResultBean>(this) {
                    @Override
                    protected void onHandleSuccess(EventsMonthBean.ResultBean result) {
                        // The detail answer has the same shape as a month's list, so the event is
                        // the first entry of datas.
                        show(result.getDatas().get(0));
                    }
                });
    }

    private void show(EventsMonthBean.ResultBean.DatasBean event) {
        // v7 is the image URL; the loading placeholder shows until Glide has the picture, and
        // centerCrop fills the view with it.
        Glide.with(this).load(event.getV7()).placeholder(R.drawable.default_pic_loading).centerCrop()
                .into((ImageView) mLyEvent.findViewById(R.id.img_book));
        TextView tag = mLyEvent.findViewById(R.id.tv_tag);
        tag.setText(event.getV5());
        // The kind sets the tag's colour and background: 培训 green, 展览 red and 讲座 blue. Any other
        // kind shows its text in the layout's default tag style.
        if ("培训".equals(event.getV5())) {
            tag.setTextColor(Color.parseColor("#5bcea8"));
            tag.setBackgroundResource(R.drawable.bg_book_tag_green);
        } else if ("展览".equals(event.getV5())) {
            tag.setTextColor(Color.parseColor("#fa5d55"));
            tag.setBackgroundResource(R.drawable.bg_book_tag_red);
        } else if ("讲座".equals(event.getV5())) {
            tag.setTextColor(Color.parseColor("#318cf8"));
            tag.setBackgroundResource(R.drawable.bg_book_tag_blue);
        }
        ((TextView) mLyEvent.findViewById(R.id.tv_title)).setText("　　　".concat(event.getV1()));
        ((TextView) mLyEvent.findViewById(R.id.tv_start_time)).setText(TimeUtils.getDealPrintTime(event.getV3()));
        ((TextView) mLyEvent.findViewById(R.id.tv_end_time)).setText(TimeUtils.getDealPrintTime(event.getV4()));
        ((TextView) mLyEvent.findViewById(R.id.tv_address)).setText(event.getV6());
        ((ImageView) mLyEvent.findViewById(R.id.iv_collect)).setImageResource("true".equals(event.getV8())
                ? R.mipmap.activity_collected : R.mipmap.activity_collect);
        // Runs last, so the event only appears once every field has been filled.
        mLyEvent.setVisibility(View.VISIBLE);
    }
}
