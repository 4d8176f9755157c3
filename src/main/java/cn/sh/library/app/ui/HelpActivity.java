package cn.sh.library.app.ui;

import android.view.View;
import android.widget.TextView;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

/**
 * A short help text on logging in and on a lost card.
 */
public class HelpActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_help;
    }

    @Override
    public void initUiAndListener() {
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.title_help);
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
