/*
 * Binds book comments into rows that show an avatar, name, time, text, like count, reply count and
 * an optional tip line. setComments hands over a list that the adapter then uses in place. The
 * update methods change one entry by index and redraw only that row. A like tap goes through the
 * holder's click handler: it sends logged-out users to the login screen, and otherwise passes the
 * comment id and row index to the listener from setGoodListener. The caller can then report the
 * new counts through updateGoodCount or updateReplyAndGood. Tapping the name opens the comment
 * detail screen with the row's position.
 */
package com.telsario.boxrd.adapter;

import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.ui.comment.CommentDetailActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxreader.R;

import java.util.List;

/**
 * 书籍详情评论适配器
 */

public class BookDetailCommentAdapter extends BaseRecyclerViewAdapter {
    private List<Comment> comments;
    private OnGoodClickListener goodListener;

    /**
     * Stores the caller's list itself, so the updates below change that same list; no notify call
     * is made here.
     */
    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    /**
     * Replaces the entry at position and redraws that row; a position at or past the list size is
     * ignored.
     */
    public void updateComment(Comment comment, int position) {
        if (comments != null && comments.size() > position) {
            comments.remove(position);
            comments.add(position, comment);
            notifyItemChanged(position);
        }
    }

    /**
     * 局部更新评论数量
     *
     * @param count    评论数量
     * @param position 位置
     */
    public void updateReplyCount(int count, int position) {
        if (comments != null && comments.size() > position) {
            // The count fields are strings bound straight to setText, so 12 is stored as "12".
            comments.get(position).replyCount = count + "";
            notifyItemChanged(position);
        }
    }

    /**
     * 局部更新点赞和评论数
     *
     * @param replyCount 评论数
     * @param count      点赞数量
     * @param position   在adapter中的位置
     */
    public void updateReplyAndGood(int replyCount, int count, int position) {
        if (comments != null && comments.size() > position) {
            comments.get(position).replyCount = replyCount + "";
            comments.get(position).goodCount = count + "";
            // Setting goodStatus to "yes" makes the next bind show the selected icon and turn off
            // the like tap.
            comments.get(position).goodStatus = "yes";
            notifyItemChanged(position);
        }
    }

    public void updateGoodCount(int count, int position) {
        if (comments != null && comments.size() > position) {
            comments.get(position).goodCount = count + "";
            comments.get(position).goodStatus = "yes";
            notifyItemChanged(position);
        }
    }

    public void setGoodListener(OnGoodClickListener listener) {
        this.goodListener = listener;
    }

    @Override
    protected BaseRecyclerViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new ViewHolder(inflater.inflate(R.layout.item_bookdetail_comment, null));
    }

    @Override
    protected void onBindItemViewHolder(final BaseRecyclerViewHolder holder, final int position) {
        ViewHolder hd = (ViewHolder) holder;
        // Comment fields are passed to setText as they are, so counts must already be strings.
        final Comment comment = comments.get(position);

        // 头像
        hd.mIvHead.setImageURI(Uri.parse(comment.userIcon));
        // 昵称
        hd.mTvName.setText(comment.nickName);
        // 时间
        hd.mTvTime.setText(comment.addTime);
        // 评论内容
        hd.mTvMsg.setText(Html.fromHtml(comment.message).toString());
        // 点赞数量
        hd.mTvGood.setText(comment.goodCount);
        // The click handler reads this tag back to find which comment was tapped.
        hd.mTvGood.setTag(position);
        // 有打赏
        if (comment.propsCount > 0) {
            hd.tvRewards.setVisibility(View.VISIBLE);
            hd.tvRewards.setText("打赏:   \u201C" + comment.author + "\u201D   " + comment.propsCount +
                    "个   " + "\u201C" + comment.propsName + "\u201D");
            hd.mTvMsg.setTextSize(11);
            hd.mTvMsg.setTextColor(context.getResources().getColor(com.telsario.reader.R.color.gray_99));
        } else {
            hd.tvRewards.setVisibility(View.GONE);
            hd.mTvMsg.setTextColor(context.getResources().getColor(com.telsario.reader.R.color.black_33));
            hd.mTvMsg.setTextSize(13);
        }
        // 是否被赞
        if ("yes".equals(comment.goodStatus)) {
            hd.mTvGood.setClickable(false);
            hd.mTvGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_comment_good_selected, 0, 0, 0);
        } else {
            hd.mTvGood.setClickable(true);
            hd.mTvGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_comment_good_normal, 0, 0, 0);
        }
        // 回复数量
        hd.mTvComment.setText(comment.replyCount);

        hd.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Uses the position from this bind, so the detail screen is told the row index as
                // it was at bind time.
                CommentDetailActivity.start(context, comment.novelId, comment.commentId, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // setComments must run before the list first asks for its count, because this reads
        // comments directly.
        return comments.size();
    }

    public class ViewHolder extends BaseRecyclerViewHolder {
        @BindView(R.id.ivHead) SimpleDraweeView mIvHead;
        @BindView(R.id.tvName) TextView mTvName;
        @BindView(R.id.tvTime) TextView mTvTime;
        @BindView(R.id.tvMsg) TextView mTvMsg;
        @BindView(com.telsario.reader.R.id.tvComment) TextView mTvComment;
        @BindView(R.id.tvGood) TextView mTvGood;
        @BindView(R.id.tvRewards) TextView tvRewards;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Without a listener every like tap is ignored, including the login redirect.
         */
        @OnClick({R.id.tvGood})
        public void onClick(View view) {
            if (goodListener == null) {
                return;
            }

            if (view.getId() == R.id.tvGood) {
                if (!BoxrdApplication.isLoggedIn) {
                    LoginActivity.start(context);
                } else {
                    // The tag is the position stored during bind. A second check against
                    // goodStatus stops a repeat like.
                    int position = (int) view.getTag();
                    // 如果已经是赞过的评论
                    if ("yes".equals(comments.get(position).goodStatus)) {
                        return;
                    }

                    String commentId = comments.get(position).commentId;
                    goodListener.onGoodClick(commentId, position);
                }
            }
        }
    }

    /**
     * Called with the tapped comment's id and row index; the caller can then report the new count
     * through updateGoodCount with the same index.
     */
    public interface OnGoodClickListener {
        void onGoodClick(String commentId, int position);
    }
}
