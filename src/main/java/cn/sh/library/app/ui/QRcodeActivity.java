package cn.sh.library.app.ui;

import cn.sh.library.app.R;

/**
 * Reader card QR code screen: it opens with the common title bar and its title, and nothing more.
 */
public class QRcodeActivity extends TitleOnlyActivity {

    public QRcodeActivity() {
        super(R.string.title_qrcode);
    }
}
