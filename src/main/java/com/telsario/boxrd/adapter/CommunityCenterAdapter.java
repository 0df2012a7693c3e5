/*
 * Drives a RecyclerView for a community page with four row kinds: row 0 is the author header, row
 * 1 is a pager of the author's books, row 2 shows the comment count, and each row from 3 on is one
 * comment. Comment index i therefore sits at adapter position i + 3. Call setCommunity first, then
 * setComments or appendComments as comments load. Loading comments sets commentsLoaded, which
 * makes bindHolder skip the author and books headers, so full redraws leave them as they are.
 * Swiping the books pager sets currentBookIndex, which the count header, the click handlers and
 * the good callback all read; user actions go out through CommunityActionListener.
 */
package com.telsario.boxrd.adapter;

import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.base.BaseRecyclerViewAdapter;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.Community;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.view.ControlScrollViewPager;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.List;

public class CommunityCenterAdapter extends BaseRecyclerViewAdapter {

    private Community community;
    private CommunityActionListener listener;
    /**
     * Selected page of the books pager. onPageSelected sets it and setCommunity resets it to 0; it
     * picks the book for the count header, the cover and chapter clicks, and onGoodClicked.
     */
    private int currentBookIndex = 0;
    /**
     * True after any comment load; while true, binding skips the author and books headers. Each
     * refresh method clears it so its header is rebound once more.
     */
    private boolean commentsLoaded = false;
    /**
     * Comments shown from position 3 on; index i is at position i + 3.
     */
    private List<Comment> comments = new ArrayList<>();

    /**
     * Resets to the first book and seeds the list from its comments; an empty bookList leaves no
     * comments. A first entry must have commentListData, or this throws. It does not notify; the
     * caller must trigger a redraw.
     */
    public void setCommunity(Community community) {
        currentBookIndex = 0;
        commentsLoaded = false;
        this.community = community;
        comments.clear();
        if (!community.bookList.isEmpty() && community.bookList.get(0).commentListData.list != null) {
            comments.addAll(community.bookList.get(0).commentListData.list);
        }
    }

