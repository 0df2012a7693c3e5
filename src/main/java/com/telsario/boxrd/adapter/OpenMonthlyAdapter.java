/*
 * Shows monthly-plan price options in a RecyclerView and marks one of them as selected. setData
 * copies the given list into the adapter's own list and redraws. onBindHolder fills each row with
 * the brief, the formatted money and a struck-through original price. It also sets the selected
 * state on the row and its three texts when the row index equals selectedPosition, which changes
 * only through setSelectedPosition.
 */
package com.telsario.boxrd.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 包月价格适配器
 */

public class OpenMonthlyAdapter extends BaseRecyclerViewAdapter {

    private List<MoneyData> items;
    /**
     * Index of the highlighted row; starting at 0 means the first option shows as selected before
     * any choice is made.
     */
    private int selectedPosition = 0;

    public void setData(List<MoneyData> items) {
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        // Clearing and then copying keeps the adapter's own list, so later changes to the caller's
        // list do not reach it; passing null makes addAll throw.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_open_monthly, null));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder viewHolder, int position) {
        MoneyData data = items.get(position);
        ViewHolder holder = (ViewHolder) viewHolder;
        // Each bound row is reset to unselected first, because a recycled holder keeps the state
        // of the row it last showed.
        holder.mTvName.setSelected(false);
        holder.mTvPrice.setSelected(false);
        holder.mTvDiscount.setSelected(false);
        holder.itemView.setSelected(false);
        if (selectedPosition == position) {
            holder.mTvName.setSelected(true);
            holder.mTvPrice.setSelected(true);
            holder.mTvDiscount.setSelected(true);
            holder.itemView.setSelected(true);
        }
        holder.mTvName.setText(data.brief);
        holder.mTvDiscount.setText(ToastUtils.formatMoney(data.money));
        holder.mTvPrice.setText("原价：￥" + ToastUtils.formatPrice(data.olMoney));
        holder.mTvPrice.getPaint().setAntiAlias(true);
        // setFlags replaces the whole flag set, so only the last call counts; it leaves
        // strike-through plus anti-alias.
        holder.mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.mTvPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public MoneyData getItem(int position) {
        // Before setData, or for a position past the end, this returns null instead of throwing.
        if (items != null && items.size() > position) {
            return items.get(position);
        }
        return null;
    }

    /**
     * Does not redraw; the caller must refresh the list for the highlight to move.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public static class ViewHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tvName)
        TextView mTvName;
        @BindView(R.id.tvDiscount)
        TextView mTvDiscount;
        @BindView(R.id.tvPrice)
        TextView mTvPrice;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
