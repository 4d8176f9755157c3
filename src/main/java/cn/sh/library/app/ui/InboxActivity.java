package cn.sh.library.app.ui;

import cn.sh.library.app.R;

/**
 * Inbox screen: it opens with the common title bar and its title, and nothing more.
 */
public class InboxActivity extends TitleOnlyActivity {

    public InboxActivity() {
        super(R.string.title_inbox);
    }
}
