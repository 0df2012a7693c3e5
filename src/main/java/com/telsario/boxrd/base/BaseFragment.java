/*
 * Base for tab pages inside a hosting screen. It inflates and Butterknife-binds the page layout,
 * runs the setup hooks once the view exists, and starts the page load at most once per fragment
 * instance. With lazyLoad set, a page added hidden waits until onHiddenChanged reports it shown.
 * pageLoaded then keeps later shows from reloading.
 */
package com.telsario.boxrd.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsario.boxrd.BoxrdApplication;

/**
 * Tab page base: inflates and binds getLayoutId(), then initTitle(), initView() (or initData()) and
 * initListeners(). The page load hook runs once: right away, or with lazyLoad set (before
 * super.onCreate) when the page is first shown.
 */
public abstract class BaseFragment extends Fragment {
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected boolean lazyLoad;
    private Unbinder unbinder;
    /**
     * Lives on the fragment, not the view, so a page whose view is recreated does not load again.
     */
    private boolean pageLoaded;

    protected abstract int getLayoutId();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        // context, mContext and activity all hold the host activity. They are set at attach time,
        // so they are usable from onCreateView on.
        this.context = mContext = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initTitle();
        initView();
        initListeners();
        // Without lazyLoad the page loads now, even if hidden. With lazyLoad it loads now only if
        // already visible.
        if (!lazyLoad || !isHidden()) {
            loadPage();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            loadPage();
        }
    }

    private void loadPage() {
        if (!pageLoaded) {
            pageLoaded = true;
            onPageLoad();
        }
    }

    protected void initTitle() {
    }

    protected void initView() {
        initData();
    }

    protected void initData() {
    }

    protected void initListeners() {
    }

    protected void onPageLoad() {
        onLazyLoad();
    }

    protected void onLazyLoad() {
    }

    protected boolean isLogin() {
        return BoxrdApplication.isLoggedIn;
    }

    protected Activity getHostActivity() {
        return activity;
    }

    protected BaseActivity getBaseActivity() {
        // The host must be a BaseActivity, or this cast throws ClassCastException.
        return (BaseActivity) activity;
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }
}
