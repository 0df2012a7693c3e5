/*
 * Binds with Butterknife in its constructor, so subclasses need no bind call of their own. Also
 * declares the row click callback that the adapters report to.
 */
package com.telsario.boxrd.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

/**
 * Row holder whose @BindView fields and clicks are bound from its item view.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}