    /**
     * Replaces the whole list, and a null argument empties it. Because commentsLoaded is set
     * first, the full notify redraws only the count header and the comments.
     */
    public void setComments(List<Comment> comments) {
        commentsLoaded = true;
        if (comments != null) {
            this.comments.clear();
            this.comments.addAll(comments);
        } else {
            this.comments.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * A null argument still sets commentsLoaded but changes no rows and triggers no redraw.
     */
    public void appendComments(List<Comment> comments) {
        commentsLoaded = true;
        if (comments != null) {
            this.comments.addAll(comments);
            notifyDataSetChanged();
        }
    }

    /**
     * Swaps the comment in place and redraws only its row; for example index 0 redraws position 3.
     * An index at or past the list size is ignored.
     */
    public void updateComment(Comment comment, int index) {
        if (comments != null && comments.size() > index) {
            comments.remove(index);
            comments.add(index, comment);
            notifyItemChanged(index + 3);
        }
    }

    /**
     * Stores the count as text, the form bindHolder passes straight to setText.
     */
    public void updateReplyCount(int replyCount, int index) {
        if (comments != null && comments.size() > index) {
            comments.get(index).replyCount = replyCount + "";
            notifyItemChanged(index + 3);
        }
    }

    /**
     * Also sets goodStatus to "yes", so on rebind the good button shows the selected icon and
     * stops taking clicks.
     */
    public void updateReplyAndGoodCount(int replyCount, int goodCount, int index) {
        if (comments != null && comments.size() > index) {
            comments.get(index).replyCount = replyCount + "";
            comments.get(index).goodCount = goodCount + "";
            comments.get(index).goodStatus = "yes";
            notifyItemChanged(index + 3);
        }
    }

    /**
     * Same marking as updateReplyAndGoodCount, but leaves the reply count unchanged.
     */
    public void updateGoodCount(int goodCount, int index) {
        if (comments != null && comments.size() > index) {
            comments.get(index).goodCount = goodCount + "";
            comments.get(index).goodStatus = "yes";
            notifyItemChanged(index + 3);
        }
    }

    /**
     * Clears the flag so row 0 binds again. The flag stays false until the next comment load, so
     * any full redraw before then rebinds both headers.
     */
    public void refreshAuthorHeader() {
        commentsLoaded = false;
        notifyItemChanged(0);
    }

    /**
     * Rebinding row 1 builds a new pager and dots, then reopens the page at currentBookIndex.
     */
    public void refreshBooksHeader() {
        commentsLoaded = false;
        notifyItemChanged(1);
    }

    public int getCurrentBookIndex() {
        return currentBookIndex;
    }

    public void setListener(CommunityActionListener listener) {
        this.listener = listener;
    }

    /**
     * viewType comes from getItemViewType; any type above 2 becomes a comment row.
     */
    @Override
    protected BaseRecyclerViewHolder createHolder(LayoutInflater layoutInflater, ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder = null;
        if (viewType == 0) {
            viewHolder = new CommunityAuthorHeaderHolder(layoutInflater.inflate(R.layout.listitem_community_author_header, null));
        } else if (viewType == 1) {
            viewHolder = new CommunityBooksInfoHeaderHolder(layoutInflater.inflate(R.layout.listitem_community_books_header, null));
        } else if (viewType == 2) {
            viewHolder = new CommunityCommentCountHeaderHolder(layoutInflater.inflate(R.layout.listitem_community_comment_count_header, null));
        } else {
            viewHolder = new CommentHolder(layoutInflater.inflate(R.layout.listitem_community, null));
        }
        return viewHolder;
    }

    @Override
    protected void bindHolder(BaseRecyclerViewHolder viewHolder, int position) {
        if (viewHolder instanceof CommunityAuthorHeaderHolder) {
            // After comments load, the header keeps its last binding.
            if (commentsLoaded) {
                return;
            }
            CommunityAuthorHeaderHolder headerHolder = (CommunityAuthorHeaderHolder) viewHolder;
            // community must be set before the first bind, or this line throws.
            UserInfo user = community.authorInfo;
            headerHolder.ivCover.setImageURI(Uri.parse(user.userIcon));
            // Falls back to userName when nickName is empty.
            headerHolder.tvName.setText(TextUtils.isEmpty(user.nickName) ? user.userName : user.nickName);
            headerHolder.tvFansCount.setText("粉丝：" + user.fansCount);
            headerHolder.tvCommentCount.setText("评论：" + user.commentCount);
            // Only followerStatus "none" shows the red follow label; any other value shows the
            // gray unfollow label.
            if ("none".equals(user.followerStatus)) {
                headerHolder.tvAttention.setText("关注");
                headerHolder.tvAttention.setBackgroundResource(R.drawable.red_round_bg_normal);
            } else {
                headerHolder.tvAttention.setText("取消关注");
                headerHolder.tvAttention.setBackgroundResource(R.drawable.gray_round_bg_normal);
            }
        } else if (viewHolder instanceof CommunityBooksInfoHeaderHolder) {
            if (commentsLoaded) {
                return;
            }
            CommunityBooksInfoHeaderHolder headerHolder = (CommunityBooksInfoHeaderHolder) viewHolder;
            bindBooksPager(community.bookList, headerHolder.viewPager, headerHolder.llPage);
        } else if (viewHolder instanceof CommunityCommentCountHeaderHolder) {
            CommunityCommentCountHeaderHolder headerHolder = (CommunityCommentCountHeaderHolder) viewHolder;
            // Shows the count of whichever book page is currently selected (0 without books).
            headerHolder.tvUserCommentCount.setText("书友互动(" + (community.bookList.isEmpty() ? "0" : community.bookList.get(currentBookIndex).commentCount) + ")");
        } else {
            CommentHolder holder = (CommentHolder) viewHolder;
            // Subtract the three header rows to get the comment index.
            Comment comment = comments.get(position - 3);
            holder.ivHead.setImageURI(Uri.parse(comment.userIcon));
            holder.tvName.setText(comment.nickName);
            // toString drops the styling that Html.fromHtml produces, leaving plain text.
            holder.tvMsg.setText(Html.fromHtml(comment.message).toString());
            // Reward comments show a reward line and a smaller gray message. Both branches set
            // size, color and visibility because holders are reused across rows.
            if (comment.propsCount > 0) {
                holder.tvRewards.setVisibility(View.VISIBLE);
                holder.tvRewards.setText("打赏:" + "   “" + comment.author + "”" + "   " + comment.propsCount + "个" + "   " + "“" + comment.propsName + "”");
                holder.tvMsg.setTextSize(11);
                holder.tvMsg.setTextColor(context.getResources().getColor(com.telsario.reader.R.color.gray_99));
            } else {
                holder.tvRewards.setVisibility(View.GONE);
                holder.tvMsg.setTextColor(context.getResources().getColor(com.telsario.reader.R.color.black_33));
                holder.tvMsg.setTextSize(13);
            }
            // Liked comments get the selected icon and a non-clickable button.
            if ("yes".equals(comment.goodStatus)) {
                holder.tvGood.setClickable(false);
                holder.tvGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_comment_good_selected, 0, 0, 0);
            } else {
                holder.tvGood.setClickable(true);
                holder.tvGood.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_comment_good_normal, 0, 0, 0);
            }
            holder.tvGood.setText(comment.goodCount);
            holder.tvComment.setText(comment.replyCount);
            holder.tvTime.setText(comment.addTime);
            // Both tags hold the comment index that CommentHolder.onClick reads back.
            holder.ivHead.setTag(position - 3);
            holder.tvGood.setTag(position - 3);
        }
    }

