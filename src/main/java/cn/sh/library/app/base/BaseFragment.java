package cn.sh.library.app.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the tabs: getBundle(arguments) on creation, the view of initContentView(), then
 * initUI(view) and initData() once the view exists. The helpers go to the hosting BaseActivity.
 */
public abstract class BaseFragment extends Fragment {

    protected BaseActivity baseActivity;

    public abstract void initUI(View view);

    public abstract void getBundle(Bundle bundle);

    public abstract int initContentView();

    public abstract void initData();

    /**
     * Called when the tab is selected again; the tabs that reload override it.
     */
    public void onRefresh() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        baseActivity = (BaseActivity) context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBundle(getArguments());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(initContentView(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);
        initData();
    }

    public void openActivity(Class<?> cls) {
        baseActivity.openActivity(cls);
    }

    public void jumpToH5Activity(String url, String title) {
        baseActivity.jumpToH5Activity(url, title);
    }

    public void showLoading() {
        baseActivity.showLoading();
    }

    public void hideLoading() {
        baseActivity.hideLoading();
    }

    public void loadError(Throwable e) {
        baseActivity.loadError(e);
    }
}
