/*
 * Shows one author's community: the author header, a pager of the author's books, the comment list
 * of the current book, and a box for posting a comment. The activity is opened through start with
 * author and book ids, checks the author id in initView, builds the presenter and starts a
 * refresh. The presenter owns the community object, which both this activity and the adapter read.
 * Results come back through the view callbacks, and after follow and like results the activity
 * edits that object directly before redrawing. Between initView and onDestroy the activity also
 * listens on EventBus for login and comment changes.
 */
package com.telsario.boxrd.ui.bookdetail.community;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsario.boxrd.adapter.CommunityCenterAdapter;
import com.telsario.boxrd.base.BaseListActivity;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.NovelParam;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.ui.comment.CommentDetailActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxrd.ui.reward.RewardActivity;
import com.telsario.boxrd.ui.userdetail.UserDetailActivity;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 作者社区
 */
public class CommunityCenterActivity extends BaseListActivity implements CommunityContract.CommunityView {

    @BindView(R.id.rvCommunity)
    RecyclerView rvCommunity;
    @BindView(R.id.editComment)
    EditText editComment;
    @BindView(R.id.tvSendComment)
    TextView tvSendComment;
    /**
     * Pull-to-refresh container whose load-more is switched on or off from each book's page
     * counters.
     */
    @BindView(R.id.trlCommunity)
    TwinklingRefreshLayout trlCommunity;
    /**
     * Created lazily on the first showCommunity, so showComments, onChaptersUpdated and
     * onAuthorInfoUpdated need that call to have run first, because they dereference it.
     */
    private CommunityCenterAdapter communityAdapter;
    private CommunityContract.CommunityPresenter communityPresenter;
    private String bookId = null;
    private String authorId = null;
    /**
     * Carries the author id into loadCommunity; it is rebuilt only in initView.
     */
    private NovelParam novelParam;


    @Override
    protected void initView() {
        super.initView();
        // This registers before the author-id check, so an activity that finishes early is still
        // registered, and onDestroy removes it.
        EventBus.getDefault().register(this);

        // The title bar's right slot shows an image button (the reward entry) instead of text.
        tvRight.setVisibility(View.GONE);
        ivRight.setVisibility(View.VISIBLE);
        ivRight.setImageResource(R.drawable.community_top_right_selector);

        bookId = getIntent().getStringExtra("community_launch_bookid_key");
        authorId = getIntent().getStringExtra("community_launch_authorid_key");

        // A null, empty or "0" author id leaves nothing to load, so the activity shows a toast,
        // finishes and returns before any presenter exists.
        if (TextUtils.isEmpty(authorId) || "0".equals(authorId)) {
            ToastUtils.show(getContext(), com.telsario.reader.R.string.community_error_no_author_id);
            finish();
            return;
        }

        novelParam = new NovelParam();
        novelParam.authorId = authorId;

        // Goes through the override below, which binds this layout's list and refresh views first.
        initRefreshLayout(true, 1);
        // The presenter keeps the book id, while the author id is passed on each call instead.
        communityPresenter = new CommunityPresenterImpl(this, bookId);
        startRefresh();
    }

    @Override
    public void loadData() {
        super.showLoading();
        // The full community result comes back through showCommunity, and a failure comes back
        // through onLoadFailed.
        communityPresenter.loadCommunity(authorId, novelParam);
    }

    @Override
    protected String getTitleText() {
        return "社区";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_community_center;
    }

    @Override
    protected boolean isShowTitle() {
        return true;
    }

    @Override
    protected void onErrorShown() {
        // The reward button is hidden while the error view is up, and showCommunity makes it
        // visible again.
        ivRight.setVisibility(View.GONE);
    }

    /**
     * Turns adapter clicks into navigation or presenter calls, and every action that needs an
     * account sends a logged-out user to the login screen instead.
     */
    class CommunityAdapterListener implements CommunityCenterAdapter.CommunityActionListener {

        @Override
        public void onBookClicked(String bookId) {
            BookDetailActivity.start(CommunityCenterActivity.this.getContext(), bookId);
        }

        @Override
        public void onChapterClicked(String bookId, String chapterName, String chapterCode) {
            ReadActivity.start(context, bookId, chapterCode, chapterName, false);
        }

        @Override
        public void onAttentionClicked(boolean follow) {
            if (!isLogin()) {
                LoginActivity.start(getContext());
                return;
            }
            // The result arrives in onFollowChanged, which updates the cached author info.
            communityPresenter.follow(authorId, follow);
        }

        @Override
        public void onGoodClicked(String commentId, int commentIndex, int bookIndex) {
            if (!isLogin()) {
                LoginActivity.start(getContext());
                return;
            }
            // The presenter takes bookIndex before commentIndex, while onGoodSuccess reports them
            // as (commentIndex, bookIndex).
            communityPresenter.likeComment(commentId, bookIndex, commentIndex);
        }

