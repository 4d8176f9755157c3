package cn.sh.library.app.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.sh.library.app.R;
import cn.sh.library.app.ui.DealCardActivity;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Base of the screens: sets the layout of initContentView(), binds the views, then calls
 * initUiAndListener().
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * The page that a paged list asks for next, and its size.
     */
    protected int page = 1;
    protected int pageSize = 10;

    private MaterialDialog loadingDialog;

    public abstract int initContentView();

    public abstract void initUiAndListener();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(initContentView());
        ButterKnife.bind(this);
        initUiAndListener();
    }

    /**
     * Sets the common title bar's title; its back button closes the screen.
     */
    protected void initTitleBar(CharSequence title) {
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /**
     * Opens a web page in DealCardActivity with the given title.
     */
    public void jumpToH5Activity(String url, String title) {
        Intent intent = new Intent(this, DealCardActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * As jumpToH5Activity, with the page laid out with a 10dp padding.
     */
    public void jumpToH5Padding10Activity(String url, String title) {
        Intent intent = new Intent(this, DealCardActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("padding10", true);
        startActivity(intent);
    }

    public void showLoading() {
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new MaterialDialog.Builder(this)
                    .content("加载中...")
                    .progress(true, 0)
                    .cancelable(false)
                    .build();
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * A request failed: the observer has shown its message; this ends the loading state.
     */
    public void loadError(Throwable e) {
        Log.w(getClass().getSimpleName(), "loadError", e);
        hideLoading();
    }

    @Override
    protected void onDestroy() {
        hideLoading();
        super.onDestroy();
    }
}
