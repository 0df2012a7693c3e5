/*
 * Fills a list screen from paged requests. initViews wires the layout's refresh layout and list,
 * sets the adapter and starts a refresh. The refresh chain then loads page 1, and load-more loads
 * pageIndex + 1. Each answer arrives on the main thread, records its page, ends both spinners and
 * uses pageCount to decide whether load-more stays on.
 */
package com.telsario.boxrd.base;

import android.support.v7.widget.RecyclerView;

import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * A list screen over one paged server list (layout with tkRefreshLayout and recycleView): the first
 * page on start and on a pull, the next on load-more; an empty first page shows the empty view and a
 * failed one the error view, whose tap retries.
 */
public abstract class PagedListActivity extends BaseListActivity {
    /**
     * The last page that loaded successfully. A failed load leaves it unchanged, so the next
     * load-more asks for the same page again.
     */
    private int pageIndex = 1;

    /** The request for a page, counted from 1. */
    protected abstract Observable<? extends ListData<?>> loadPage(int pageIndex);

    protected abstract RecyclerView.Adapter createAdapter();

    /** Shows a page's items: they replace the rows, or with append follow them. */
    protected abstract void showPage(List list, boolean append);

    @Override
    protected int getLayoutId() {
        return R.layout.layout_base_recycleview;
    }

    @Override
    protected void initViews() {
        refreshLayout = findViewById(R.id.tkRefreshLayout);
        recyclerView = findViewById(R.id.recycleView);
        setupList(true, 1);
        recyclerView.setAdapter(createAdapter());
        startRefresh();
    }

    @Override
    protected void refreshFirstPage() {
        load(1);
    }

    @Override
    protected void loadNextPage() {
        load(pageIndex + 1);
    }

    private void load(final int page) {
        loadPage(page).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ListData<?>>() {
                    @Override
                    public void accept(ListData<?> data) {
                        pageIndex = page;
                        // Both are finished because either a pull or a load-more may have started
                        // this load.
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        // Example with pageCount 3: after page 2 load-more stays on, and after
                        // page 3 it turns off.
                        refreshLayout.setEnableLoadmore(page < data.pageCount);
                        showPage(data.list, page > 1);
                        // Only an empty first page shows the empty view. An empty later page just
                        // adds nothing.
                        if (page == 1 && StringUtils.isEmpty(data.list)) {
                            showEmpty();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        refreshLayout.finishRefreshing();
                        refreshLayout.finishLoadmore();
                        ToastUtils.show(activity, e.getMessage());
                        // A failed later page keeps the rows already shown and only shows the
                        // toast.
                        if (page == 1) {
                            showError();
                        }
                    }
                });
    }
}
