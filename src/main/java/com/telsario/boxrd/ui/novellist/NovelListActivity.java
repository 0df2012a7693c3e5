/*
 * Shows a paged list of books that match a NovelParam filter, under the title given at start. Both
 * the title and the filter are carried as intent extras. PagedListActivity calls loadPage with a
 * page index, and showPage either replaces the adapter's data or appends to it. Tapping a row
 * opens that book's detail.
 */
package com.telsario.boxrd.ui.novellist;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telsario.boxrd.adapter.NovelListAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.base.PagedListActivity;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.NovelParam;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;

import java.util.List;

import io.reactivex.Observable;

/**
 * The books that match the NovelParam it is started with, under the list's name; a book opens its detail.
 */
public class NovelListActivity extends PagedListActivity {
    private final NovelListAdapter adapter = new NovelListAdapter();

    public static void start(Context context, String title, NovelParam param) {
        // NovelParam is put as an extra and read back through getSerializableExtra and a cast in
        // loadPage, so it has to travel as a Serializable.
        context.startActivity(new Intent(context, NovelListActivity.class).putExtra("title", title).putExtra("param", param));
    }

    @Override
    protected String getTitleText() {
        return getIntent().getStringExtra("title");
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        adapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the tapped book by its adapter position and opens its detail by bookId.
                BookDetailActivity.start(activity, adapter.getItem(position).bookId);
            }
        });
        return adapter;
    }

    @Override
    protected Observable<? extends ListData<?>> loadPage(int pageIndex) {
        return ApiService.getInstance().getBookList((NovelParam) getIntent().getSerializableExtra("param"), pageIndex);
    }

    @Override
    protected void showPage(List list, boolean append) {
        // A later page (append true) adds rows after the current ones; otherwise the list is
        // replaced.
        if (append) {
            adapter.addData(list);
        } else {
            adapter.setData(list);
        }
    }
}
