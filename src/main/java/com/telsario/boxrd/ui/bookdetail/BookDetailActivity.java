/*
 * Drives the detail screen for a single book, whose id arrives in the launching intent and is
 * handed to a presenter that loads data and answers through the show and hide methods of the view
 * contract. A detail tab, a comments tab and a rewards tab share one content area. currentTab,
 * commentEmpty and rewardEmpty together decide whether a tab's own panel or the shared no-data
 * panel is shown. Each tab label and cursor exists twice, once in the page and once pinned under
 * the toolbar, and scrolling swaps which copy is visible. Shelf add and remove, prop giving and
 * comment likes go out through the presenter or BookShelfManager, and EventBus events posted
 * elsewhere refresh counts and shelf state between the register call in initView and the
 * unregister call in onDestroy.
 */
package com.telsario.boxrd.ui.bookdetail;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.telsario.boxrd.adapter.BookDetailChapterAdapter;
import com.telsario.boxrd.adapter.BookDetailCommentAdapter;
import com.telsario.boxrd.adapter.BookDetailLikeAdapter;
import com.telsario.boxrd.adapter.RewardAdapter;
import com.telsario.boxrd.base.BaseActivity;
import com.telsario.boxrd.base.BaseRecyclerViewHolder;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.ui.bookdetail.catalog.ChapterListActivity;
import com.telsario.boxrd.ui.bookdetail.community.CommunityCenterActivity;
import com.telsario.boxrd.ui.comment.CommentDetailActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.mine.paytype.PayTypeActivity;
import com.telsario.boxrd.ui.read.ReadActivity;
import com.telsario.boxrd.ui.reward.RewardActivity;
import com.telsario.boxrd.ui.userdetail.UserDetailActivity;
import com.telsario.boxrd.utils.ImageLoader;
import com.telsario.boxrd.utils.ScreenUtils;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.view.ExpandableTextView;
import com.telsario.boxrd.view.ObservableScrollView;
import com.telsario.boxrd.view.dialog.BasicErrorDialog;
import com.telsario.boxrd.view.dialog.BookDetailPropDialog;
import com.telsario.boxrd.view.dialog.ShareDialog;
import com.telsario.boxrd.view.popup.CustomToast;
import com.telsario.boxreader.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as the presenter's view and as the comment adapter's like-button listener, so taps on a
 * comment's like arrive in onGoodClick.
 */
public class BookDetailActivity extends BaseActivity implements BookDetailCommentAdapter.OnGoodClickListener, BookDetailContract.BookDetailView {

    /**
     * Intent extra key that start writes and initView reads; both sides must use this same key.
     */
    private static String BOOK_ID_EXTRA = "bID";

    /**
     * Set once in initView from the intent, then passed to every presenter call and launcher and
     * matched against incoming comment events.
     */
    private String bookId;

