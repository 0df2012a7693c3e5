/*
 * Plugs an adapter with one row per purchase and the spend-record endpoint into the shared paged
 * list. The base asks for pages by index, and each page comes back through showPage, which
 * replaces or appends rows.
 */
package com.telsario.boxrd.ui.mine.costrecord;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.telsario.boxrd.adapter.RowAdapter;
import com.telsario.boxrd.base.PagedListActivity;
import com.telsario.boxrd.model.bean.CostRecord;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.remote.api.ApiService;
import com.telsario.boxrd.utils.manager.UserManager;

import java.util.List;

import io.reactivex.Observable;

/**
 * What the signed-in user spent: chapters, whole books and rewards.
 */
public class CostRecordActivity extends PagedListActivity {
    /**
     * Set by createAdapter so that showPage can reach it.
     */
    private RowAdapter<CostRecord> adapter;

    public static void start(Context context) {
        context.startActivity(new Intent(context, CostRecordActivity.class));
    }

    @Override
    protected String getTitleText() {
        return "消费记录";
    }

    @Override
    protected RecyclerView.Adapter createAdapter() {
        return adapter = new RowAdapter<CostRecord>() {
            @Override
            protected void bindRow(CostRecord record, RowHolder holder) {
                holder.ivIcon.setImageURI(record.largeCover);
                // Example: bookTitle "三体" with item "第1章" shows as 《三体》第1章, and a fee of 10 shows
                // as -10书币.
                holder.tvTitle.setText("《" + record.bookTitle + "》" + record.item);
                holder.tvDesc.setText("-" + record.fee + "书币");
            }
        };
    }

    @Override
    protected Observable<? extends ListData<?>> loadPage(int pageIndex) {
        // Always uses the current user id from UserManager.
        return ApiService.getInstance().getCostRecords(UserManager.getInstance().getUserId(), pageIndex);
    }

    @Override
    protected void showPage(List list, boolean append) {
        // The base's append flag is passed straight to the adapter.
        adapter.setItems(list, append);
    }
}
