package cn.sh.library.app.ui;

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
        initTitleBar(getString(R.string.title_help));
    }
}