    /**
     * Kept in a field so the dialog's own button listener can dismiss it; a new dialog replaces it
     * on each failed prop event.
     */
    private BasicErrorDialog errorDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_book_detail;
    }

    @Override
    protected boolean isShowToolbarLine() {
        return false;
    }

    @BindView(R.id.ivBack)
    ImageView mIvBack;
    @BindView(R.id.ivRight)
    ImageView mIvShare;
    @BindView(R.id.rvChapter)
    RecyclerView mRvChapter;
    @BindView(R.id.ivBookCoverBg)
    ImageView mIvBookCoverBg;
    @BindView(R.id.tvBookName)
    TextView mTvBookName;
    @BindView(com.telsario.reader.R.id.tvTitle)
    TextView mTvTitle;
    @BindView(R.id.ivCover)
    SimpleDraweeView mIvCover;
    @BindView(R.id.tvAuthor)
    TextView mTvAuthor;
    @BindView(R.id.tvReward)
    TextView mTvReward;
    @BindView(R.id.llTags)
    LinearLayout mLlTags;
    @BindView(R.id.tvWords)
    TextView mTvWords;
    @BindView(R.id.tvClick)
    TextView mTvClick;
    @BindView(R.id.tvDesc)
    ExpandableTextView mTvDesc;
    @BindView(R.id.tvNewChapterTime)
    TextView mTvNewChapterTime;
    @BindView(R.id.tvNewChapter)
    TextView mTvNewChapter;
    @BindView(R.id.tvCopyright)
    TextView mTvCopyright;
    @BindView(R.id.tvTotalFee)
    TextView mTvTotalFee;
    @BindView(R.id.llLike)
    LinearLayout mLlLike;
    @BindView(R.id.rvLike)
    RecyclerView mRvLike;
    @BindView(R.id.rvComment)
    RecyclerView mRvComment;
    @BindView(R.id.rvReward)
    RecyclerView mRvReward;
    @BindView(R.id.btnAdd)
    Button mBtnAdd;
    @BindView(R.id.btnRead)
    Button mBtnRead;
    @BindView(R.id.svBookDetail)
    ObservableScrollView mSvBookDetail;
    /**
     * The in-page tab strip and its pinned twin below; scrollListener shows exactly one of them,
     * depending on the scroll offset.
     */
    @BindView(com.telsario.reader.R.id.rlBookDetailInfoType) RelativeLayout mRlBookDetailInfoType;
    @BindView(R.id.rlTopBookDetailInfoType) RelativeLayout mRlTopBookDetailInfoType;
    @BindView(R.id.tvTopDetail)
    TextView mTvTopDetail;
    @BindView(R.id.tvDetail)
    TextView mTvDetail;
    @BindView(R.id.tvTopComment)
    TextView mTvTopComment;
    @BindView(com.telsario.reader.R.id.tvComment)
    TextView mTvComment;
    @BindView(R.id.tvTopReward)
    TextView mTvTopReward;
    @BindView(R.id.tvNoData)
    TextView mTvNoData;
    /**
     * Both cursor views take the single shared cursorParams object in updateCursor, so they always
     * sit at the same x offset.
     */
    @BindView(R.id.vTopMoving)
    View mVTopMoving;
    @BindView(R.id.vMoving)
    View mVMoving;
    @BindView(R.id.vBottomCutLine)
    View mVBottomCutLine;
    @BindView(R.id.rlDetail)
    RelativeLayout mRlDetail;
    @BindView(R.id.rlComment)
    RelativeLayout mRlComment;
    @BindView(R.id.llReward)
    LinearLayout mLlReward;
    @BindView(R.id.llNodata)
    LinearLayout mLlNoData;
    @BindView(R.id.ivNoData)
    ImageView mIvNoData;
    @BindView(R.id.ivHead)
    ImageView mIvUserHeader;
    @BindView(R.id.rlContent)
    RelativeLayout mRlContent;
    @BindView(R.id.tvTodo)
    TextView mTvTodo;
    @BindView(R.id.tvGoToReward)
    TextView mTvGoToReward;
    @BindView(R.id.tvChaper)
    TextView mTvChaper;
    @BindView(R.id.ivDescMore)
    ImageView mIvDescMore;
    @BindView(R.id.tvToDoSpecial)
    TextView mTvToDoSpecial;


    @Override
    protected void initView() {
        super.initView();
        // Must be balanced by the unregister call in onDestroy; the three @Subscribe methods
        // receive events only while registered.
        EventBus.getDefault().register(this);
        // The toolbar starts fully transparent and becomes opaque only after scrolling past the
        // tab strip; mutate() gives this toolbar its own drawable state so the alpha change does
        // not spread to other users of the same drawable.
        toolbar.getBackground().mutate().setAlpha(0);
        toolbarLine.setVisibility(View.INVISIBLE);
        rightIcon.setImageResource(R.drawable.bookdetail_share);

        // Creates cursorParams, which updateCursor(0) further down depends on, so this call has to
        // come first.
        initCursor();

        rightText.setVisibility(View.GONE);

        bookId = getIntent().getStringExtra(BOOK_ID_EXTRA);
        // A missing or empty id closes the screen, since every request and launcher needs it.
        if (TextUtils.isEmpty(bookId)) {
            finish();
        }

        chapterAdapter = new BookDetailChapterAdapter();
        mRvChapter.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvChapter.setAdapter(chapterAdapter);

        chapterAdapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // position indexes the chapters field, the same list showChapters refills and
                // hands to this adapter.
                ReadActivity.start(getContext(),bookId,chapters.get(position).chapterCode,presenter.getBooks().bookTitle,false);
            }
        });

        // Created only after bookId is read, because the presenter is built around that id;
        // loadData simply delegates here.
        presenter = new BookDetailPresenter(this, bookId);

        mSvBookDetail.setScrollViewListener(scrollListener);

        mTvDesc.setExpandListener(new ExpandableTextView.ExpandStateListener() {
            @Override
            public void onExpand(ExpandableTextView view) {
                mIvDescMore.setSelected(true);
            }

            @Override
            public void onShrink(ExpandableTextView view) {
                mIvDescMore.setSelected(false);
            }
        });

        initData();
        // Starts on the detail tab with the cursor under the first label, and sets the shelf
        // button text from the shelf's current contents.
        updateCursor(0);
        refreshAddState();
    }

    @Override
    public void loadData() {
        presenter.loadData();
    }

    @Override
    protected void onShowError() {
        // Share depends on loaded book data, so it stays hidden until showBookInfo makes it
        // visible again.
        mIvShare.setVisibility(View.GONE);
    }

    /**
     * Clearing the container first keeps repeated showBookInfo calls from stacking duplicate
     * chips; a null list leaves it empty, and only the first three tags are drawn, so "a;b;c;d"
     * shows a, b and c.
     */
    private void addTags(List<String> tags, LinearLayout container) {
        container.removeAllViews();
        if (tags == null) return;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ToastUtils.dp2px(this, 5.0F);
        int size = tags.size() > 3 ? 3 : tags.size();
        for (int i = 0; i < size; i++) {
            TextView tag = new TextView(this);
            tag.setPadding(ToastUtils.dp2px(this, 6.0F), ToastUtils.dp2px(this, 3.0F), ToastUtils.dp2px(this, 6.0F), ToastUtils.dp2px(this, 3.0F));

            tag.setTextColor(getResources().getColor(com.telsario.reader.R.color.gray_a2));
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
            tag.setText(tags.get(i));
            tag.setGravity(Gravity.CENTER);
            tag.setLines(1);
            tag.setBackgroundResource(R.drawable.rectangle_gray_bg);
            tag.setTextColor(getResources().getColor(com.telsario.reader.R.color.gray_a2));

            container.addView(tag, params);
        }
    }

    /**
     * Asks BookShelfManager for the current state and stores it in isAdded, which the btnAdd
     * branch of onClick reads to choose between removing and adding.
     */
    private void refreshAddState() {
        if(BookShelfManager.getInstance().isInShelf(bookId)){
            mBtnAdd.setText(com.telsario.reader.R.string.book_detail_is_added);
            isAdded=true;
        }else{
            mBtnAdd.setText(com.telsario.reader.R.string.book_detail_add);
            isAdded=false;
        }
    }

    private void initCursor() {
        // Three cursors share the screen width with four paddings, one before each cursor and one
        // after the last; the float is cast to int before the integer division, so a 1080 px
        // screen with 32 px padding gives (1080 - 128) / 3 = 317.
        cursorWidth = (int) (ScreenUtils.screenWidth - getResources().getDimension(com.telsario.reader.R.dimen.bookdetail_cursor_padding) * 4) / 3;
        cursorHeight = getResources().getDimensionPixelOffset(com.telsario.reader.R.dimen.bookdetail_cursor_height);
        cursorPadding = getResources().getDimensionPixelOffset(com.telsario.reader.R.dimen.bookdetail_cursor_padding);
        cursorParams = new RelativeLayout.LayoutParams(cursorWidth, cursorHeight);
        cursorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
    }

    private void updateNoDataMargin() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mLlNoData.getLayoutParams();
        // Places the no-data panel below the header, the toolbar and the tab strip, so it starts
        // where a tab's content would begin.
        int topMargin = getResources().getDimensionPixelOffset(R.dimen.bookdetail_header_height) +
                getResources().getDimensionPixelOffset(com.telsario.reader.R.dimen.toolbar_height) +
                getResources().getDimensionPixelOffset(com.telsario.reader.R.dimen.bookdetail_type_height);
        int bottomMargin = getResources().getDimensionPixelOffset(com.telsario.reader.R.dimen.bookdetail_content_marginBottom);
        // The margins are written onto the panel's existing params object rather than a new one.
        params.setMargins(0, topMargin, 0, bottomMargin);
    }


    @Override
    protected String getToolbarTitle() {
        return getResources().getString(com.telsario.reader.R.string.book_detail_title);
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void onLoadFailed() {
        // A failed load closes the screen instead of leaving a half-filled page.
        finish();
    }

    @Override
    @SuppressLint("NewApi")
    public void showBookInfo(Books books) {
        // Reverses onShowError, now that there is a book to share.
        mIvShare.setVisibility(View.VISIBLE);

        if (!StringUtils.isEmpty(books.smallCover)) {
            // The cover URL is loaded off the main thread and delivered on it for the background
            // image, while the foreground cover view loads the same URL itself; if the background
            // load fails it is left as it was.
            ImageLoader.loadUrl(books.smallCover)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            mIvBookCoverBg.setImageBitmap(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {

                        }
                    });
            mIvCover.setImageURI(Uri.parse(books.smallCover));
        } else {
            // With no cover URL the background uses the default image, and if decoding that fails
            // the resource is set directly.
            ImageLoader.loadResource(R.mipmap.ic_book_default)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Bitmap>() {
                        @Override
                        public void accept(Bitmap bitmap) throws Exception {
                            mIvBookCoverBg.setImageBitmap(bitmap);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            mIvBookCoverBg.setImageResource(R.mipmap.ic_book_default);
                        }
                    });
        }

        String wordFormat = getResources().getString(com.telsario.reader.R.string.item_choiness_other);
        String rewardFormat=getResources().getString(R.string.book_detail_reward);

        mTvBookName.setText(books.bookTitle);
        mTvAuthor.setText(String.format(getResources().getString(com.telsario.reader.R.string.book_detail_author_hint), books.author));
        // The word-count format string goes through Html.fromHtml, so it can carry markup; it
        // receives the short word size and the update status.
        mTvWords.setText(Html.fromHtml(String.format(wordFormat, books.shortWordSize, books.updateStatus)));
        // The hit count is joined to a fixed text suffix instead of going through a resource
        // format.
        mTvClick.setText(books.hits+"次点击");
        mTvDesc.setText(books.longDesc);
        mTvNewChapter.setText(String.format(getResources().getString(R.string.book_detail_new_chapter_hint), books.lastChapterName));
        mTvNewChapterTime.setText(books.lastChapterUpdateTime);

        mTvCopyright.setText(books.cpName);
        mTvTotalFee.setText(Html.fromHtml(String.format(getResources().getString(R.string.total_reward),books.rewardFee)));

        // An empty or "0" reward fee shows the bare tab label; any other value is formatted
        // through ToastUtils.formatCount into both the in-page and the pinned label.
        if(TextUtils.isEmpty(books.rewardFee)||"0".equals(books.rewardFee)){
            mTvReward.setText(com.telsario.reader.R.string.book_detail_reward_type);
            mTvTopReward.setText(com.telsario.reader.R.string.book_detail_reward_type);
        }else{
            mTvReward.setText(String.format(rewardFormat, ToastUtils.formatCount(books.rewardFee)));
            mTvTopReward.setText(String.format(rewardFormat,ToastUtils.formatCount(books.rewardFee)));
        }

        List<String> tags = new ArrayList<>();
        if (!StringUtils.isEmpty(books.tags))
            addTags(Arrays.asList(books.tags.split(";")), mLlTags);

        // The more arrow shows only when the description has more lines than the shrunk view
        // displays, and its selected state follows onExpand and onShrink set up in initView.
        mIvDescMore.setVisibility(mTvDesc.getTextLineCount() > mTvDesc.getMaxLinesOnShrink() ? View.VISIBLE : View.GONE);
        mTvDesc.setSelected(mTvDesc.getExpandState() != 0);

    }

    @Override
    public void showComments(List<Comment> list) {
        String commentsFormat=getResources().getString(com.telsario.reader.R.string.book_detail_comment);
        // The label count comes from the book's commentCount held by the presenter, not from the
        // list's size, so it can be larger than the five rows shown.
        if(TextUtils.isEmpty(presenter.getBooks().commentCount)||"0".equals(presenter.getBooks().commentCount)){
            mTvComment.setText(R.string.book_detail_comment_type);
            mTvTopComment.setText(R.string.book_detail_comment_type);
        }else{
            mTvComment.setText(String.format(commentsFormat,ToastUtils.formatCount(presenter.getBooks().commentCount)));
            mTvTopComment.setText(String.format(commentsFormat,ToastUtils.formatCount(presenter.getBooks().commentCount)));
        }

        // A null list returns after the labels are set and leaves commentEmpty as it was.
        if (list == null) return;
        commentEmpty = false;
        comments.clear();
        // Only the first five comments are kept, so a list of 8 shows indexes 0 to 4.
        if (list.size() > 5)
            comments.addAll(list.subList(0, 5));
        else
            comments.addAll(list);

        // Swaps the no-data panel for the comment list only when the comments tab is open;
        // otherwise selectTab does it later based on commentEmpty.
        if (currentTab == 1) {
            mLlNoData.setVisibility(View.GONE);
            mRlComment.setVisibility(View.VISIBLE);
        }

        // The adapter is built only on the first call; the click handler reads the comments field,
        // so it sees later refills of the same list.
        if (commentAdapter == null) {

            commentAdapter = new BookDetailCommentAdapter();
            commentAdapter.setComments(comments);

            mRvComment.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvComment.setAdapter(commentAdapter);

            commentAdapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    CommentDetailActivity.start(getContext(), bookId, comments.get(position).commentId, position);
                }
            });

            commentAdapter.setGoodListener(this);
        }

        commentAdapter.setComments(comments);
        commentAdapter.notifyDataSetChanged();

    }

    @Override
    public void showChapters(List<Chapter> list) {
        // A null list leaves the earlier chapters in place; only the first five are kept, and the
        // adapter already exists from initView.
        if (list == null) return;
        chapters.clear();
        if (list.size() > 5)
            chapters.addAll(list.subList(0, 5));
        else
            chapters.addAll(list);

        chapterAdapter.setData(chapters);
    }

    @Override
    public void showLikeBooks(List<Books> list) {
        // Reverses hideLikeBooks, so a later non-empty result brings the section back.
        mLlLike.setVisibility(View.VISIBLE);
        mVBottomCutLine.setVisibility(View.VISIBLE);

        likeBooks.clear();
        // Capped at three to fill one row of the three-column grid, so seven books show the first
        // three.
        if (list.size() > 3)
            likeBooks.addAll(list.subList(0, 3));
        else
            likeBooks.addAll(list);


        if (likeAdapter == null) {
            likeAdapter = new BookDetailLikeAdapter();
            likeAdapter.setData(likeBooks);
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
            mRvLike.setLayoutManager(gridLayoutManager);
            mRvLike.setAdapter(likeAdapter);

            likeAdapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Opens a new detail screen for the tapped book on top of this one.
                    BookDetailActivity.start(getContext(),likeBooks.get(position).bookId);
                }
            });
        }
        likeAdapter.setData(likeBooks);
        likeAdapter.notifyDataSetChanged();

    }

    @Override
    public void showRewards(List<Reward> list) {
        // Same flow as showComments: a null list returns early, at most five rows are kept, and
        // the panel is swapped in only when the rewards tab is open.
        if (list == null) return;
        rewardEmpty = false;
        rewards.clear();
        if (list.size() > 5)
            rewards.addAll(list.subList(0, 5));
        else
            rewards.addAll(list);

        if (currentTab == 2) {
            mLlNoData.setVisibility(View.GONE);
            mLlReward.setVisibility(View.VISIBLE);
        }

        if (rewardAdapter == null) {
            rewardAdapter = new RewardAdapter();
            rewardAdapter.setData(rewards);

            mRvReward.setLayoutManager(new LinearLayoutManager(getContext()));
            mRvReward.setAdapter(rewardAdapter);

            rewardAdapter.setOnItemClickListener(new BaseRecyclerViewHolder.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    UserDetailActivity.start(getContext(), rewards.get(position).userId);
                }
            });

        }

        rewardAdapter.setData(rewards);
        rewardAdapter.notifyDataSetChanged();

    }

    @Override
    public void showNoComments() {
        // The flag is set even when another tab is open, so selectTab(1) can call back here and
        // show the empty state later.
        commentEmpty = true;
        if (currentTab == 1) {
            updateNoDataMargin();
            mLlNoData.setVisibility(View.VISIBLE);
            mRlComment.setVisibility(View.GONE);

            mIvNoData.setImageResource(R.drawable.booke_detail_no_comment);
            mTvNoData.setText(getResources().getString(com.telsario.reader.R.string.book_detail_no_comment_hint));
            mTvTodo.setText(getResources().getString(com.telsario.reader.R.string.book_detail_goto_comment));
            // tvTodo is the comment-tab action; onClick sends it to the author's community center
            // only while currentTab is 1.
            mTvTodo.setVisibility(View.VISIBLE);
            mTvToDoSpecial.setVisibility(View.GONE);
        }
    }

    @Override
    public void showNoRewards() {
        // Same as showNoComments, for the rewards tab.
        rewardEmpty = true;
        if (currentTab == 2) {
            updateNoDataMargin();
            mLlNoData.setVisibility(View.VISIBLE);
            mLlReward.setVisibility(View.GONE);

            mIvNoData.setImageResource(R.drawable.booke_detail_no_reward);
            mTvNoData.setText(getResources().getString(R.string.book_detail_no_reward_hint));
            mTvTodo.setVisibility(View.GONE);
            // The rewards empty state uses tvToDoSpecial instead of tvTodo; onClick routes it to
            // loadProps only while currentTab is 2.
            mTvToDoSpecial.setVisibility(View.VISIBLE);
            mTvToDoSpecial.setText(com.telsario.reader.R.string.book_detail_reward1);
        }
    }

    @Override
    public void hideLikeBooks() {
        mLlLike.setVisibility(View.GONE);
        mVBottomCutLine.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Guarded in case presenter was never created.
        if (presenter != null)
            presenter.detach();
        // Must come before super.onDestroy(), balancing the register call in initView.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Most branches need presenter.getBooks() to be non-null, meaning book info has loaded, and
     * silently do nothing before that; the shelf, prop and special actions first send a guest to
     * the login screen.
     */
    @OnClick({R.id.ivBack, R.id.ivRight, R.id.btnRead, R.id.tvTodo, R.id.tvGoToReward, R.id.btnAdd, R.id.tvGiveProp,
            R.id.tvNewChapter, R.id.tvChaper, R.id.tvAuthor, R.id.tvGoToComment,R.id.tvToDoSpecial})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                finish();
                break;
            case R.id.ivRight:
                if (presenter.getBooks() != null)
                    ShareDialog.showShare(activity, presenter.getBooks().bookTitle, presenter.getBooks().shortDesc, presenter.getBooks().smallCover);
                break;
            case R.id.btnRead:
                if (presenter.getBooks() != null)
                    ReadActivity.start(getContext(), bookId,Chapter.BOOKCOVERCODE,presenter.getBooks().bookTitle,true);
                break;
            case R.id.btnAdd:
                if (!isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }
                if (!ToastUtils.checkNetwork(getContext())) return;

                // Login, network and loaded book are all checked before the button is disabled, so
                // an early return never leaves it unclickable.
                if(presenter.getBooks()==null) return;
                // The button takes taps again once the request has ended.
                mBtnAdd.setClickable(false);
                // isAdded, set by refreshAddState, picks removal; a retCode of "1" counts as
                // success, and the state is read again from the manager rather than flipped
                // locally.
                if(isAdded){
                    BookShelfManager.getInstance().removeBook(bookId)
                                      .subscribeOn(Schedulers.io())
                                      .observeOn(AndroidSchedulers.mainThread())
                                      .doFinally(() -> mBtnAdd.setClickable(true))
                                      .subscribe(new Consumer<ResultBean>() {
                                          @Override
                                          public void accept(ResultBean bean) throws Exception {
                                              if("1".equals(bean.getRetCode())){
                                                  refreshAddState();
                                              }else{
                                                  ToastUtils.show(getContext(),bean.getRetMsg());
                                              }
                                          }
                                      }, throwable -> {
                                          // As on the add path, only ApiException failures reach the user.
                                          if(throwable instanceof ApiException)
                                             ToastUtils.show(getContext(),((ApiException)throwable).getErrorMessage());
                                      });
                    return;
                }
                // Adding sends the whole Books object, while removal needs only the id.
                BookShelfManager.getInstance().addBook(presenter.getBooks())
                                  .subscribeOn(Schedulers.io())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .doFinally(() -> mBtnAdd.setClickable(true))
                                  .subscribe(new Consumer<ResultBean>() {
                                      @Override
                                      public void accept(ResultBean bean) throws Exception {
                                          if("1".equals(bean.getRetCode())){
                                              refreshAddState();
                                          }else{
                                              ToastUtils.show(getContext(),bean.getRetMsg());
                                          }
                                      }
                                  }, new Consumer<Throwable>() {
                                      @Override
                                      public void accept(Throwable throwable) throws Exception {
                                          if(throwable instanceof ApiException)
                                             ToastUtils.show(getContext(),((ApiException)throwable).getErrorMessage());
                                      }
                                  });

                break;
            case R.id.tvNewChapter:
                if (presenter.getBooks() != null)
                    ReadActivity.start(getContext(),bookId,presenter.getBooks().lastChapterCode,presenter.getBooks().bookTitle,false);
                break;
            case R.id.tvGiveProp:
                if (!isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }
                if (!ToastUtils.checkNetwork(getContext())) return;

                // Prop loading needs login and network; the loaded list reaches showProps, which
                // opens the giving dialog.
                presenter.loadProps();
                break;
            case R.id.tvAuthor:
                if (presenter.getBooks() != null)
                    CommunityCenterActivity.start(this,presenter.getBooks().authorId,bookId);
                break;
            case R.id.tvTodo:
                // Does something only on the comments tab, matching the text showNoComments gives
                // it.
                if(currentTab==1) {
                    if (presenter.getBooks() != null)
                        CommunityCenterActivity.start(this,presenter.getBooks().authorId,bookId);

                }
                break;
            case R.id.tvGoToReward:
                // Opens the reward screen without a login check, passing a fixed launch-type
                // string.
                RewardActivity.start(getContext(),bookId,"reward_launch_type_book");
                break;
            case R.id.tvToDoSpecial:
                if (!isLogin()) {
                    LoginActivity.start(getContext());
                    return;
                }
                // Acts only on the rewards tab, where showNoRewards made this view visible.
                if(currentTab==2){
                    presenter.loadProps();
                }
                break;
            case R.id.tvChaper:
                if (presenter.getBooks() != null)
                    ChapterListActivity.start(this, presenter.getBooks());
                break;
            case R.id.tvGoToComment:
                if (presenter.getBooks() != null)
                    CommunityCenterActivity.start(this, presenter.getBooks().authorId, bookId);
                break;
        }
    }

    /**
     * Every tab has an in-page label and a pinned label, and both map to the same index: 0 detail,
     * 1 comments, 2 rewards.
     */
    @OnClick({R.id.tvTopDetail, R.id.tvDetail, R.id.tvTopReward, R.id.tvTopComment, R.id.tvComment,R.id.tvReward})
    public void onSelectedChanged(View v) {
        switch (v.getId()) {
            case R.id.tvDetail:
            case R.id.tvTopDetail:
                selectTab(0);
                break;
            case R.id.tvTopComment:
            case R.id.tvComment:
                selectTab(1);
                break;
            case R.id.tvTopReward:
            case R.id.tvReward:
                selectTab(2);
                break;
        }
    }

    private void selectTab(int tab) {
        // currentTab has to be set first, because showNoComments and showNoRewards change the view
        // only when it matches their tab.
        currentTab = tab;
        if (tab == 0) {
            mRlDetail.setVisibility(View.VISIBLE);
            mRlComment.setVisibility(View.GONE);
            mLlReward.setVisibility(View.GONE);
            mLlNoData.setVisibility(View.GONE);
        } else if (tab == 1) {
            // The empty flags record the last load result, so switching tabs shows either the list
            // or the no-data panel without reloading.
            if (commentEmpty) {
                showNoComments();
            } else {
                mRlComment.setVisibility(View.VISIBLE);
                mLlNoData.setVisibility(View.GONE);
            }
            mRlDetail.setVisibility(View.GONE);
            mLlReward.setVisibility(View.GONE);
        } else if (tab == 2) {
            if (rewardEmpty) {
                showNoRewards();
            } else {
                mLlReward.setVisibility(View.VISIBLE);
                mLlNoData.setVisibility(View.GONE);
            }
            mRlComment.setVisibility(View.GONE);
            mRlDetail.setVisibility(View.GONE);
        }

        // Any other index changes only currentTab, the label selection and the cursor position.
        updateTabSelection(tab);
        updateCursor(tab);
    }

    @Override
    public void showProps(List<Prop> props) {
        // The cast requires the presenter to supply an ArrayList; any other List type throws
        // ClassCastException here.
        new BookDetailPropDialog().showDialog(getSupportFragmentManager(), (ArrayList<Prop>) props, bookId);
    }

    private void updateTabSelection(int pos) {
        // Both copies of each label are updated so the pinned strip matches the in-page strip
        // whichever is visible.
        mTvDetail.setSelected(pos == 0);
        mTvTopDetail.setSelected(pos == 0);
        mTvComment.setSelected(pos == 1);
        mTvTopComment.setSelected(pos == 1);
        mTvReward.setSelected(pos == 2);
        mTvTopReward.setSelected(pos==2);
    }

    private void updateCursor(int pos) {
        // Left margin is padding times (pos + 1) plus width times pos; with 32 px padding and 317
        // px width this gives 32, 381 and 730 for tabs 0, 1 and 2.
        cursorParams.setMargins(cursorPadding * (pos + 1) + cursorWidth * pos, 0, 0, 0);
        mVMoving.setLayoutParams(cursorParams);
        mVTopMoving.setLayoutParams(cursorParams);
    }

    /**
     * Puts the id under BOOK_ID_EXTRA, the only key initView reads.
     */
    public static void start(Context context, String bookid) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra(BOOK_ID_EXTRA, bookid);
        context.startActivity(intent);
    }


    @Override
    public void onGoodClick(String commentId, int pos) {
        // Guests go to login, and the like is not sent.
        if (!isLogin()) {
            LoginActivity.start(getContext());
            return;
        }
         // When the like succeeds it comes back through markCommentGood with the same index.
         presenter.goodComment(commentId, pos);
    }

    @Override
    public void markCommentGood(int index) {
        // Reads the comment from the presenter's list, not the local five-item copy; goodCount is
        // a numeric string, so "12" becomes "13" before the adapter redraws that row.
        Comment comment = presenter.getComments().get(index);
        comment.goodCount = String.valueOf(Integer.parseInt(comment.goodCount) + 1);
        comment.goodStatus = "yes";
        commentAdapter.updateComment(comment, index);
    }

    /**
     * A failed give turns into an error dialog whose button either opens payment, when the balance
     * was too low, or retries giveProp with the same prop id and count.
     */
    @Subscribe
    public void onGivePropResult(Events.GivePropEvent event) {
        // Declared final so the dialog's button listener can read it after this method returns.
        final boolean isBalance = event.isBalanceNotEnough();
        boolean isSuccess = event.isSuccess();
        int num = event.getPropCount();

        if (isSuccess) {
            CustomToast.getInstance().show(getApplicationContext(), event.getMessage(), R.drawable.custom_toast_give_prop_success);
            // A successful give changes the book's totals and the reward list, so info, rewards
            // and comments are all reloaded.
            presenter.loadBookInfo();//refresh bookinfo
            presenter.loadRewards();//refresh rewards
            presenter.loadComments();//refresh comments
        } else {
            errorDialog = new BasicErrorDialog()
                    .setButtonClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorDialog.dismiss();
                            if (isBalance)
                                PayTypeActivity.start(BookDetailActivity.this);
                            else
                                presenter.giveProp(event.getPropId(), event.getPropCount());
                        }
                    });

            // The image, message and button text all follow isBalance: the balance hint and charge
            // label when funds were short, otherwise the event's own message with a retry label.
            errorDialog.showError(getSupportFragmentManager(),
                    (isBalance ? R.drawable.error_iv_balance : com.telsario.reader.R.drawable.error_iv_connect),
                    (isBalance ? getResources().getString(R.string.balance_error_hint) : event.getMessage()),
                    getResources().getString(isBalance ? com.telsario.reader.R.string.mine_charge : R.string.basic_retry));
        }
    }

    @Subscribe
    public void onCommentChanged(Events.CommentChangeEvent event) {
        // Events for other books are ignored; a recognized action updates one adapter row in
        // place, and any other action reloads rewards and comments.
        if (this.bookId.equals(event.bookId)) {
            if (event.action == "ACTION_REPLY_COUNT") {
                commentAdapter.updateReplyCount(event.replyCount, event.position);

            } else if (event.action == "ACTION_REPLY_AND_GOOD_CHANGE") {
                commentAdapter.updateReplyAndGood(event.replyCount, event.goodCount, event.position);

            } else if (event.action == "ACTION_GOODS_COUNT") {
                commentAdapter.updateGoodCount(event.goodCount, event.position);
            } else {
                presenter.loadRewards();
                presenter.loadComments();
            }
        }
    }

    @Subscribe
    public void upDateBookShelf(Events.BookShelfEvent event){
        if(event.changed){
            // Completing an empty Observable observed on the main thread makes refreshAddState run
            // there, whatever thread posted the event.
            Observable.empty().observeOn(AndroidSchedulers.mainThread()).doOnComplete(new Action() {
                @Override
                public void run() throws Exception {
                    refreshAddState();
                }
            }).subscribe();


        }
    }

    /**
     * Created in initView and used by nearly every callback.
     */
    private BookDetailPresenter presenter;

    /**
     * Each list is cleared and refilled in place by its show method; the adapters and click
     * handlers keep reading these same lists.
     */
    private List<Chapter> chapters = new ArrayList<>();
    private BookDetailChapterAdapter chapterAdapter;

    private List<Books> likeBooks = new ArrayList<>();
    private BookDetailLikeAdapter likeAdapter;

    private List<Comment> comments = new ArrayList<>();
    private BookDetailCommentAdapter commentAdapter;

    private List<Reward> rewards = new ArrayList<>();
    private RewardAdapter rewardAdapter;

    /**
     * Computed once in initView by initCursor and used by updateCursor on every tab change.
     */
    private int cursorWidth;
    private int cursorHeight;
    private int cursorPadding;
    private RelativeLayout.LayoutParams cursorParams;

    /**
     * 0 detail, 1 comments, 2 rewards; checked by the show and no-data methods and by the tvTodo
     * and tvToDoSpecial clicks.
     */
    private int currentTab = 0;

    /**
     * Keep the last load outcome for each tab, so selectTab can show the empty state for a tab
     * that was not open when its data arrived.
     */
    private boolean commentEmpty = false;
    private boolean rewardEmpty = false;

    /**
     * Mirrors shelf membership as last read by refreshAddState.
     */
    private boolean isAdded=false;

    private ObservableScrollView.ScrollListener scrollListener = new ObservableScrollView.ScrollListener() {
        @Override
        public void onScrollChanged(ObservableScrollView scrollView, int l, int t, int oldl, int oldt) {

            // Once the scroll offset reaches the in-page strip's top, the pinned copy takes over;
            // with the strip at 600 px, t = 599 leaves it in place and t = 600 pins it, makes the
            // toolbar opaque and shows the book title.
            if (mRlBookDetailInfoType.getTop() - t <= 0) {
                mRlBookDetailInfoType.setVisibility(View.INVISIBLE);
                mRlTopBookDetailInfoType.setVisibility(View.VISIBLE);

                toolbarLine.setVisibility(View.VISIBLE);

                mTvTitle.setText(presenter.getBooks()!=null? presenter.getBooks().bookTitle:getToolbarTitle());
                toolbar.getBackground().mutate().setAlpha(255);
            } else {
                mRlBookDetailInfoType.setVisibility(View.VISIBLE);
                mRlTopBookDetailInfoType.setVisibility(View.GONE);

                toolbarLine.setVisibility(View.INVISIBLE);
                mTvTitle.setText(getToolbarTitle());
                toolbar.getBackground().mutate().setAlpha(0);
            }
        }
    };

}
