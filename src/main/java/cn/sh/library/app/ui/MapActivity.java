// Stand-in for a map renderer (none can be had here): the place as text.
package cn.sh.library.app.ui;

import android.widget.TextView;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

/**
 * Shows the place passed to it (extras "title", "address", "phone", "time" and the coordinates
 * "x" and "y") as text instead of drawing a map.
 */
public class MapActivity extends BaseActivity {

    @Override
    public int initContentView() {
        return R.layout.activity_map;
    }

    @Override
    public void initUiAndListener() {
        initTitleBar(extra("title"));
        ((TextView) findViewById(R.id.tv_name)).setText(extra("title"));
        ((TextView) findViewById(R.id.tv_address)).setText(getString(R.string.txt_map_address, extra("address")));
        ((TextView) findViewById(R.id.tv_phone)).setText(getString(R.string.txt_map_phone, extra("phone")));
        ((TextView) findViewById(R.id.tv_time)).setText(getString(R.string.txt_map_time, extra("time")));
        ((TextView) findViewById(R.id.tv_location)).setText(getString(R.string.txt_map_location, extra("x"), extra("y")));
    }

    /**
     * The extra's text, or "" when it is absent.
     */
    private String extra(String key) {
        String value = getIntent().getStringExtra(key);
        return value == null ? "" : value;
    }
}
