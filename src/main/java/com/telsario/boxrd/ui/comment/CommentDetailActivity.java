/*
 * Shows one comment with its paged replies, lets the user like it and post replies, and reports
 * changed counters when the screen closes. Intent extras read in initData feed the presenter. The
 * presenter then calls back through showComment, showReplies, showGoodUsers, onGoodResult and
 * onReplyResult to fill a ListView header and the reply adapter. Tapping a reply row sets
 * replyTarget, replyUserName and replyPosition, and resetReplyTarget clears them; these fields
 * decide whether Send posts a nested reply or a top-level one. goodUserCount and replyCount hold
 * the latest values from the presenter, so onDestroy can compare them with the comment's opening
 * counters and post a CommentChangeEvent.
 */
package com.telsario.boxrd.ui.comment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.adapter.CommentReplyAdapter;
import com.telsario.boxrd.base.BaseListActivity;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.CommentReply;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.userdetail.UserDetailActivity;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.footer.LoadingView;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CommentDetailActivity extends BaseListActivity implements View.OnClickListener, CommentContract.CommentView {

    /**
     * The send bar widgets are bound by ButterKnife, but the header widgets below are looked up by
     * hand from the separately inflated header view.
     */
    @BindView(R.id.lvList)
    ListView mListView;
    @BindView(R.id.trlComment)
    TwinklingRefreshLayout mTrlComment;
    @BindView(R.id.tvSendComment)
    TextView mTvSendComment;
    @BindView(R.id.editComment)
    EditText mEditComment;

    LinearLayout goodUsersLayout;
    TextView goodCountView;
    CommentReplyAdapter replyAdapter;

    /**
     * Taken from the intent; passed to the presenter and the adapter, and used as the parent id of
     * every reply posted from this screen.
     */
    String commentId;
    private View headerView;    // 头部的评论View
    private CommentContract.Presenter presenter;

    private Comment comment;                    // 评论的内容
    private CommentReply replyTarget;           // 回复
    private String replyUserName;               // 回复的人
    /**
     * Only replyPosition is tested to pick reply mode in onClick; replyTarget and replyUserName
     * supply the id to reply to.
     */
    private int replyPosition = -1;             // -1未评论  >-1评论一个
    /**
     * Defaults to 0 when the extra is absent; it is sent back in the change event so the caller
     * can find the row to update.
     */
    private int commentIndex;                   // 评论的下标
    /**
     * Written only by showGoodUsers, as the size of the liker list; it stays 0 until that list has
     * loaded.
     */
    int goodUserCount = 0;                      // 点赞数
    int replyCount = 0;                         // 回复总数, as the server last counted it
    /**
     * Stays null when the screen is opened through the three-argument start.
     */
    String bookId = null;

    @Override
    protected void initData() {
        super.initData();
        commentId = getIntent().getStringExtra("key_comment_id");
        commentIndex = getIntent().getIntExtra("key_comment_index", 0);
        bookId = getIntent().getStringExtra("key_book_id");
        // The views are built before the presenter, and the presenter is created before
        // startRefresh, because onRefresh and onLoadMore call the presenter without a null check.
        setupViews();
        presenter = new CommentPresenter(this, commentId);
        startRefresh();
    }

    @Override
    public void onRefresh() {
        prepareRefresh();
        presenter.loadComments();
    }

    @Override
    protected boolean showTitleBar() {
        return true;
    }

    private void setupViews() {
        // The inherited refreshLayout field is pointed at the bound layout before the inherited
        // initRefreshLayout runs.
        mTrlComment.setHeaderView(new SinaRefreshView(activity));
        mTrlComment.setBottomView(new LoadingView(getContext()));
        refreshLayout = mTrlComment;
        initRefreshLayout();

        // The header is inflated without a parent and added as a ListView header, so it scrolls
        // with the replies; its clickable children all route to this activity's onClick.
        headerView = LayoutInflater.from(this).inflate(R.layout.comment_detail_header, null);
        goodUsersLayout = headerView.findViewById(R.id.llGoodUsers);
        goodCountView = headerView.findViewById(R.id.tvGood);
        goodCountView.setOnClickListener(this);
        headerView.findViewById(R.id.ivCover).setOnClickListener(this);
        headerView.findViewById(com.telsario.reader.R.id.tvComment).setOnClickListener(this);
        headerView.findViewById(R.id.llRewards).setOnClickListener(this);
        // The header is added before setAdapter; before API 19, ListView rejects headers added
        // after an adapter has been set.
        mListView.addHeaderView(headerView);
        replyAdapter = new CommentReplyAdapter(this, commentId);
        replyAdapter.setOnReplyClickListener(new CommentReplyAdapter.OnReplyClickListener() {
            @Override
            public void onReplyClick(int position, String name, CommentReply item) {
                // Tapping a reply switches the send bar into reply mode and clears the input. The
                // hint names the nickname, or the user id when the nickname is empty: an empty
                // nickname with userId "42" gives the hint "回复42:".
                replyTarget = item;
                replyUserName = name;
                replyPosition = position;
                mEditComment.setText("");
                mEditComment.setHint("回复" + (StringUtils.isEmpty(item.nickname) ? item.userId : item.nickname) + ":");
            }
        });
        mListView.setAdapter(replyAdapter);
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMoreComments();
    }

    @Override
    protected void onRefreshReplies() {
        presenter.loadReplies();
    }

    @Override
    protected String getTitleText() {
        return getResources().getString(com.telsario.reader.R.string.comment_detail_title);
    }

    /**
     * Without a book id, any change event posted in onDestroy carries a null bookId.
     */
    public static void start(Context context, String commentId, int index) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("key_comment_id", commentId);
        intent.putExtra("key_comment_index", index);
        context.startActivity(intent);
    }

    public static void start(Context context, String bookId, String commentId, int index) {
        Intent intent = new Intent(context, CommentDetailActivity.class);
        intent.putExtra("key_comment_id", commentId);
        intent.putExtra("key_comment_index", index);
        intent.putExtra("key_book_id", bookId);
        context.startActivity(intent);
    }

    @OnClick(R.id.tvSendComment)
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSendComment:
                // A logged-out user gets a toast and the login screen, and nothing is posted.
                if (!isLogin()) {
                    Toast.makeText(this, "请先登录账号后评论！", Toast.LENGTH_LONG).show();
                    LoginActivity.start(this);
                    return;
                }
                String content = mEditComment.getText().toString();
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.show(this, "请填写回复内容!");
                    return;
                }
                // Send stays disabled until onReplyResult or resetReplyTarget re-enables it, so a
                // second tap cannot post again while a request is pending.
                mTvSendComment.setClickable(false);
                if (replyPosition > -1) {
                    // Uses the tapped reply's id, falling back to replyUserName when there is no
                    // target or its id is null; a target with a null id and name "n" posts with
                    // reply id "n".
                    String replyId = replyTarget == null ? replyUserName : replyTarget.id;
                    if (replyId == null) replyId = replyUserName;
                    presenter.postReply(commentId, replyId, content);
                } else {
                    // A top-level reply is posted with a null reply id.
                    presenter.postReply(commentId, null, content);
                }
                break;
            case R.id.tvGood:
                // Unlike Send, a logged-out like only shows a toast and does not open the login
                // screen.
                if (!isLogin()) {
                    Toast.makeText(this, "请先登录账号！", Toast.LENGTH_LONG).show();
                    return;
                }
                // The like button stays disabled until onGoodResult re-enables it.
                goodCountView.setClickable(false);
                presenter.likeComment();
                break;
            case R.id.llRewards:
            case com.telsario.reader.R.id.tvComment:
                // Tapping the comment body or the reward row leaves reply mode, so the next Send
                // posts a top-level reply.
                resetReplyTarget();
                break;
            case R.id.ivCover:
                // comment is null until showComment runs; tapping the avatar before then does
                // nothing.
                if (comment != null) {
                    UserDetailActivity.start(this, comment.userId);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void showComment(Comment comment) {
        // A null comment is ignored and the header keeps whatever it showed before.
        if (comment == null) return;
        this.comment = comment;
        ((TextView) headerView.findViewById(R.id.tvTime)).setText("楼主");
        ((TextView) headerView.findViewById(R.id.tvName)).setText(comment.nickName + "      " + comment.addTime);
        ((SimpleDraweeView) headerView.findViewById(R.id.ivCover)).setImageURI(Uri.parse(comment.userIcon));
        ImageView imgType = headerView.findViewById(R.id.ivType);
        // The "owner" type gets the official icon; otherwise the level drawable is set with the
        // level from levelInfo. With neither, the badge is left as it is.
        if ("owner".equals(comment.userType)) {
            imgType.setImageResource(R.drawable.icon_official);
        } else if (comment.levelInfo != null) {
            imgType.setImageResource(R.drawable.user_img_level);
            imgType.setImageLevel(comment.levelInfo.level);
        }
        // The like icon is drawn filled only when goodStatus is exactly "yes".
        if ("yes".equals(comment.goodStatus)) {
            goodCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goodact, 0, 0, 0);
        } else {
            goodCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.good, 0, 0, 0);
        }
        // A rewarded comment shows the reward row and hides the plain text view, and its message
        // goes into the reward tag instead. Html.fromHtml followed by toString keeps the text and
        // drops the markup.
        if (comment.propsCount > 0) {
            findViewById(R.id.llRewards).setVisibility(View.VISIBLE);
            headerView.findViewById(com.telsario.reader.R.id.tvComment).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tvRewards))
                    .setText("打赏:   “" + comment.author + "”   "
                            + comment.propsCount + "个   “" + comment.propsName + "”");
            ((TextView) findViewById(R.id.tvRewardsTag)).setText(Html.fromHtml(comment.message).toString());
        } else {
            findViewById(R.id.llRewards).setVisibility(View.GONE);
            headerView.findViewById(com.telsario.reader.R.id.tvComment).setVisibility(View.VISIBLE);
            ((TextView) headerView.findViewById(com.telsario.reader.R.id.tvComment)).setText(Html.fromHtml(comment.message).toString());
        }
        // This must come after this.comment is assigned above, because updateGoodInfo reads it.
        updateGoodInfo();
    }

    private void updateGoodInfo() {
        // An empty goodCount or "0" leaves the like row as the layout has it and loads no likers.
        // Otherwise the count is shown here, and showGoodUsers later overwrites that text with the
        // size of the loaded list.
        if (StringUtils.isEmpty(comment.goodCount) || "0".equals(comment.goodCount)) {
            return;
        } else {
            findViewById(R.id.rlGood).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tvGood)).setText(comment.goodCount + "个人赞");
            // Old avatars are removed at once so they don't linger while the liker list loads.
            goodUsersLayout.removeAllViews();
            presenter.loadGoodUsers();
        }
    }

    @Override
    public void showReplies(ListData<CommentReply> data) {
        // Null data is ignored, and in that case neither refresh indicator is stopped.
        if (data != null) {
            ((TextView) headerView.findViewById(R.id.tvUserCommentCount)).setText("用户评论(" + data.totalCount + ")条");
            replyCount = data.totalCount;
            // Page 1 replaces the adapter data and ends pull-to-refresh; later pages append and
            // end load-more. Example: page 2 of 3 appends and keeps load-more on, while page 3 of
            // 3 turns it off.
            if (data.pageIndex == 1) {
                replyAdapter.setData(data.list);
                mTrlComment.finishRefreshing();
            } else {
                replyAdapter.addData(data.list);
                mTrlComment.finishLoadmore();
            }
            if (data.pageIndex < data.pageCount) {
                mTrlComment.setEnableLoadmore(true);
            } else {
                mTrlComment.setEnableLoadmore(false);
            }
        }
    }

    @Override
    public void showGoodUsers(List<UserInfo> users) {
        // Avatars are cleared before the null check, so a null result leaves the row empty and
        // goodUserCount unchanged.
        goodUsersLayout.removeAllViews();
        if (users == null) return;
        goodUserCount = users.size();
        goodUsersLayout.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.tvGood)).setText(users.size() + "个人赞");
        // Every avatar is 30dp square with a 10dp left margin, and one LayoutParams object is
        // shared across all of them.
        int size = ToastUtils.dp2px(this, 30);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
        lp.leftMargin = ToastUtils.dp2px(this, 10);
        for (UserInfo data : users) {
            SimpleDraweeView iv = new SimpleDraweeView(this);
            GenericDraweeHierarchy hierarchy = iv.getHierarchy();
            RoundingParams roundingParams = hierarchy.getRoundingParams();
            // If the hierarchy has no RoundingParams, a new one is created, so every avatar is
            // drawn as a circle.
            if (roundingParams == null) {
                roundingParams = new RoundingParams();
            }
            roundingParams.setRoundAsCircle(true);
            hierarchy.setRoundingParams(roundingParams);
            hierarchy.setPlaceholderImage(R.mipmap.ic_head_default);
            // An empty icon URL shows the default head image directly; the placeholder covers the
            // time while a real URL loads.
            if (StringUtils.isEmpty(data.userIcon)) {
                iv.setImageResource(R.mipmap.ic_head_default);
            } else {
                iv.setImageURI(Uri.parse(data.userIcon));
            }
            goodUsersLayout.addView(iv, lp);
        }
    }

    @Override
    public void onGoodResult(boolean isSuccess) {
        // The button is re-enabled whatever the outcome; only success fills the icon. The liker
        // list reloads either way, which refreshes the count text and goodUserCount.
        goodCountView.setClickable(true);
        if (isSuccess) goodCountView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.goodact, 0, 0, 0);
        presenter.loadGoodUsers();
    }

    @Override
    public void onReplyResult(boolean isSuccess) {
        // Send is re-enabled on failure too, so the user can retry with the text still in the box.
        mTvSendComment.setClickable(true);
        if (isSuccess) {
            mTvSendComment.setClickable(true);
            // In reply mode, only the tapped row is refreshed. A top-level post reloads the reply
            // list, which also updates replyCount through showReplies.
            if (replyPosition > -1) {
                replyAdapter.refreshItem(replyPosition);
            } else {
                presenter.loadReplies();
            }
            // Reply mode is left and the input cleared only on success.
            resetReplyTarget();
        }
    }

    @Override
    protected void onDestroy() {
        // A null comment means the header never loaded, so no event is posted.
        if (comment != null) {
            int originalReplyCount = 0;
            int originalGoodCount = 0;
            try {
                // If goodCount fails to parse, the exception skips the replyCount line, so both
                // opening counts stay 0; an empty goodCount is one such case.
                originalGoodCount = Integer.parseInt(comment.goodCount);
                originalReplyCount = Integer.parseInt(comment.replyCount);
            } catch (Exception e) {
            }
            // Each counter is compared against the value this screen opened with. If both changed,
            // one event carries both; otherwise only the changed one is reported. The reply count
            // is the server's total, not just the rows of the pages loaded here.
            if (originalReplyCount != replyCount && originalGoodCount != goodUserCount) {
                // Example: the screen opens with replyCount "2" and goodCount "3", then a reply is
                // posted and the lists reload with 3 replies and 4 likers. Both counts differ, so
                // this two-count event is posted.
                EventBus.getDefault().post(new Events.CommentChangeEvent(bookId, replyCount, goodUserCount, commentIndex));
            } else if (originalReplyCount != replyCount) {
                EventBus.getDefault().post(new Events.CommentChangeEvent(bookId, replyCount, commentIndex));
            } else if (originalGoodCount != goodUserCount) {
                EventBus.getDefault().post(new Events.CommentChangeEvent(bookId, goodUserCount, commentIndex, "ACTION_GOODS_COUNT"));
            }
        }
        // The superclass teardown runs only after the event has been posted.
        super.onDestroy();
    }

    private void resetReplyTarget() {
        // Reply mode is cleared, the hint returns to the default prompt, and Send is made
        // clickable again.
        replyUserName = null;
        replyPosition = -1;
        replyTarget = null;
        mEditComment.setText("");
        mEditComment.setHint("发表评论");
        mTvSendComment.setClickable(true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_comment_detail;
    }
}