        @Override
        public void onUserAvatarClicked(String userId) {
            UserDetailActivity.start(CommunityCenterActivity.this, userId);
        }

        /**
         * page is the book index shown after a swipe, the same first argument that loadMoreData
         * passes. Each swipe starts its own 500 ms timer.
         */
        @Override
        public void onBookPageChanged(final int page) {
            // Load the comments of the new page after a short delay on the main thread
            Observable.timer(500L, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long num) throws Exception {
                            communityPresenter.loadComments(page, false);
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void initRefreshLayout(boolean isRefresh, int displayDivider) {
        // The base-class list and refresh fields are set before super runs, so the base setup
        // works on this layout's views.
        recyclerView = rvCommunity;
        refreshLayout = trlCommunity;
        super.initRefreshLayout(isRefresh, displayDivider);
        // Load-more stays off until showCommunity finds that there are more comment pages.
        trlCommunity.setEnableLoadmore(false);
    }

    @Override
    protected void refreshData() {
        // Without books there are no comments to refresh.
        if (communityPresenter.getCommunity().bookList.isEmpty()) {
            trlCommunity.finishRefreshing();
            return;
        }
        // Reloads only the current book's comments, and the result arrives in showComments.
        communityPresenter.refreshComments(communityAdapter.getCurrentBookIndex());
    }

    @Override
    protected void loadMoreData() {
        // Before the first showCommunity there is no adapter, so a load-more request is ignored.
        if (communityAdapter != null)
            communityPresenter.loadComments(communityAdapter.getCurrentBookIndex(), true);
    }

    @OnClick({R.id.tvSendComment, R.id.ivRight})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tvSendComment:
                if (!isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }

                // There has to be at least one book for the comment to attach to.
                if (communityPresenter.getCommunity() == null || communityPresenter.getCommunity().bookList == null || communityPresenter.getCommunity().bookList.size() == 0)
                    return;

                if (TextUtils.isEmpty(editComment.getText().toString())) {
                    ToastUtils.show(this, "评论不能为空!");
                    return;
                }

                // The button stays disabled until onCommentSent or onCommentSendFailed enables it
                // again, so one tap sends one comment.
                tvSendComment.setClickable(false);
                communityPresenter.sendComment(editComment.getText().toString(), communityAdapter.getCurrentBookIndex());
                break;
            case R.id.ivRight:
                // Opens the reward screen for this author.
                RewardActivity.start(getContext(), authorId, "reward_launch_type_author");
                break;
        }
    }

