/*
 * Shows a book's chapter catalog as a paged, pull-to-refresh list, lets the user flip the sort
 * order, and opens the reader at a tapped chapter. initData reads the book from the intent, builds
 * a ChapterListPresenter for its id and starts a refresh. Refresh, load-more and sort changes all
 * call presenter.loadChapters with a page number, and the answer arrives in showChapters. That
 * method overwrites pageIndex with the page the data reports, then replaces the list on page 1 and
 * appends on later pages.
 */
package com.telsario.boxrd.ui.bookdetail.catalog;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsario.boxrd.adapter.ReadChapterListAdapter;
import com.telsario.boxrd.base.BaseListActivity;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxreader.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class ChapterListActivity extends BaseListActivity implements CatalogContract.CatalogView {
    @BindView(R.id.rvChapter)
    RecyclerView rvChapter;
    @BindView(R.id.trlChapter)
    TwinklingRefreshLayout trlChapter;
    @BindView(R.id.tvTotalChapter)
    TextView tvTotalChapter;
    @BindView(R.id.tvSort)
    TextView tvSort;

    private CatalogContract.CatalogPresenter presenter;
    private Books bookInfo;
    private ReadChapterListAdapter adapter;
    private boolean ascending = true; //排序方式
    private int pageIndex = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_chapter_list;
    }

    @Override
    protected void initData() {
        // The book must be in the intent under this key, as start puts it there; without it, the
        // later bookInfo accesses throw.
        bookInfo = (Books) getIntent().getSerializableExtra("mBookInfo");
        super.initData();
        rightButton.setVisibility(View.GONE);
        rightText.setVisibility(View.GONE);
        presenter = new ChapterListPresenter(this, bookInfo.bookId);
        setupList(true, 1);
        startRefresh();
    }

    @Override
    protected String getTitleText() {
        return bookInfo.bookTitle;
    }

    @Override
    protected void setupList(boolean isRefresh, int displayDivider) {
        // The base class's recyclerView and refreshLayout are pointed at this layout's views
        // before the base setup runs; refreshLayout is later used to stop load-more.
        recyclerView = rvChapter;
        refreshLayout = trlChapter;
        super.setupList(isRefresh, displayDivider);
    }

    @Override
    public void onRefresh() {
        showLoading();
        // The last page turned load-more off; page 1 again has pages after it.
        trlChapter.setEnableLoadmore(true);
        pageIndex = 1;
        presenter.loadChapters(pageIndex);
    }

    @Override
    protected void onLoadMore() {
        pageIndex++;
        presenter.loadChapters(pageIndex);
    }

    @Override
    protected void initEvent() {

    }

    @Override
    protected boolean isLoadEnabled() {
        return true;
    }

    @Override
    protected void resetAndLoad() {
        trlChapter.setEnableLoadmore(true);
        pageIndex = 1;
        presenter.loadChapters(pageIndex);
    }

    @Override
    public void showChapters(ListData<Chapter> data) {
        hideLoading();
        // An empty first page shows the empty state, while an empty later page falls through and
        // appends nothing.
        if (pageIndex == 1 && (data == null || data.list == null || data.list.size() == 0)) {
            showEmpty();
            return;
        }
        // The adapter, the click handling and the total-chapter text are set up once, on the first
        // non-empty answer, so the total shown comes from that response.
        if (adapter == null) {
            rvChapter.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ReadChapterListAdapter();
            adapter.setReadMode(false);
            rvChapter.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View v, int position) {
                    // Ignores taps on positions the data no longer holds; chapterCode is passed to
                    // the reader as a string.
                    if (adapter.getData().size() > position) {
                        Chapter chapter = adapter.getData().get(position);
                        ReadActivity.start(context, bookInfo.bookId, chapter.chapterCode + "", bookInfo.bookTitle, false);
                    }
                }
            });
            tvTotalChapter.setText(String.format(getResources().getString(R.string.chapter_total), String.valueOf(data.totalCount)));
        }
        trlChapter.finishRefreshing();
        trlChapter.finishLoadmore();
        if (data != null) {
            // For example, a reply with pageIndex 5 and pageCount 5 turns load-more off, and the
            // next refresh or sort turns it back on.
            pageIndex = data.pageIndex;
            if (data.pageIndex >= data.pageCount) {
                refreshLayout.setEnableLoadmore(false);
            }
            // The branch follows the reported page: page 1 replaces the list and scrolls to the
            // top, which also covers the reload after a sort change.
            if (data.pageIndex == 1) {
                adapter.setData(data.list);
                rvChapter.scrollToPosition(0);
            } else {
                adapter.addData(data.list);
            }
        }
    }

    @OnClick(R.id.tvSort)
    public void onViewClicked(View view) {
        // ascending holds the order before the click. The request asks for the opposite order from
        // page 1 with load-more on again, and the flag flips only after the reload starts.
        if (view.getId() == R.id.tvSort) {
            // The defaults cover a click while ascending: the request asks for desc, and the
            // button shows the asc icon and label.
            String order = "desc";
            int drawableId = R.mipmap.ic_chapter_asc;
            String sort = getResources().getString(R.string.chapter_sort_asc);
            if (!ascending) {
                order = "asc";
                sort = getResources().getString(R.string.chapter_sort_desc);
                drawableId = R.mipmap.ic_chapter_desc;
            }
            tvSort.setText(sort);
            tvSort.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
            // The order is set before resetAndLoad so that the page-1 request already uses it.
            presenter.setOrder(order);
            resetAndLoad();
            ascending = !ascending;
        }
    }

    /**
     * Puts the book under the same key that initData reads back.
     */
    public static void start(Context context, Books bookInfo) {
        Intent intent = new Intent(context, ChapterListActivity.class);
        intent.putExtra("mBookInfo", bookInfo);
        context.startActivity(intent);
    }
}
