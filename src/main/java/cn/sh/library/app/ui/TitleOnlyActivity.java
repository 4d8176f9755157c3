package cn.sh.library.app.ui;

import android.view.View;
import android.widget.TextView;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

/**
 * A screen that opens with the common title bar and its title, and nothing more; back closes it.
 */
public abstract class TitleOnlyActivity extends BaseActivity {

    private final int titleId;

    protected TitleOnlyActivity(int titleId) {
        this.titleId = titleId;
    }

    @Override
    public int initContentView() {
        return R.layout.activity_title_only;
    }

    @Override
    public void initUiAndListener() {
        ((TextView) findViewById(R.id.tv_title)).setText(titleId);
        findViewById(R.id.ly_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
