/*
 * Binds a list of rewards to item_reward rows. Each row shows the giver's avatar loaded by URI,
 * the nickname, and the fee formatted through the reward_fee string resource. Every bind reads the
 * list passed to setData. Changes the caller makes to that list show only after the adapter is
 * notified.
 */
package com.telsario.boxrd.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxreader.R;

import java.util.List;

/**
 * Rewards: who gave, with avatar, and how much.
 */
public class RewardAdapter extends BaseRecyclerViewAdapter {
    /**
     * Null until setData is called. getItemCount treats null as zero rows, so binding never reads
     * it while it is null.
     */
    private List<Reward> rewards;

    /** The list is held, not copied; the caller refreshes. */
    public void setData(List<Reward> rewards) {
        this.rewards = rewards;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(inflater.inflate(R.layout.item_reward, parent, false));
    }

    @Override
    protected void onBindHolder(BaseRecyclerViewHolder holder, int position) {
        Reward reward = rewards.get(position);
        ((SimpleDraweeView) holder.itemView.findViewById(R.id.ivHead)).setImageURI(reward.userIcon);
        ((TextView) holder.itemView.findViewById(R.id.tvName)).setText(reward.nickName);
        ((TextView) holder.itemView.findViewById(R.id.tvRewardFee)).setText(context.getString(R.string.reward_fee, reward.rewardFee));
    }

    @Override
    public int getItemCount() {
        return rewards == null ? 0 : rewards.size();
    }
}
