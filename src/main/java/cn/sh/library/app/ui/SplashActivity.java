package cn.sh.library.app.ui;

import android.os.Handler;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

public class SplashActivity extends BaseActivity {

    @Override
    public void initUiAndListener() {

        // Handler() uses the calling thread's looper, so the runnable runs on the main thread
        // after 1000 ms.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                openActivity(MainActivity.class);
                // Finishing means Back from MainActivity does not return to the splash screen.
                finish();
            }
        }, 1000);
    }

    @Override
    public int initContentView() {
        return (R.layout.activity_splash);
    }


}
