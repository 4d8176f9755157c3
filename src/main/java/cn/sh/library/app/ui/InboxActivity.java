/*
 * Asks for the reader's messages on an io thread and lists them in a RecyclerView when the answer
 * arrives on the main thread. The rows keep the order of the list exactly as it came. Each row
 * uses item_message to show a message's title, time and text. The adapter is wrapped in an
 * EmptyWrapper that is given the empty_view_inbox layout.
 */
package cn.sh.library.app.ui;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.sh.library.app.App;
import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseResultObserver;
import cn.sh.library.app.bean.MessageInfo;

import com.library.adapter.CommonAdapter;
import com.library.adapter.base.ViewHolder;
import com.library.adapter.wrapper.EmptyWrapper;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * The reader's messages, newest first as the server sends them, or an empty view when there are
 * none. Opened only with a uat; listing them marks them read at the server.
 */
public class InboxActivity extends BaseActivity {

    private RecyclerView mRecyclerView;

    @Override
    public int initContentView() {
        return R.layout.activity_inbox;
    }

    @Override
    public void initUiAndListener() {
        initTitleBar(getString(R.string.title_inbox));
        mRecyclerView = findViewById(R.id.recyclerView);
        // The layout manager is set before the request is sent, so the list can lay out its rows
        // as soon as the adapter is set.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        App.getApi().getMessages()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseResultObserver<List<MessageInfo>>(this) {
                    @Override
                    protected void onHandleSuccess(List<MessageInfo> messages) {
                        show(messages);
                    }
                });
    }

    private void show(List<MessageInfo> messages) {
        // A new adapter is built around the list that came back; nothing here updates or reloads
        // it later.
        EmptyWrapper emptyWrapper = new EmptyWrapper(new CommonAdapter<MessageInfo>(this, R.layout.item_message, messages) {
            @Override
            protected void convert(ViewHolder holder, MessageInfo message, int position) {
                // Only these three texts are set, so a recycled row is fully overwritten and needs
                // no reset.
                holder.setText(R.id.tv_msg_title, message.getTitle());
                holder.setText(R.id.tv_time, message.getTime());
                holder.setText(R.id.tv_content, message.getContent());
            }
        });
        emptyWrapper.setEmptyView(R.layout.empty_view_inbox);
        mRecyclerView.setAdapter(emptyWrapper);
    }
}
