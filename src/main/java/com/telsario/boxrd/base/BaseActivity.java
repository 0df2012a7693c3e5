/*
 * Base of every screen. It nests the screen's layout under activity_base's title bar and state
 * views, runs the setup hooks, and leaves data loading to onLoadData. Most hooks are chains of
 * differently named methods ending in a default, so overriding any link changes the result. Two
 * flags keep work from running twice: dataInitialized for initData and dataRequested for the first
 * load. For presenters it is the BaseView, returning itself as context, request tag and lifecycle.
 */
package com.telsario.boxrd.base;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.view.LoadingDialog;
import com.telsario.boxreader.R;

/**
 * Screen base: the title bar above the subclass layout, and loading, empty and error views over it.
 * Screens name the same hook differently; where one name has no override it delegates to the next.
 * Order: layout, title bar, Butterknife binding, initView(), initData() (unless the screen already
 * called it), initViews(), initEvent(), then the data load unless the screen already asked for it.
 * Each screen is in BoxrdApplication's activity list from onCreate to onDestroy.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    /**
     * context, mContext and activity all point to this screen. They are set together in onCreate,
     * so a subclass gets the screen whichever of the three names it reads.
     */
    protected Context context;
    protected Context mContext;
    protected Activity activity;
    protected View toolbar;
    protected View toolbarLine;
    /**
     * titleView and tvTitle name the same view. So do rightText and tvRight, and rightIcon,
     * ivRight and rightButton. Each group is set from one findViewById.
     */
    protected TextView titleView;
    protected TextView tvTitle;
    protected TextView rightText;
    protected TextView tvRight;
    protected ImageView rightIcon;
    protected ImageView ivRight;
    protected View rightButton;
    private View loadingView;
    private View emptyView;
    private View errorView;
    private LoadingDialog loadingDialog;
    private Unbinder unbinder;
    /**
     * True once initData has run, whoever called it.
     */
    private boolean dataInitialized;
    /**
     * Set by requestData or loadData. If a screen started its own load during setup, onCreate
     * skips reloadSearch.
     */
    private boolean dataRequested;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (hasTransparentStatusBar()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        context = mContext = activity = this;
        BoxrdApplication.instance.addActivity(this);
        setContentView(R.layout.activity_base);
        ViewGroup content = findViewById(R.id.flBaseContent);
        // Index 0 keeps the loading, empty and error views above the screen's own layout.
        content.addView(getLayoutInflater().inflate(getLayoutId(), content, false), 0);
        toolbar = findViewById(R.id.toolbar);
        toolbarLine = findViewById(R.id.toolbarLine);
        titleView = tvTitle = findViewById(R.id.tvTitle);
        rightText = tvRight = findViewById(R.id.tvRight);
        rightButton = rightIcon = ivRight = findViewById(R.id.ivRight);
        loadingView = findViewById(R.id.llBaseLoading);
        emptyView = findViewById(R.id.tvBaseEmpty);
        errorView = findViewById(R.id.tvBaseError);
        toolbar.setVisibility(showTitleBar() ? View.VISIBLE : View.GONE);
        toolbarLine.setVisibility(showTitleBar() && isShowToolbarLine() ? View.VISIBLE : View.GONE);
        View back = findViewById(R.id.ivBack);
        back.setVisibility(isBackEnabled() ? View.VISIBLE : View.GONE);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the error view first means the screen shows no state view until its
                // onLoadData calls showLoading, showEmpty or showError again.
                errorView.setVisibility(View.GONE);
                loadData();
            }
        });
        // After the base listeners, so a screen's own @OnClick on the title bar replaces them.
        unbinder = ButterKnife.bind(this);
        // init runs after binding, so initView and initData can already use @BindView fields.
        init();
        initEvent();
        if (!dataRequested) {
            reloadSearch();
        }
    }

    /**
     * Defaults through getLayoutResId to 0, which is not a valid layout resource, so every screen
     * must override one of the two.
     */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    /**
     * The title comes from the first of getTitleText, getPageTitle and getToolbarTitle that a
     * screen overrides. The default null leaves the title text empty.
     */
    protected String getTitleText() {
        return getPageTitle();
    }

    protected String getPageTitle() {
        return getToolbarTitle();
    }

    protected String getToolbarTitle() {
        return null;
    }

    protected boolean showTitleBar() {
        return hasTitleBar();
    }

    protected boolean hasTitleBar() {
        return isShowTitle();
    }

    protected boolean isShowTitle() {
        return true;
    }

    protected boolean isBackEnabled() {
        return hasBackButton();
    }

    protected boolean hasBackButton() {
        return true;
    }

    protected boolean isShowToolbarLine() {
        return true;
    }

    protected boolean hasTransparentStatusBar() {
        return false;
    }

    /**
     * initView runs first so a screen may call initData from it. The flag then skips the call
     * here, and initViews still runs after both.
     */
    protected void init() {
        initView();
        if (!dataInitialized) {
            initData();
        }
        initViews();
    }

    protected void initView() {
    }

    /**
     * Sets the title; runs once, from init() or from a screen's own call.
     */
    protected void initData() {
        dataInitialized = true;
        titleView.setText(getTitleText());
    }

    protected void initViews() {
    }

    protected void initEvent() {
    }

    protected void requestData() {
        dataRequested = true;
        loadData();
    }

    /**
     * Loads the screen's data; the error view's retry calls it too.
     */
    public void loadData() {
        // Set here as well, so a screen that overrides requestData or calls loadData directly
        // still suppresses the automatic load in onCreate.
        dataRequested = true;
        onLoadData();
    }

    protected void onLoadData() {
    }

    /**
     * The load after setup, for screens that did not start one themselves.
     */
    protected void reloadSearch() {
        loadData();
    }

    public void showLoading() {
        showState(loadingView);
    }

    public void hideLoading() {
        showState(null);
    }

    public void showEmpty() {
        showState(emptyView);
    }

    public void showError() {
        showState(errorView);
        onShowError();
    }

    /**
     * Afterwards exactly one of the three state views is visible, or none when state is null
     * (hideLoading). Any loading dialog is dismissed first, so every state change also ends the
     * dialog.
     */
    private void showState(View state) {
        dismissLoadingDialog();
        loadingView.setVisibility(state == loadingView ? View.VISIBLE : View.GONE);
        emptyView.setVisibility(state == emptyView ? View.VISIBLE : View.GONE);
        errorView.setVisibility(state == errorView ? View.VISIBLE : View.GONE);
    }

    protected void onShowError() {
        onErrorShown();
    }

    protected void onErrorShown() {
    }

    public void showLoadingDialog() {
        // Created lazily on first use and reused after that. dismissLoadingDialog does nothing
        // until it exists.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        loadingDialog.show();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reads the app-wide flag on each call. isLoggedIn is the same check under another name.
     */
    protected boolean isLogin() {
        return BoxrdApplication.isLoggedIn;
    }

    protected boolean isLoggedIn() {
        return isLogin();
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public Object getRequestTag() {
        return this;
    }

    @Override
    public LifecycleOwner getLifecycleProvider() {
        return this;
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        BoxrdApplication.instance.removeActivity(this);
        super.onDestroy();
    }
}
