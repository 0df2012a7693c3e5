/*
 * Shows a flat list of comments with no header rows, so adapter position equals comment index.
 * Each row shows the commenter's avatar and name, a "commented on 《title》" line, the HTML message,
 * a box with the book's cover, title and author, and the time. Tapping the book box reads that
 * row's comment through the index stored in the box's tag and reports its novelId through
 * FeedCommentListener.
 */
package com.telsario.boxrd.adapter;

import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

public class FeedCommentAdapter extends BaseRecyclerViewAdapter {

    private List<Comment> comments = new ArrayList<>();
    private FeedCommentListener listener;

    /**
     * A null argument leaves the current list and display unchanged; otherwise it replaces the
     * list and redraws.
     */
    public void setComments(List<Comment> comments) {
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Adds to the end of the list; a null argument is ignored.
     */
    public void appendComments(List<Comment> comments) {
        if (comments != null) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made through it appear only after a notify call.
     */
    public List<Comment> getComments() {
        return comments;
    }

    public void setListener(FeedCommentListener listener) {
        this.listener = listener;
    }

    @Override
    protected BaseRecyclerViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        return new CommentHolder(layoutInflater.inflate(R.layout.listitem_feed_comment, null));
    }

    @Override
    protected void bindHolder(BaseRecyclerViewHolder viewHolder, int position) {
        Comment comment = comments.get(position);
        CommentHolder holder = (CommentHolder) viewHolder;
        // The tag holds the comment index that CommentHolder.onClick reads back.
        holder.rlBookInfo.setTag(position);

        holder.ivHeadimg.setImageURI(Uri.parse(comment.userIcon));
        holder.ivBookIcon.setImageURI(Uri.parse(comment.largeCover));

        holder.tvUserNickName.setText(comment.nickName);
        holder.tvCommentWho.setText("评论了《" + comment.novelName + "》");
        // The styled result of Html.fromHtml is set directly, so its formatting is kept.
        holder.tvContent.setText(Html.fromHtml(comment.message));
        holder.tvBookName.setText(comment.novelName);
        holder.tvBookWriter.setText(comment.author);
        holder.tvTime.setText(comment.addTime);
    }

    @Override
    public int getItemCount() {
        // With no comments the list is empty; there are no header rows.
        return comments == null ? 0 : comments.size();
    }

    class CommentHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.ivHeadimg)
        SimpleDraweeView ivHeadimg;
        @BindView(R.id.tvUserNickName)
        TextView tvUserNickName;
        @BindView(R.id.tvCommentWho)
        TextView tvCommentWho;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvContent)
        TextView tvContent;
        @BindView(R.id.rlBookInfo)
        RelativeLayout rlBookInfo;
        @BindView(R.id.ivBookIcon)
        SimpleDraweeView ivBookIcon;
        @BindView(R.id.tvBookName)
        TextView tvBookName;
        @BindView(R.id.tvBookWriter)
        TextView tvBookWriter;

        public CommentHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only the book box is bound to this handler. It looks up the comment by the tagged index
         * and does nothing while no listener is set.
         */
        @OnClick(R.id.rlBookInfo)
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.rlBookInfo:
                    listener.onNovelClicked(comments.get((Integer) view.getTag()).novelId);
                    break;
            }
        }
    }

    public interface FeedCommentListener {
        void onNovelClicked(String novelId);
    }
}
