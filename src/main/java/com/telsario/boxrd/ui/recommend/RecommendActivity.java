/*
 * Shows a user header (icon, nickname, fan count) with a follow or unfollow button, a six-column
 * grid of reward entries for one book and a three-book recommendation grid, and lets the reader
 * open the community page, send a prop or reshuffle the picks. initData reads the book name, book
 * id, author id and class id from the launching intent, builds both grids and hands the ids to a
 * RecommendPresenter. The presenter then drives the screen through the RecommendView callbacks.
 * Prop-gift results arrive as EventBus events, received between registration in initData and
 * unregistration in onDestroy.
 */
package com.telsario.boxrd.ui.recommend;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.adapter.BookDetailLikeAdapter;
import com.telsario.boxrd.adapter.RecommendRewardAdapter;
import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.ui.bookdetail.community.CommunityCenterActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.mine.paytype.PayTypeActivity;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.FullyGridLayoutManager;
import com.telsario.boxrd.view.dialog.BasicErrorDialog;
import com.telsario.boxrd.view.dialog.BookDetailPropDialog;
import com.telsario.boxrd.view.popup.CustomToast;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 推荐页面
 */
public class RecommendActivity extends BaseActivity implements RecommendContract.RecommendView {
    @BindView(R.id.ivHead) SimpleDraweeView mIvHead;
    @BindView(R.id.tvName) TextView mTvName;
    @BindView(R.id.tvFans) TextView mTvFans;
    @BindView(R.id.rvRanks) RecyclerView mRvRanks;
    @BindView(R.id.rvRecommend) RecyclerView mRvRecommend;
    @BindView(R.id.ivChange) ImageView mIvChange;
    @BindView(R.id.llLike) LinearLayout mLlLike;
    @BindView(R.id.rewardIV) ImageView mRewardIV;

    @BindView(R.id.btnSee) Button mBtnSee;
    @BindView(R.id.btnCancel) Button mBtnCancel;
    @BindView(R.id.btnComment) Button mBtnComment;

    /**
     * Created in initData with the book id; showRewards and refreshRewards both feed this one
     * adapter.
     */
    private RecommendRewardAdapter rewardAdapter;
    private BookDetailLikeAdapter likeAdapter;
    /**
     * The full list from the last showRecommendBooks call with more than three books, kept so the
     * change button can reshuffle it without a new request.
     */
    private List<Books> recommendBooks;
    private RecommendPresenter presenter;
    /**
     * Null until showUserInfo runs; the follow buttons check this before calling the presenter.
     */
    private UserInfo userInfo;
    private BasicErrorDialog errorDialog;

    private String bookName;
    private String bookId;
    private String authorId;
    private String classId;
    /**
     * True while the follow button is shown and false while the cancel button is shown; the click
     * handler passes it to presenter.updateFollow.
     */
    private boolean canFollow = true;

