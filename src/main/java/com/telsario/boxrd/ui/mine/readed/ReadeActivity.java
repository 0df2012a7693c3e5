/*
 * Lists, page by page, the books a user has read, fetched from the server by the user name passed
 * at start. PagedListActivity drives the paging: it asks loadPage for a page index and hands the
 * result to showPage, which replaces or extends the rows of the RowAdapter built in createAdapter.
 */
package com.telsario.boxrd.ui.mine.readed;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telsario.boxrd.adapter.RowAdapter;
import com.telsario.boxrd.base.PagedListActivity;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.remote.api.ApiService;

import java.util.List;

import io.reactivex.Observable;

/**
 * The books the user read, the latest first.
 */
public class ReadeActivity extends PagedListActivity {
    private RowAdapter<Books> adapter;

    /**
     * The user name travels as the "userName" extra, which loadPage reads back on every page
     * request.
     */
    public static void start(Context context, String userName) {
        Intent intent = new Intent(context, ReadeActivity.class);
        intent.putExtra("userName", userName);
        context.startActivity(intent);
    }

    @Override
    protected String getTitleText() {
        return "已读";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        // The adapter is kept in a field because showPage feeds it later; each row shows the
        // cover, the title and the author.
        return adapter = new RowAdapter<Books>() {
            @Override
            protected void bindRow(Books book, RowHolder holder) {
                holder.ivIcon.setImageURI(book.largeCover);
                holder.tvTitle.setText(book.bookTitle);
                holder.tvDesc.setText(book.author);
            }
        };
    }

    @Override
    protected Observable<? extends ListData<?>> loadPage(int pageIndex) {
        return ApiService.getInstance().getReadBooks(getIntent().getStringExtra("userName"), pageIndex);
    }

    @Override
    protected void showPage(List list, boolean append) {
        adapter.setItems(list, append);
    }
}
