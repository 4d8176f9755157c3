package cn.sh.library.app.ui;

import cn.sh.library.app.R;

/**
 * Help screen: it opens with the common title bar and its title, and nothing more.
 */
public class HelpActivity extends TitleOnlyActivity {

    public HelpActivity() {
        super(R.string.title_help);
    }
}