    /**
     * A null book list leaves the header untouched. Otherwise it either rebinds the pager's
     * existing page views or inflates one page per book. It also draws indicator dots, but only
     * when there are two or more books.
     */
    private void bindBooksPager(List<Books> books, ControlScrollViewPager pager, final LinearLayout pageIndicator) {
        if (books == null) {
            return;
        }
        // Reuses the views of an existing MyPagerAdapter by position, then restores the selected
        // page.
        if (commentsLoaded && pager.getAdapter() != null) {
            for (int i = 0; i < books.size(); i++) {
                bindBookView(books.get(i), ((MyPagerAdapter) pager.getAdapter()).getViews().get(i));
            }
            pager.setCurrentItem(currentBookIndex);
        } else {
            List<View> pageViews = new ArrayList<>();
            View itemView;
            for (int i = 0; i < books.size(); i++) {
                itemView = LayoutInflater.from(context).inflate(R.layout.vpitem_community, null);
                pageViews.add(bindBookView(books.get(i), itemView));
            }

            // Clears dots from an earlier binding before adding new ones.
            pageIndicator.removeAllViews();
            if (books.size() > 1) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = ToastUtils.dp2px(context, 5);
                for (int i = 0; i < books.size(); i++) {
                    ImageView point = new ImageView(context);
                    // Each dot's id is its page index.
                    point.setId(i);
                    point.setImageResource(R.drawable.round_point_off);
                    pageIndicator.addView(point, params);
                }

                if (books.size() > 0) {
                    ImageView imageView = (ImageView) pageIndicator.getChildAt(0);
                    imageView.setImageResource(R.drawable.round_point_on);
                    // The tag keeps the lit dot so onPageSelected can turn it off.
                    pageIndicator.setTag(imageView);
                }
            }
            pager.setAdapter(new MyPagerAdapter(pageViews));
            // A rebound header replaces the listener of its earlier binding instead of adding a second one.
            pager.clearOnPageChangeListeners();
            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    ImageView v = (ImageView) pageIndicator.getTag();
                    if (v != null) {
                        v.setImageResource(R.drawable.round_point_off);
                    }
                    v = (ImageView) pageIndicator.getChildAt(position);
                    v.setImageResource(R.drawable.round_point_on);
                    pageIndicator.setTag(v);
                    currentBookIndex = position;
                    if (listener != null) {
                        listener.onBookPageChanged(currentBookIndex);
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
            // Opens the new pager on the remembered page rather than page 0.
            pager.setCurrentItem(currentBookIndex);
        }
    }

