/*
 * Shows a web page in a WebView, taking the title and the URL from the intent. JavaScript and DOM
 * storage are switched on, and links stay inside the WebView. The back button steps back through
 * the pages the reader visited before it closes the screen.
 */
package cn.sh.library.app.ui;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

/**
 * Web page screen opened by jumpToH5Activity and jumpToH5Padding10Activity: shows the "url" extra
 * under the "title" extra; "padding10" lays the page out with 10dp padding.
 */
public class DealCardActivity extends BaseActivity {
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
    @BindView(R.id.webView)
    WebView mWebView;

    @Override
    public int initContentView() {
        return R.layout.activity_deal_card;
    }

    @Override
    public void initUiAndListener() {
        tvTitle.setText(getIntent().getStringExtra("title"));
        if (getIntent().getBooleanExtra("padding10", false)) {
            // Converts 10dp to pixels using the screen density, so a density of 3.0 gives 30px.
            // The padding is set on the WebView's parent, which insets the whole page.
            int padding = Math.round(10 * getResources().getDisplayMetrics().density);
            ((View) mWebView.getParent()).setPadding(padding, padding, padding, padding);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Links open in this screen rather than in a browser.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.ly_back)
    public void back() {
        // Goes back one page within the WebView, and closes the screen only when there is no
        // earlier page.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }
}