    /**
     * start writes these keys and initData reads them back, so both sides must use the same
     * constants.
     */
    public static String EXTRA_BOOK_NAME = "bookName";
    public static String EXTRA_BOOK_ID = "bookId";
    public static String EXTRA_AUTHOR_ID = "authorId";
    public static String EXTRA_CLASS_ID = "classId";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recommend;
    }

    @Override
    protected String getPageTitle() {
        return bookName;
    }

    @Override
    protected void initData() {
        // Registered before any request starts, so a prop result event cannot arrive before this
        // screen is subscribed.
        EventBus.getDefault().register(this);
        Intent intent = getIntent();
        bookName = intent.getStringExtra(EXTRA_BOOK_NAME);
        bookId = intent.getStringExtra(EXTRA_BOOK_ID);
        authorId = intent.getStringExtra(EXTRA_AUTHOR_ID);
        classId = intent.getStringExtra(EXTRA_CLASS_ID);

        rewardAdapter = new RecommendRewardAdapter(bookId);
        // The reward grid uses six columns and the recommendation grid three, which matches the
        // three books showRecommendBooks picks.
        mRvRanks.setLayoutManager(new FullyGridLayoutManager(context, 6));
        mRvRanks.setAdapter(rewardAdapter);
        likeAdapter = new BookDetailLikeAdapter();
        mRvRecommend.setLayoutManager(new FullyGridLayoutManager(context, 3));
        mRvRecommend.setAdapter(likeAdapter);
        likeAdapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                BookDetailActivity.start(getContext(), likeAdapter.getItem(position).bookId);
            }
        });

        // Built after the extras are read, because it is given the author, book and class ids
        // taken from the intent.
        presenter = new RecommendPresenter(this, authorId, bookId, classId);
        presenter.loadData();
        super.initData();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        mIvHead.setImageURI(Uri.parse(userInfo.userIcon));
        mTvName.setText(userInfo.nickName);
        mTvFans.setText("粉丝：" + userInfo.fansCount);

        // Only the exact value "none" shows the follow button; any other status, including null,
        // shows the cancel button instead.
        if ("none".equals(userInfo.followerStatus)) {
            mBtnSee.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.GONE);
            canFollow = true;
        } else {
            mBtnSee.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);
            canFollow = false;
        }
    }

    @Override
    public void showRewards(List<Reward> list) {
        rewardAdapter.setData(list);
    }

    @Override
    public void hideLikeList() {
        mLlLike.setVisibility(View.GONE);
    }

    @Override
    public void showRecommendBooks(List<Books> books) {
        // An empty list returns early and keeps whatever books are already shown.
        if (StringUtils.isEmpty(books)) {
            return;
        }
        // With three or fewer books they are shown as they are and recommendBooks is left
        // unchanged. With seven books, for example, the list is shuffled in place (this reorders
        // the caller's list, since recommendBooks is the same reference) and positions 0 to 2 are
        // shown.
        if (books.size() <= 3) {
            likeAdapter.setData(books);
        } else {
            recommendBooks = books;
            Collections.shuffle(recommendBooks);
            List<Books> list = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                list.add(recommendBooks.get(i));
            }
            likeAdapter.setData(list);
        }
    }

    @Override
    public void updateFollowState(boolean followSuccess) {
        // A successful follow means the user can no longer follow. For example, followSuccess true
        // gives canFollow false, which hides the follow button and shows the cancel button.
        canFollow = !followSuccess;
        if (canFollow) {
            mBtnSee.setVisibility(View.VISIBLE);
            mBtnCancel.setVisibility(View.GONE);
        } else {
            mBtnSee.setVisibility(View.GONE);
            mBtnCancel.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showPropDialog(List<Prop> list) {
        BookDetailPropDialog dialog = new BookDetailPropDialog();
        dialog.showDialog(getSupportFragmentManager(), (ArrayList) list, bookId);
    }

    @OnClick({R.id.btnCancel, R.id.btnSee, R.id.btnComment, R.id.ivChange, R.id.rewardIV})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnCancel:
            case R.id.btnSee:
                // Before showUserInfo has run there is no user to follow, so a toast is shown and
                // the presenter is not called.
                if (userInfo == null) {
                    ToastUtils.show(getContext(), com.telsario.reader.R.string.community_error_no_author_id);
                    return;
                }
                presenter.updateFollow(canFollow);
                break;

            case R.id.btnComment:
                CommunityCenterActivity.start(context, authorId, bookId);
                break;

            case R.id.ivChange:
                // The icon spins while the saved list is reshuffled into a new set of three. The
                // handler clears the animation 500 ms later, however long the animation itself
                // would run.
                startRefreshAnimation();
                showRecommendBooks(recommendBooks);
                stopAnimHandler.sendEmptyMessageDelayed(0, 500L);
                break;

            case R.id.rewardIV:
                // Sending a prop needs a logged-in user; otherwise the login screen opens and no
                // props are loaded.
                if (!isLoggedIn()) {
                    LoginActivity.start(getContext());
                    return;
                }
                presenter.loadProps();
                break;
        }
    }

    /**
     * Receives the delayed message from the change button and stops the icon animation when it
     * arrives.
     */
    Handler stopAnimHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            stopRefreshAnimation();
        }
    };

    private void startRefreshAnimation() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_rotate);
        // A repeat count of 3 plays the rotation four times in all: the first run plus three
        // repeats.
        animation.setRepeatCount(3);
        mIvChange.startAnimation(animation);
    }

    private void stopRefreshAnimation() {
        mIvChange.clearAnimation();
    }

    @Subscribe
    public void onGivePropResult(Events.GivePropEvent event) {
        // Held in a final local so the dialog's click listener below can read it after this method
        // returns.
        final boolean isBalanceError = event.isBalanceNotEnough();// 用户余额不足
        if (event.isSuccess()) {
            CustomToast.getInstance().show(getApplicationContext(), event.getMessage(), R.drawable.custom_toast_give_prop_success);
            // After a successful gift, the reward grid is reloaded so it includes the new reward.
            presenter.refreshRewards();
        } else {
            // Kept in a field so the listener can dismiss this dialog instance.
            errorDialog = new BasicErrorDialog().setButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    errorDialog.dismiss();
                    // A balance error leads to the pay page; any other failure retries the same
                    // gift with this screen's book and the event's prop id.
                    if (isBalanceError) {
                        PayTypeActivity.start(activity);
                    } else {
                        presenter.giveProp(bookId, event.getPropId());
                    }
                }
            });
            // A balance error shows the balance image, the balance hint and the charge label. Any
            // other failure shows the connection image, the event's own message and a retry label.
            errorDialog.showError(getSupportFragmentManager()
                    , isBalanceError ? R.drawable.error_iv_balance : com.telsario.reader.R.drawable.error_iv_connect
                    , isBalanceError ? getResources().getString(R.string.balance_error_hint) : event.getMessage()
                    , getResources().getString(isBalanceError ? com.telsario.reader.R.string.mine_charge : R.string.basic_retry));
        }
    }

    @Override
    protected boolean hasTransparentStatusBar() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initData, so the activity receives no events after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Note the parameter order: bookId comes before bookName, while the extras are written name
     * first.
     */
    public static void start(Context context, String bookId, String bookName, String authorId, String classId) {
        Intent intent = new Intent(context, RecommendActivity.class);
        intent.putExtra(EXTRA_BOOK_NAME, bookName);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_AUTHOR_ID, authorId);
        intent.putExtra(EXTRA_CLASS_ID, classId);
        context.startActivity(intent);
    }
}
