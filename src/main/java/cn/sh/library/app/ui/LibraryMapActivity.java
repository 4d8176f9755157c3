/*
 * Shows five floor-plan images in a swipeable pager, opening on the page given by the "position"
 * intent extra and keeping the title bar in step with the visible page. initUiAndListener()
 * inflates every page up front, loads each image into a zoomable PhotoView through Glide, and
 * hands the finished list to PhotoPagerAdapter. The adapter only attaches and removes those
 * prebuilt views. The two arrays are parallel: index i gives both the image and its title.
 */
package cn.sh.library.app.ui;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class LibraryMapActivity extends BaseActivity {


    @BindView(R.id.img_scan)
    ImageView imgScan;
    @BindView(R.id.ly_back)
    RelativeLayout lyBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.img_right)
    ImageView imgRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.viewpager)
    ViewPager viewpager;


    /**
     * Holds only the starting page; swipes do not update it, because the listener's parameter
     * shadows this field.
     */
    private int position = -1;
    private int[] mImgs = {
            R.mipmap.img_library_map_1, R.mipmap.img_library_map_2, R.mipmap.img_library_map_3,
            R.mipmap.img_library_map_4, R.mipmap.img_library_map_5};

    /**
     * Same order as mImgs, so both arrays must keep the same length; for example, page index 1
     * shows img_library_map_2 titled "3F".
     */
    private String[] mTitles = {"4F", "3F", "2F", "1F", "GF"};


    @Override
    public void initUiAndListener() {
        Intent intent = getIntent();
        // A missing extra defaults to page 0; any value outside 0..4 makes mTitles[position] below
        // throw ArrayIndexOutOfBoundsException.
        position = intent.getIntExtra("position", 0);
        List<View> pageViews = new ArrayList<>();
        for (int i = 0; i < mImgs.length; i++) {
            // Inflated with a null parent because the adapter attaches each view to the pager
            // later, in instantiateItem.
            View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.adapter_viewpager, null);
            PhotoView photoView = view.findViewById(R.id.photoview);
            photoView.setAdjustViewBounds(true);
            photoView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Skips Glide's memory cache but keeps the source data in the disk cache; the loading
            // drawable also serves as the error image.
            Glide.with(LibraryMapActivity.this).load(mImgs[i]).skipMemoryCache(true).priority(Priority.HIGH)
                    .diskCacheStrategy(DiskCacheStrategy.SOURCE).placeholder(R.drawable.default_pic_loading)
                    .error(R.drawable.default_pic_loading)
                    .into(photoView);
            pageViews.add(view);
        }

        PhotoPagerAdapter adapter = new PhotoPagerAdapter(pageViews);
        viewpager.setAdapter(adapter);
        // The adapter is set first so the pager has pages to select.
        viewpager.setCurrentItem(position);
        tvTitle.setText(mTitles[position]);

        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tvTitle.setText(mTitles[position]);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Because getItemPosition returns POSITION_NONE, this makes the pager treat every current
        // page as gone and rebuild it.
        adapter.notifyDataSetChanged();
    }


    @OnClick(R.id.ly_back)
    public void back() {
        finish();
    }

    @Override
    public int initContentView() {
        return R.layout.activity_library_map;
    }


    class PhotoPagerAdapter extends PagerAdapter {

        private List<View> pageViews;

        public PhotoPagerAdapter(List<View> pageViews) {
            this.pageViews = pageViews;
        }


        @Override
        public int getCount() {
            // Returns 0 for a null or empty list, so the pager shows nothing instead of failing.
            return pageViews != null && pageViews.size() > 0 ? pageViews.size() : 0;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public int getItemPosition(Object object) {

            return POSITION_NONE;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
