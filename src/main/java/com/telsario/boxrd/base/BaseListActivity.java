/*
 * Adds pull-to-refresh and load-more to BaseActivity. initList sets up the TwinklingRefreshLayout
 * and routes its callbacks into two hook chains: onRefresh down to onRefreshReplies for the first
 * page, and onLoadMore down to loadNextPage for the next. loadData is redirected to start a
 * refresh, so the error view's retry and startRefresh both go through the layout's refresh and
 * back into onRefresh.
 */
package com.telsario.boxrd.base;

import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * List screen base. The screen assigns recyclerView and refreshLayout, then calls setupList (or
 * initRefreshLayout / initList); pulls and load-mores then reach the hook chains below. The first
 * load is startRefresh().
 */
public abstract class BaseListActivity extends BaseActivity {
    protected RecyclerView recyclerView;
    protected TwinklingRefreshLayout refreshLayout;

    protected void setupList(boolean isRefresh, int displayDivider) {
        initRefreshLayout(isRefresh, displayDivider);
    }

    /**
     * Defaults: refresh enabled, no divider.
     */
    protected void initRefreshLayout() {
        initRefreshLayout(true, 0);
    }

    protected void initRefreshLayout(boolean isRefresh, int displayDivider) {
        initList(isRefresh, displayDivider);
    }

    /**
     * isRefresh enables pull-to-refresh; displayDivider 1 draws lines between the rows.
     */
    protected void initList(boolean isRefresh, int displayDivider) {
        refreshLayout.setEnableRefresh(isRefresh);
        // Load-more starts as isLoadEnabled says. Subclasses may switch it later, as
        // PagedListActivity does after each page.
        refreshLayout.setEnableLoadmore(isLoadEnabled());
        if (displayDivider == 1) {
            recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        }
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                BaseListActivity.this.onRefresh();
            }

            @Override
            public void onLoadMore(TwinklingRefreshLayout layout) {
                BaseListActivity.this.onLoadMore();
            }

            @Override
            public void onFinishRefresh() {
                // A finished refresh means the screen has its data, so the loading view goes.
                hideLoading();
            }
        });
    }

    protected boolean isLoadEnabled() {
        return true;
    }

    /**
     * refreshLayout must be assigned and initList called first, since this goes through loadData
     * to refreshLayout.startRefresh.
     */
    protected void startRefresh() {
        loadData();
    }

    @Override
    public void loadData() {
        resetAndLoad();
    }

    /**
     * Starts over from the first page: a refresh unless the screen reloads itself.
     */
    protected void resetAndLoad() {
        // The layout shows its refresh header and calls back onRefresh, which starts the
        // first-page chain.
        refreshLayout.startRefresh();
    }

    /**
     * List screens start loading with startRefresh(), so nothing loads here unless overridden.
     */
    @Override
    protected void reloadSearch() {
    }

    /**
     * Each link in this chain only calls the next. A screen overrides the link matching its
     * naming, and that override ends the chain.
     */
    public void onRefresh() {
        prepareRefresh();
    }

    protected void prepareRefresh() {
        onRefreshData();
    }

    protected void onRefreshData() {
        refreshData();
    }

    protected void refreshData() {
        refreshFirstPage();
    }

    protected void refreshFirstPage() {
        onRefreshReplies();
    }

    protected void onRefreshReplies() {
    }

    protected void onLoadMore() {
        onLoadMoreData();
    }

    protected void onLoadMoreData() {
        loadMoreData();
    }

    protected void loadMoreData() {
        loadNextPage();
    }

    protected void loadNextPage() {
    }
}