    /**
     * Fills one book page and wires its clicks. The cover and chapter rows look up
     * community.bookList at currentBookIndex, while the read-record line uses the captured book.
     */
    private View bindBookView(final Books book, View bookView) {

        bookView.findViewById(R.id.ivBookCover).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookClicked(community.bookList.get(currentBookIndex).bookId);
                }
            }
        });

        ((SimpleDraweeView) bookView.findViewById(R.id.ivBookCover)).setImageURI(Uri.parse(book.largeCover));
        ((TextView) bookView.findViewById(R.id.tvName)).setText(book.bookTitle);
        ((TextView) bookView.findViewById(R.id.tvReadedBook)).setText(book.readRecordChapter == null ? context.getResources().getString(com.telsario.reader.R.string.read_record_none) : book.readRecordChapter.chapterName);
        // Fires only when the book has a read record; the chapter code is sent as a string.
        bookView.findViewById(R.id.tvReadedBook).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && book.readRecordChapter != null) {
                    listener.onChapterClicked(book.bookId, book.bookTitle, book.readRecordChapter.chapterCode + "");
                }
            }
        });

        // With no chapters, the two chapter rows get no text or clicks.
        if (book.chapterList == null || book.chapterList.size() == 0) {
            return bookView;
        }

        // The first chapter fills row 1; a null entry leaves that row unbound.
        if (book.chapterList.get(0) != null) {
            bookView.findViewById(R.id.tvChapterName1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChapterClicked(community.bookList.get(currentBookIndex).bookId, community.bookList.get(currentBookIndex).bookTitle, community.bookList.get(currentBookIndex).chapterList.get(0).chapterCode);
                    }
                }
            });
            bookView.findViewById(R.id.tvUpdateTime1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChapterClicked(community.bookList.get(currentBookIndex).bookId, community.bookList.get(currentBookIndex).bookTitle, community.bookList.get(currentBookIndex).chapterList.get(0).chapterCode);
                    }
                }
            });
            ((TextView) bookView.findViewById(R.id.tvChapterName1)).setText(book.chapterList.get(0).chapterName);
            ((TextView) bookView.findViewById(R.id.tvUpdateTime1)).setText(book.chapterList.get(0).addTime);
        }

        // The second row needs at least two chapters and a non-null second entry.
        if (book.chapterList.size() > 1 && book.chapterList.get(1) != null) {
            bookView.findViewById(R.id.tvChapterName2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChapterClicked(community.bookList.get(currentBookIndex).bookId, community.bookList.get(currentBookIndex).bookTitle, community.bookList.get(currentBookIndex).chapterList.get(1).chapterCode);
                    }
                }
            });
            bookView.findViewById(R.id.tvUpdateTime2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChapterClicked(community.bookList.get(currentBookIndex).bookId, community.bookList.get(currentBookIndex).bookTitle, community.bookList.get(currentBookIndex).chapterList.get(1).chapterCode);
                    }
                }
            });
            ((TextView) bookView.findViewById(R.id.tvChapterName2)).setText(book.chapterList.get(1).chapterName);
            ((TextView) bookView.findViewById(R.id.tvUpdateTime2)).setText(book.chapterList.get(1).addTime);
        }
        return bookView;
    }

    /**
     * With no comments, the list still shows the three header rows.
     */
    @Override
    public int getItemCount() {
        // three header rows precede the comments
        return 3 + (comments != null ? comments.size() : 0);
    }

    /**
     * Positions 0 to 2 each get their own type; every later position is a comment row, type 3.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        } else if (position == 1) {
            return 1;
        } else if (position == 2) {
            return 2;
        }
        return 3;
    }

    /**
     * Holds the author header; its clicks go to the listener only when one is set.
     */
    class CommunityAuthorHeaderHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.ivCover)
        SimpleDraweeView ivCover;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvFansCount)
        TextView tvFansCount;
        @BindView(R.id.tvCommentCount)
        TextView tvCommentCount;
        @BindView(R.id.tvAttention)
        TextView tvAttention;

        public CommunityAuthorHeaderHolder(View itemView) {
            super(itemView);
        }

        /**
         * The attention click passes true when followerStatus is "none", and false for any other
         * status.
         */
        @OnClick({R.id.ivCover, R.id.tvAttention})
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.ivCover:
                    listener.onUserAvatarClicked(community.authorInfo.userId);
                    break;
                case R.id.tvAttention:
                    listener.onAttentionClicked("none".equals(community.authorInfo.followerStatus));
                    break;
            }
        }
    }

    /**
     * Holds the row that shows the selected book's comment count.
     */
    class CommunityCommentCountHeaderHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.tvUserCommentCount)
        TextView tvUserCommentCount;

        public CommunityCommentCountHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds the books pager and the LinearLayout that bindBooksPager fills with dots.
     */
    class CommunityBooksInfoHeaderHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.viewPager)
        ControlScrollViewPager viewPager;
        @BindView(R.id.llPage)
        LinearLayout llPage;

        public CommunityBooksInfoHeaderHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one comment row; clicks find the comment through the index in the view's tag.
     */
    class CommentHolder extends BaseRecyclerViewHolder {

        @BindView(R.id.ivHead)
        SimpleDraweeView ivHead;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.tvGood)
        TextView tvGood;
        @BindView(com.telsario.reader.R.id.tvComment)
        TextView tvComment;
        @BindView(R.id.tvMsg)
        TextView tvMsg;
        @BindView(R.id.tvRewards)
        TextView tvRewards;

        public CommentHolder(View itemView) {
            super(itemView);
        }

        /**
         * The tag index comes from bindHolder. A liked comment returns without a callback.
         * onGoodClicked also gets currentBookIndex, naming the book whose comments are shown.
         */
        @OnClick({R.id.ivHead, R.id.tvGood})
        public void onClick(View view) {
            if (listener == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.ivHead:
                    int position = (Integer) view.getTag();
                    String userId = comments.get(position).userId;
                    listener.onUserAvatarClicked(userId);
                    break;
                case R.id.tvGood:
                    int tag = (Integer) view.getTag();
                    if ("yes".equals(comments.get(tag).goodStatus)) {
                        return;
                    }
                    String commentId = comments.get(tag).commentId;
                    listener.onGoodClicked(commentId, tag, currentBookIndex);
                    break;
            }
        }
    }

    /**
     * Every call from this adapter is skipped while no listener is set.
     */
    public interface CommunityActionListener {
        void onBookPageChanged(int index);

        void onBookClicked(String bookId);

        void onGoodClicked(String commentId, int position, int bookIndex);

        void onChapterClicked(String bookId, String bookTitle, String chapterId);

        void onAttentionClicked(boolean follow);

        void onUserAvatarClicked(String userId);
    }
}
