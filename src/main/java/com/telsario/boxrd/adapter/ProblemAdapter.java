/*
 * Lists problem entries in a RecyclerView, with each row showing a title and a description.
 * setData copies the given entries into the adapter's own list and redraws. onCreateViewHolder
 * inflates the row layout, and onBindHolder fills the row at each position from that list. Until
 * setData is first called, the adapter reports zero items.
 */
package com.telsario.boxrd.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.ProblemInfo;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

public class ProblemAdapter extends BaseRecyclerViewAdapter {

    private List<ProblemInfo> items;

    public void setData(List<ProblemInfo> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.clear();
        // This replaces rather than appends, so each call shows exactly the new list; a null list
        // throws.
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_problem, null));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder viewHolder, int position) {
        ProblemInfo info = items.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        holder.mTvTitle.setText(info.title);
        holder.mTvDesc.setText(info.desc);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public static class ViewHolder extends BaseRecyclerViewHolder {

        @BindView(com.telsario.reader.R.id.tvTitle)
        TextView mTvTitle;
        @BindView(R.id.tvDesc)
        TextView mTvDesc;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
