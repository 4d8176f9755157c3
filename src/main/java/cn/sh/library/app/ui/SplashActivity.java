/*
 * Shows the splash layout, then one second later opens the main screen and finishes itself, so
 * Back does not return to the splash.
 */
package cn.sh.library.app.ui;

import android.os.Handler;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    /**
     * The handler is created with the activity, so the delayed task runs on the main thread, where
     * starting an activity and finishing are done.
     */
    private final Handler handler = new Handler();

    @Override
    public void initUiAndListener() {

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                openActivity(MainActivity.class);
                finish();
            }
        }, 1000);
    }

    @Override
    public int initContentView() {
        return R.layout.activity_splash;
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash within the second does not open the main screen afterwards.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
