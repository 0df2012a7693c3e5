/*
 * Shows a classification page as one list that mixes three row kinds, chosen per item by its type
 * field. Type 0 is a ranking image, type 1 a section title, and type 2 a category cell with a
 * sample cover. setBooks copies the items into the adapter's own list and redraws the whole list.
 * Category cells open the category detail screen with the item's class name and id. Ranking images
 * open the novel list screen with a NovelParam filled from classId.
 */
package com.telsario.boxrd.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.model.bean.NovelParam;
import com.telsario.boxrd.model.bean.RecommendBooks;
import com.telsario.boxrd.ui.classifydetail.ClassifyDetailActivity;
import com.telsario.boxrd.ui.novellist.NovelListActivity;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */

public class ClassifyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Starts as an empty list, so getItemCount returns 0 before setBooks is called. setBooks
     * copies into it, so later changes to the caller's list do not reach the adapter.
     */
    private List<RecommendBooks> books = new ArrayList<>();

    public ClassifyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void setBooks(List<RecommendBooks> books) {
        this.books.clear();
        this.books.addAll(books);
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The item's type field is returned as is; onCreateViewHolder maps 0, 1 and 2 to layouts.
        return books.get(position).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0:
                // 排行榜
                holder = new ViewHolderRank(inflater.inflate(R.layout.item_classify_rank, parent, false));
                break;
            case 1:
                holder = new ViewHolderTitle(inflater.inflate(R.layout.item_common_title, parent, false));
                break;
            case 2:
                holder = new ViewHolderBook(inflater.inflate(R.layout.item_classify_hor, parent, false));
                break;
        }

        // For a type other than 0, 1 or 2 the result is null.
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        final RecommendBooks item = books.get(position);
        // The holder's class, set by the view type, decides which fields of the item are used.
        if (viewHolder instanceof ViewHolderBook) {
            ViewHolderBook holder = (ViewHolderBook) viewHolder;
            // Prefixing "" keeps setText off its int resource-id overload. A category without books
            // has no novelTitle or smallCover: it shows no book name and the placeholder cover.
            holder.mTvBookName.setText(item.novelTitle);
            holder.mTvClassName.setText("" + item.className);
            holder.mIvCover.setImageURI(item.smallCover);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    ClassifyDetailActivity.start(context, item.className, item.classId);
                }
            });

        } else if (viewHolder instanceof ViewHolderTitle) {
            ViewHolderTitle holder = (ViewHolderTitle) viewHolder;
            // Only the title equal to FeatureFlags.PADDED_SECTION_TITLE gets 10dp of top padding.
            // Every other title is reset to zero because holders are reused.
            if (item.className.equals(FeatureFlags.PADDED_SECTION_TITLE) ) {
                holder.mTvModuleTitle.setPadding(0, ToastUtils.dp2px(context, 10), 0, 0);
            } else {
                holder.mTvModuleTitle.setPadding(0,0,0,0);
            }
            holder.mTvModuleTitle.setText("" + item.className);
        } else if (viewHolder instanceof ViewHolderRank) {
            ViewHolderRank holder = (ViewHolderRank) viewHolder;
            // Ranking items show a local drawable by resourceId instead of a loaded cover.
            holder.mIvCover.setImageResource(item.resourceId);
            holder.mIvCover.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NovelParam param = new NovelParam();
                    // For the 完结榜 ranking, classId fills updateStatus; for any other ranking it
                    // fills sort. The list screen is then filtered or sorted by it.
                    if ("完结榜".equals(item.className)) {
                        param.updateStatus = item.classId;
                    } else {
                        param.sort = item.classId;
                    }
                    NovelListActivity.start(context, item.className, param);
                }
            });

        }

    }

    @Override
    public int getItemCount() {
        return books.size();
    }

    /**
     * Shows a plain toast, then, if the view has a tag, splits it on "&" and shows the second
     * part. A tag of "7&Fantasy" shows "您点击了Fantasy".
     */
    @OnClick(R.id.tvMore)
    public void onClick(View view) {
        ToastUtils.show(context, "您点击了");
        if (!StringUtils.isEmpty(view.getTag())) {
            String[] values = view.getTag().toString().split("&");
            ToastUtils.show(context, "您点击了" + values[1]);
        }

    }

    public static class ViewHolderTitle extends RecyclerView.ViewHolder {
        @BindView(R.id.tvModuleTitle) TextView mTvModuleTitle;
        @BindView(R.id.tvMore) TextView mTvMore;


        public ViewHolderTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public static class ViewHolderBook extends RecyclerView.ViewHolder {
        @BindView(R.id.ivCover) SimpleDraweeView mIvCover;
        @BindView(R.id.tvBookName) TextView mTvBookName;
        @BindView(R.id.tvClassName) TextView mTvClassName;
        /**
         * Holds the same view as itemView.
         */
        View rootView;


        public ViewHolderBook(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            rootView = itemView;
        }
    }

    public static class ViewHolderRank extends RecyclerView.ViewHolder {
        /**
         * A plain ImageView, since ranking images come from local resources rather than URLs.
         */
        @BindView(R.id.ivCover) ImageView mIvCover;

        public ViewHolderRank(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