    @Override
    public void showCommunity() {
        ivRight.setVisibility(View.VISIBLE);
        trlCommunity.finishRefreshing();
        trlCommunity.finishLoadmore();
        //有更多数据
        // An author without books has no comments and so no more of them.
        List<Books> books = communityPresenter.getCommunity().bookList;
        ListData commentListData = books.isEmpty() ? null : books.get(0).commentListData;
        // The page counters of the first book decide load-more: pageIndex 1 with pageCount 3 turns
        // it on, and 3 with 3 turns it off.
        if (commentListData == null || commentListData.pageIndex >= commentListData.pageCount) {
            trlCommunity.setEnableLoadmore(false);
        } else {
            trlCommunity.setEnableLoadmore(true);
        }

        // The first call sets the title and builds and wires the adapter, and later calls hand it
        // the new community and redraw everything.
        if (communityAdapter == null) {
            //标题
            tvTitle.setText(communityPresenter.getCommunity().authorInfo.nickName + "的社区");

            communityAdapter = new CommunityCenterAdapter();
            communityAdapter.setCommunity(communityPresenter.getCommunity());
            communityAdapter.setListener(new CommunityAdapterListener());
            rvCommunity.setAdapter(communityAdapter);

            //添加item的点击监听
            communityAdapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    ListData<Comment> commentListData = communityPresenter.getCommunity().bookList.get(communityAdapter.getCurrentBookIndex()).commentListData;
                    if (commentListData == null || commentListData.list == null)
                        return;

                    // Comment items start at position 3 of the adapter
                    int index = position - 3;
                    // For example, position 3 gives index 0 and opens the first comment, positions
                    // 0 to 2 are rejected, and a position past the list's end is ignored.
                    if (index < commentListData.list.size() && position >= 3) {
                        CommentDetailActivity.start(getContext(), commentListData.list.get(index).novelId, commentListData.list.get(index).commentId, index);
                    }
                }
            });
        } else {
            communityAdapter.setCommunity(communityPresenter.getCommunity());
            communityAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onChaptersUpdated() {
        communityAdapter.refreshBooksHeader();
    }

    @Override
    public void showMoreComments(List<Comment> comments) {
        trlCommunity.finishLoadmore();
        // Refresh-layout state is reset even when the page comes back empty.
        if (comments != null && comments.size() > 0) {
            communityAdapter.appendComments(comments);
        }
    }

    @Override
    public void showComments(int bookIndex) {
        trlCommunity.finishRefreshing();
        trlCommunity.finishLoadmore();
        // A result for a book the user has already swiped away from is not drawn, though it stays
        // in the community data.
        if (bookIndex == communityAdapter.getCurrentBookIndex()) {
            ListData commentListData = communityPresenter.getCommunity().bookList.get(bookIndex).commentListData;
            communityAdapter.setComments(commentListData.list);
            // The same page-counter rule as in showCommunity, applied here to the book that was
            // reloaded.
            if (commentListData.pageIndex >= commentListData.pageCount) {
                trlCommunity.setEnableLoadmore(false);
            } else {
                trlCommunity.setEnableLoadmore(true);
            }
        }
    }

    @Override
    public void onAuthorInfoUpdated() {
        communityAdapter.refreshAuthorHeader();
    }

    @Override
    public void onLoadMoreFinished(boolean isMore) {
        trlCommunity.finishLoadmore();
        if (isMore) {
            trlCommunity.setEnableLoadmore(true);
        } else {
            trlCommunity.setEnableLoadmore(false);
        }
    }

    @Override
    public void onCommentSent(int bookIndex) {
        tvSendComment.setClickable(true);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The keyboard is closed and the input cleared before the book's list is redrawn with the
        // new comment.
        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        editComment.setText("");
        // Redraws only if bookIndex is still the book being shown.
        showComments(bookIndex);
    }

    @Override
    public void onCommentSendFailed() {
        tvSendComment.setClickable(true);
    }

    @Override
    public void onLoadFailed() {
        showError();
    }

    @Override
    public void onFollowChanged(boolean status) {
        // The follow state and fan count are updated locally without fetching again, following
        // (true) gives "single" and +1, unfollowing gives "none" and -1.
        if (status) {
            communityPresenter.getCommunity().authorInfo.followerStatus = "single";
            communityPresenter.getCommunity().authorInfo.fansCount += 1;
        } else {
            communityPresenter.getCommunity().authorInfo.followerStatus = "none";
            communityPresenter.getCommunity().authorInfo.fansCount -= 1;
        }
        communityAdapter.refreshAuthorHeader();
        // Tells other screens about the new follow state.
        EventBus.getDefault().post(new Events.FollowChangeEvent(status));
    }

    @Override
    public void onGoodSuccess(int commentIndex, int bookIndex) {
        Comment comment = communityPresenter.getCommunity().bookList.get(bookIndex).commentListData.list.get(commentIndex);
        // goodCount is stored as text, so it is parsed, incremented and written back: "7" becomes
        // "8".
        comment.goodCount = String.valueOf(Integer.parseInt(comment.goodCount) + 1);
        comment.goodStatus = "yes";
        // The cached comment is always changed, but the visible row is updated only if its book is
        // the current one.
        if (communityAdapter.getCurrentBookIndex() == bookIndex) {
            communityAdapter.updateComment(comment, commentIndex);
        }
    }

    @Subscribe
    public void onUserLoginEvent(Events.LoginStateEvent event) {
        // After login the author info is fetched again so the follow state matches the account,
        // and after logout it is reset locally.
        if (Events.LOGIN_SUCCESS.equals(event.getAction())) {
            //评论登录回调
            communityPresenter.loadAuthorInfo(authorId);
        } else if (Events.LOGOUT.equals(event.getAction())) {
            communityPresenter.getCommunity().authorInfo.followerStatus = "none";
            communityAdapter.refreshAuthorHeader();
        }
    }

    /**
     * 评论RePlay回复等
     */
    @Subscribe
    public void onCommentChanged(Events.CommentChangeEvent event) {
        // The action decides which counts change, and the row is picked by event.position.
        if (event.action == "ACTION_REPLY_COUNT") {
            communityAdapter.updateReplyCount(event.replyCount, event.position);
        } else if (event.action == "ACTION_REPLY_AND_GOOD_CHANGE") {
            communityAdapter.updateReplyAndGoodCount(event.replyCount, event.goodCount, event.position);
        } else if (event.action == "ACTION_GOODS_COUNT") {
            communityAdapter.updateGoodCount(event.goodCount, event.position);
        }
    }

    /**
     * The extra keys must match the ones initView reads, because an author id that is missing
     * makes the activity finish at once.
     */
    public static void start(Context context, String authorId, String bookId) {
        Intent intent = new Intent(context, CommunityCenterActivity.class);
        intent.putExtra("community_launch_bookid_key", bookId);
        intent.putExtra("community_launch_authorid_key", authorId);
        context.startActivity(intent);
    }
}
