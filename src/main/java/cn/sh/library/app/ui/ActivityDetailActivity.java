package cn.sh.library.app.ui;

import cn.sh.library.app.R;

/**
 * Event detail screen: it opens with the common title bar and its title, and nothing more.
 */
public class ActivityDetailActivity extends TitleOnlyActivity {

    public ActivityDetailActivity() {
        super(R.string.title_activity_detail);
    }
}
