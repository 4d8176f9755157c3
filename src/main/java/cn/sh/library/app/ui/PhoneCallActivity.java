/*
 * Shows the enquiry number screen; tapping tv_phone hands a tel: URI built from the library_phone
 * string to the dialler.
 */
package cn.sh.library.app.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

/**
 * The library's enquiry number (the library_phone setting); a tap opens the dialler with it.
 */
public class PhoneCallActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_phone_call;
    }

    @Override
    public void initUiAndListener() {
        initTitleBar(getString(R.string.title_phone_call));
        findViewById(R.id.tv_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only fills the number into the dialler and leaves the reader to
                // place the call, so the app needs no call permission.
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + getString(R.string.library_phone))));
            }
        });
    }
}
