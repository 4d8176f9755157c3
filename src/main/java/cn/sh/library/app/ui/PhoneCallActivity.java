package cn.sh.library.app.ui;

import cn.sh.library.app.R;

/**
 * Phone enquiries screen: it opens with the common title bar and its title, and nothing more.
 */
public class PhoneCallActivity extends TitleOnlyActivity {

    public PhoneCallActivity() {
        super(R.string.title_phone_call);
    }
}
