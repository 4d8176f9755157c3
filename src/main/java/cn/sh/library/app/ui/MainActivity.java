package cn.sh.library.app.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import cn.sh.library.app.R;
import cn.sh.library.app.base.BaseActivity;
import cn.sh.library.app.base.BaseFragment;
import cn.sh.library.app.ui.fragment.ActivityFragment;
import cn.sh.library.app.ui.fragment.FirstFragment;

import com.library.weight.bottombar.NoTouchViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Main screen, opened by the splash: a pager with the home tab (page 0) and the events tab (the
 * last page), switched by the bottom bar. Selecting a tab refreshes its fragment.
 */
public class MainActivity extends BaseActivity {

    private NoTouchViewPager mViewPager;
    private RadioGroup mRgTab;
    private List<BaseFragment> mFragments = new ArrayList<>();

    @Override
    public int initContentView() {
        return R.layout.activity_main;
    }

    @Override
    public void initUiAndListener() {
        mViewPager = findViewById(R.id.viewpager);
        mRgTab = findViewById(R.id.rg_tab);

        BaseFragment activityFragment = ActivityFragment.newInstance();
        // The events tab switches this pager when its first month comes back empty.
        ((ActivityFragment) activityFragment).setSuperViewPager(mViewPager);
        mFragments.add(new FirstFragment());
        mFragments.add(activityFragment);

        mViewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }
        });
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Keeps the bottom bar in step when the pager is switched from code.
                mRgTab.check(mRgTab.getChildAt(position).getId());
                mFragments.get(position).onRefresh();
            }
        });
        mRgTab.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                mViewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
            }
        });
    }

    /**
     * Shows the tab at index; an index past the last tab shows the last one.
     */
    public void switchTab(int index) {
        mViewPager.setCurrentItem(index);
    }
}
