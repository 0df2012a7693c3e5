/*
 * Runs the reading screen on top of ReaderActivity. It works out which book and chapter to open
 * from the launch intent, then hands chapter loading, unlocking and purchasing to a
 * ReadChapterPresenter, which reports back through ReadContract.ReadView callbacks such as
 * showBook, showChapterList and showNoNetwork. The presenter is created in createReaderPresenter
 * and is called directly from onCreate onward, so it must exist by then. Paid chapters are checked
 * by comparing fees with the user's balance, and EventBus subscriber methods react to recharge and
 * login results. Leaving through back or the shelf prompt saves a read record, when book info
 * exists, before closing the reader.
 */
package com.telsario.boxrd.ui.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.exception.ErrorCodes;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.ui.bookdetail.BookDetailActivity;
import com.telsario.boxrd.ui.bookdetail.community.CommunityCenterActivity;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.ui.mine.paytype.PayTypeActivity;
import com.telsario.boxrd.ui.recommend.RecommendActivity;
import com.telsario.boxrd.utils.AppManager;
import com.telsario.boxrd.utils.StringUtils;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.boxreader.FeatureFlags;
import com.telsario.boxrd.view.LoadingDialog;
import com.telsario.boxrd.view.dialog.AddBookShelfDialog;
import com.telsario.boxrd.view.dialog.BasicErrorDialog;
import com.telsario.boxrd.view.dialog.ShareDialog;
import com.telsario.boxreader.R;
import com.telsario.reader.core.ReaderSettings;
import com.telsario.reader.core.helper.ContentHelper;
import com.telsario.reader.core.ChapterCache;
import com.telsario.reader.model.ReadChapter;
import com.telsario.reader.ui.read.ReaderActivity;
import com.telsario.reader.ui.read.ReaderContract;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

public class ReadActivity extends ReaderActivity implements ReadContract.ReadView {
    /**
     * Local copy of the last non-empty catalog; showChapterList replaces its contents rather than
     * appending, so repeated deliveries never duplicate entries.
     */
    private List<Chapter> chapters;
    private Books book;
    /**
     * Last chapter id forwarded to the presenter; syncChapterFromReader compares against it to
     * skip repeat notifications for the same chapter.
     */
    private String lastChapterId;
    /**
     * Intent extra keys shared by both start overloads and parseIntent; a key changed in one place
     * must change in the others.
     */
    private static String bookIdKey = "key_bookId";
    private static String chapterCodeKey = "key_chapterCode";
    private static String continueReadKey = "key_continueread";
    private static String readRecordIndexKey = "key_readrecord_index";
    private static String bookNameKey = "key_bookName";
    private String bookTitle;
    private ReadContract.ReadPresenter presenter;
    private BasicErrorDialog errorDialog;
    private LoadingDialog loadingDialog;
    private AddBookShelfDialog addBookShelfDialog;
    private boolean continueRead;
    /**
     * Stays -1 unless the launching intent supplied a read record index.
     */
    private int readRecordIndex = -1;
    /**
     * Gate for onPageScrolled: once true, later scroll updates are ignored.
     */
    boolean chapterLoading = false;

    @BindView(com.telsario.reader.R.id.root_view)
    FrameLayout mRootView;
    @BindView(R.id.llNoNetwork)
    LinearLayout mLllNoNetwork;
    @BindView(R.id.tvRestart)
    TextView tvRestart;
    @BindView(R.id.tvText)
    TextView tvText;

    @Override
    protected int getLayoutId() {
        return com.telsario.reader.R.layout.activity_read;
    }

    public void initReader() {
        resetReader();
    }

    /**
     * Clears the presenter's content-limit and wait state; also called before a restart from the
     * no-network panel.
     */
    public void resetReader() {
        presenter.resetContentLimited();
        presenter.resetWaitYield();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageLoader.setCharset("UTF-8");
        initReader();
    }

    @Override
    public void parseIntent(Intent intent) {
        // The extraMap JSON is read from the activity's current intent, while every other extra
        // below comes from the intent argument; an "objectId" there overrides any book id already
        // set.
        String extraMap = getIntent().getStringExtra("extraMap");
        if (!TextUtils.isEmpty(extraMap)) {
            try {
                JSONObject jsonObject = new JSONObject(extraMap);
                if (jsonObject != null && jsonObject.has("objectId")) {
                    bookId = jsonObject.getString("objectId");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The plain extra is only a fallback, so onNewIntent's preassigned id survives unless it
        // is empty.
        if (TextUtils.isEmpty(bookId)) {
            bookId = intent.getStringExtra(bookIdKey);
        }

        // With no id from either source the screen cannot open anything, so it toasts and finishes
        // without calling openBook.
        if (TextUtils.isEmpty(bookId)) {
            ToastUtils.show(BoxrdApplication.instance, ErrorCodes.codes.get("10360"));
            this.finish();
            return;
        }

        bookTitle = intent.getStringExtra(bookNameKey);
        readRecordIndex = intent.getIntExtra(readRecordIndexKey, -1);
        chapterCode = intent.getStringExtra(chapterCodeKey);
        // Missing continue-read extra defaults to true.
        continueRead = intent.getBooleanExtra(continueReadKey, true);
        openBook(bookId, chapterCode, continueRead);
    }

    @Override
    public void bindListeners() {
        // read view touch listener
        readView.setTouchListener(new ReadTouchListener());
        // dialogGroup action listener
        dialogGroup.setBaseDOReadInterface(new ReadActionListener());
    }

    @Override
    public ContentHelper createNetworkHelper() {
        return new ContentHelper("network");
    }

    @Override
    protected ReaderContract.Presenter createReaderPresenter() {
        // A typed reference is kept alongside the returned base presenter so ReadContract calls
        // such as unlockChapter and getBook are reachable; it captures bookId and chapterCode as
        // they stand at creation.
        presenter = new ReadChapterPresenter(this, bookId, chapterCode, pageLoader);
        return presenter;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String newBookId = intent.getStringExtra(bookIdKey);
        // if the book is different
        if (!bookId.equals(newBookId)) {
            if (null != chapters && !chapters.isEmpty()) {
                chapters.clear();
            }
            AppManager.chapterCache.clear();
            AppManager.contentCache.clear();
            AppManager.current = null;
            if (null != dialogGroup) {
                dialogGroup.reset();
            }
            pageManager.clear();
        }
        // update book id
        bookId = newBookId;
        // parseIntent refills chapterCode and calls openBook; openChapter then uses that freshly
        // parsed code.
        parseIntent(intent);
        presenter.openChapter(chapterCode, false);
    }

    /**
     * Placeholder used when the presenter reports no book, so save paths that require a non-null
     * book still run; chapterCount starts at 0.
     */
    private void createBookInfo() {
        book = new Books();
        book.bookId = bookId;
        book.bookTitle = bookTitle;
        book.chapterCount = 0;
    }

    @Override
    public void syncChapterFromReader() {
        // With no current chapter yet there is nothing to sync, and the early return also keeps
        // lastChapterId unchanged.
        if (TextUtils.isEmpty(pageManager.getCurrentChapterId())) {
            return;
        }
        if (!pageManager.getCurrentChapterId().equals(lastChapterId)) {
            lastChapterId = pageManager.getCurrentChapterId();
            presenter.updateCurrentChapter(lastChapterId);
        }
    }

    public void promptAddToShelf() {
        // A book already on the shelf, or no book from the presenter, skips the prompt and closes
        // directly; otherwise the reader closes only after the user adds the book from the dialog.
        if (BookShelfManager.getInstance().isInShelf(bookId) || StringUtils.isEmpty(presenter.getBook())) {
            saveProgressAndClose();
        } else {
            // A dialog that is already showing is reused instead of stacking a second one.
            if (null == addBookShelfDialog || !addBookShelfDialog.isShowing()) {
                addBookShelfDialog = new AddBookShelfDialog(activity, presenter.getBook(), new AddBookShelfDialog.OnAddListener() {
                    @Override
                    public void onAdd() {
                        saveProgressAndClose();
                    }
                });
            }
            addBookShelfDialog.setCanceledOnTouchOutside(false);
            addBookShelfDialog.show();
            // The current chapter is handed over after show so the dialog records where the reader
            // stopped.
            addBookShelfDialog.setCurrentChapter(pageManager.getCurrentChapter());
            // The reference is kept so a login can dismiss the shown dialog; each prompt builds a
            // fresh dialog around the book the presenter holds at that moment.
        }
    }

    public void saveProgressAndClose() {
        hideLoading();
        // The record is saved only once book info exists; an empty chapter id is stored as -1, for
        // example id "12" stores 12 while "" stores -1.
        if (null != pageManager && null != book) {
            int index = TextUtils.isEmpty(pageManager.getCurrentChapterId()) ? -1 : Integer.parseInt(pageManager.getCurrentChapterId());
            BookShelfManager.getInstance().saveReadRecord(bookId, book, index, pageManager.getCurrentPageIndex(), 0, pageManager.getReadPosition(), true);
        }
        closeReader();
    }

    @Override
    public void onChapterLoaded(String bookId, ReadChapter chapter) {
        // Dismisses the spinner before the base class renders the chapter, so the loading dialog
        // never stays over loaded content.
        hideLoading();
        super.onChapterLoaded(bookId, chapter);
    }

    @Override
    public void openRecommend() {
        // Reads title, author and class from the presenter's book, so that book must already be
        // loaded when this is called.
        RecommendActivity.start(activity, bookId, presenter.getBook().bookTitle, presenter.getBook().authorId, presenter.getBook().classId);
        if (null != pageManager && null != book) {
            // A null or empty id falls back to 0.
            int index = !TextUtils.isEmpty(pageManager.getCurrentChapterId()) ? Integer.parseInt(pageManager.getCurrentChapterId()) : 0;
            BookShelfManager.getInstance().saveReadRecord(bookId, book, index, pageManager.getCurrentPageIndex(), 0, pageManager.getReadPosition(), true);
        }
    }

    public void requestChapter(String code) {
        // Guests are sent to login and nothing is charged or unlocked.
        if (!BoxrdApplication.isLoggedIn) {
            LoginActivity.start((Context) activity);
            return;
        }
        ReadChapter readChapter = pageManager.getChapter(code);
        // Whole-book ("novel") pricing compares the book's total fee against the balance; other
        // books compare the single chapter's fee. For example a totalFee of "50" with a balance of
        // 30 opens the charge dialog and stops here.
        if ("novel".equals(book.feeType)) {
            String totalFee = book.totalFee;
            if (!TextUtils.isEmpty(totalFee)
                    && Integer.parseInt(totalFee) > UserManager.getInstance().getUserInfo().userFee) {
                showChargeErrorDialog();
                return;
            }
        } else {
            // A chapter not found in the page manager skips the fee check and goes straight to
            // unlocking.
            if (readChapter != null && readChapter.getFee() > UserManager.getInstance().getUserInfo().userFee) {
                showChargeErrorDialog();
                return;
            }
        }
        // Whole-book purchases reset the book at this chapter; per-chapter books unlock only the
        // requested chapter.
        if ("novel".equals(book.feeType)) {
            presenter.resetBook(code, false);
        } else {
            presenter.unlockChapter(code);
        }
    }

    @Override
    public void showNetworkError() {
        // The toast appears only when the network check passes; the spinner is hidden either way.
        if (ToastUtils.checkNetwork(activity, false)) {
            ToastUtils.show(activity, "网络君又开小差了，请检查网络情况！");
        }
        hideLoading();
    }

    @Override
    public void onNetworkRetry() {
        showNetworkError();
    }

    public boolean isLoggedIn() {
        return BoxrdApplication.isLoggedIn;
    }

    @Override
    public void loadChapterByCode(String chapterId, String chapterCode) {
        // An empty code unlocks by chapter id alone; any other code goes through purchase
        // confirmation with both values.
        if ("".equals(chapterCode)) {
            presenter.unlockChapter(chapterId);
        } else {
            presenter.confirmPurchase(chapterCode, chapterId);
        }
    }

    @Override
    public void loadChapter(String direction, String chapterCode, boolean refresh) {
        presenter.loadChapter(chapterCode, direction, refresh);
    }

    @Override
    public void preloadChapter(String direction, String chapterCode) {
        presenter.loadAdjacentChapter(direction, chapterCode);
    }

    @Override
    public void showLoading() {
        // The dialog is created lazily once and reused; it is not shown on a finishing activity.
        if (null == loadingDialog) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Skipped while finishing, matching showLoading's guard, so no dialog calls happen during
        // teardown.
        if (null != loadingDialog && !isFinishing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Recharge handler: only when FeatureFlags.enabled, unlocks the current chapter if the new
     * balance now covers its fee. For example a fee of 20 with a balance of 25 unlocks; a balance
     * of 15 leaves it locked.
     */
    @Subscribe
    public void onChargeSuccessResult(Events.RechargeEvent event) {
        int userChargeFee = UserManager.getInstance().getUserInfo().userFee;
        if (FeatureFlags.enabled) {
            ReadChapter mChapter = pageManager.getCurrentChapter();
            if (mChapter != null) {
                if (mChapter.getFee() <= userChargeFee) {
                    presenter.unlockChapter(mChapter.getChapterCode());
                }
            }
        }
    }

    @Subscribe
    public void onLoginSuccessResult(Events.LoginEvent event) {
        // After login the current chapter id becomes the presenter's read position; an empty id
        // maps to -2, which fails the check below and returns early, skipping the shelf update as
        // well.
        if (Events.LOGIN_ACTION.equals(event.getAction())) {
            int position;
            if (TextUtils.isEmpty(pageManager.getCurrentChapterId())) {
                position = -2;
            } else {
                position = Integer.parseInt(pageManager.getCurrentChapterId());
            }
            if (position < -1) {
                return;
            }
            presenter.setReadPosition(position);
        }
        // If the book turns out to be on the shelf, the menu is marked and any open add-to-shelf
        // prompt is dismissed since it no longer applies.
        if (BookShelfManager.getInstance().isInShelf(bookId)) {
            dialogGroup.setInBookShelf(true);
            if (null != addBookShelfDialog && addBookShelfDialog.isShowing()) {
                addBookShelfDialog.dismiss();
            }
        }
    }

    @Override
    public void applyNightTheme() {
        // Recolours the no-network panel for night mode, then lets the base class theme the rest
        // of the reader.
        mLllNoNetwork.setBackgroundColor(getResources().getColor(com.telsario.reader.R.color.black_212224));
        tvRestart.setTextColor(getResources().getColor(com.telsario.reader.R.color.red_894647));
        tvRestart.setBackground(getDrawable(com.telsario.reader.R.drawable.circle_corner_34_14_dark));
        super.applyNightTheme();
    }

    @Override
    public void applyDayTheme() {
        // Day-mode counterpart of applyNightTheme; both must touch the same views so switching
        // back and forth fully restores the look.
        mLllNoNetwork.setBackgroundColor(getResources().getColor(com.telsario.reader.R.color.white));
        tvRestart.setTextColor(getResources().getColor(com.telsario.reader.R.color.red_F06A6A));
        tvRestart.setBackground(getDrawable(R.drawable.circle_corner_34_14));
        super.applyDayTheme();
    }

    @OnClick(R.id.tvRestart)
    public void onClick(View view) {
        if (view.getId() == R.id.tvRestart) {
            // Nothing happens while the network is still down, so the panel stays visible until a
            // retry can succeed.
            if (ToastUtils.checkNetwork(activity, false)) {
                mLllNoNetwork.setVisibility(View.GONE);
                resetReader();
                // Reloads the same chapter with an empty direction and refresh set, after the
                // reset clears the presenter's limits.
                presenter.loadChapter(chapterCode, "", true);
            }
        }
    }

    private void showChargeErrorDialog() {
        // One dialog at a time: while it is shown later calls return here; once closed, the next
        // call builds a new one.
        if (null != errorDialog && errorDialog.isAdded()) return;
        // The button closes the dialog, then sends guests to login and logged-in users to the
        // payment screen.
        errorDialog = new BasicErrorDialog().setButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                errorDialog.dismiss();
                if (!BoxrdApplication.isLoggedIn) {
                    LoginActivity.start((Context) activity);
                } else {
                    PayTypeActivity.start(activity);
                }
            }
        });
        errorDialog.showError(getSupportFragmentManager(), R.drawable.error_iv_balance, getResources().getString(R.string.balance_error_hint), getResources().getString(com.telsario.reader.R.string.mine_charge));
    }

    private Runnable nextPageTask = new Runnable() {
        @Override
        public void run() {
            readView.nextPage();
        }
    };

    /**
     * Launches the reader without a read record index, so readRecordIndex stays -1.
     */
    public static void start(Context context, String bookId, String chapterCode, String bookTitle, boolean continueRead) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(bookIdKey, bookId);
        intent.putExtra(chapterCodeKey, chapterCode);
        intent.putExtra(continueReadKey, continueRead);
        intent.putExtra(bookNameKey, bookTitle);
        context.startActivity(intent);
    }

    private class ReadTouchListener extends ReaderActivity.ReadTouchHandler {
        @Override
        public boolean consumeTouch() {
            super.consumeTouch();
            return super.consumeTouch();
        }

        @Override
        public void onPageNext() {
            // Page turns are ignored until a page manager exists.
            if (null == pageManager) {
                return;
            }
            super.onPageNext();
        }

        @Override
        public void onBuyChapter() {
            // Buying needs book info; without it a toast is shown and no request is made.
            if (null == book) {
                ToastUtils.show(activity, "抱歉当前章节无法购买");
                return;
            }
            requestChapter(pageManager.getCurrentChapterId());
        }

        @Override
        public boolean isNextLocked() {
            // A missing page manager counts as unlocked.
            return null == pageManager ? false : pageManager.isLocked();
        }

        @Override
        public void onPageScrolled(int percent) {
            // runs only on the first scroll
            if (!chapterLoading) {
                // On the first scroll the scroll state and status bar are refreshed and the
                // content limit is reset; chapterLoading then blocks every later call.
                pageLoader.getScrollState().update(percent);
                pageLoader.getStatusBar().refresh();
                presenter.resetContentLimited();
                chapterLoading = true;
            }

        }
    }

    private class ReadActionListener extends ReaderActivity.ReadActionHandler {
        @Override
        public void onRefreshChapters() {
            super.onRefreshChapters();
            // Chapters the presenter already holds are reused for the catalog; only an empty or
            // missing list triggers a new request.
            if (null != presenter.getReadChapters() && !presenter.getReadChapters().isEmpty()) {
                catalogDialog.setChapters(presenter.getReadChapters());
            } else {
                presenter.requestChapters();
            }
        }

        @Override
        public void onOpenBookDetail() {
            dialogGroup.hide();
            BookDetailActivity.start(activity, bookId);
        }

        @Override
        public void onOpenCommunity() {
            dialogGroup.hide();
            // Uses the local book for the author id, so it needs book info to be set by updateBook
            // or createBookInfo.
            CommunityCenterActivity.start(activity, book.authorId, bookId);
        }

        @Override
        public void onShare() {
            if (null != presenter.getBook()) {
                ShareDialog.showShare(activity, presenter.getBook().bookTitle, presenter.getBook().shortDesc, presenter.getBook().smallCover);
            }
        }

        @Override
        public void onShowShelfDialog() {
            promptAddToShelf();
        }

        @Override
        public void onShelfStateChanged() {
            super.onShelfStateChanged();
            dialogGroup.setInBookShelf(BookShelfManager.getInstance().isInShelf(bookId));
        }

        @Override
        public void addToShelf() {
            // Adding to the shelf requires login; guests are sent to the login screen.
            if (!isLoggedIn()) {
                LoginActivity.start(activity);
                return;
            }
            final Books books = presenter.getBook();
            // Stamps the current chapter id, as both code and id, and the read position onto the
            // presenter's book before it is sent, so the shelf entry resumes where the reader is.
            books.chapterCode = pageManager.getCurrentChapterId();
            books.chapterId = pageManager.getCurrentChapterId();
            books.readPosition = String.valueOf(pageManager.getReadPosition());
            // Network add runs on the io scheduler and reports on the main thread, because the
            // callbacks update dialogGroup.
            BookShelfManager.getInstance().addBook(books)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ResultBean>() {
                @Override
                public void accept(ResultBean result) throws Exception {
                    // Any return code other than "1" also stores the book locally and posts a
                    // refresh event; the shelf event and menu update happen in every case.
                    if (!"1".equals(result.getRetCode())) {
                        BookShelfManager.getInstance().addLocalBook(books);
                        EventBus.getDefault().post(new Events.BookShelfRefreshEvent(true, "加入书架成功"));
                    }
                    EventBus.getDefault().post(new Events.BookShelfEvent(true));
                    dialogGroup.setInBookShelf(BookShelfManager.getInstance().isInShelf(bookId));
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    // A failed request falls back to the local shelf, so the user still sees the
                    // book added and the menu state follows isInShelf.
                    BookShelfManager.getInstance().addLocalBook(books);
                    EventBus.getDefault().post(new Events.BookShelfRefreshEvent(true, "加入书架成功"));
                    EventBus.getDefault().post(new Events.BookShelfEvent(true));
                    dialogGroup.setInBookShelf(BookShelfManager.getInstance().isInShelf(bookId));
                }
            });
        }
    }

    @Override
    public List<ReadChapter> getChapters() {
        return presenter.getReadChapters();
    }

    @Override
    public void showChapterList(List<Chapter> loadedChapters) {
        // An empty or null result shows the empty catalog only when nothing was loaded before; an
        // earlier list stays on screen.
        if (null == loadedChapters || loadedChapters.size() == 0) {
            if (null == chapters) {
                catalogDialog.showEmpty();
            }
            return;
        }
        // A non-empty result means the network worked, so the no-network panel is hidden; catalog
        // and menu both receive the presenter's reader chapters, not the raw list.
        mLllNoNetwork.setVisibility(View.GONE);
        if (null == chapters) {
            chapters = new ArrayList<>();
        } else {
            chapters.clear();
        }
        chapters.addAll(loadedChapters);
        catalogDialog.setChapters(presenter.getReadChapters());
        dialogGroup.setChapters(presenter.getReadChapters());
    }

    @Override
    public void showBook(Books book) {
        // updateBook sets readerBook first, so openReaderBook and the page manager work from the
        // same book.
        updateBook(book);
        openReaderBook(book.toReaderBook());
    }

    @Override
    public void showChapterDetail(Chapter chapter) {

    }

    @Override
    public void updateBook(Books book) {
        // On null the placeholder replaces book but readerBook keeps its earlier value, which is
        // then what the page manager receives.
        if (null != book) {
            this.readerBook = book.toReaderBook();
            this.book = book;
        } else {
            createBookInfo();
        }
        pageManager.setBook(this.readerBook);
    }

    @Override
    public void showNoNetwork() {
        hideLoading();
        mLllNoNetwork.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBookStatus(int status) {
        // The toast, finish and removal run for any status passed in; shelf removal happens in the
        // background with its elements and errors ignored so a failure cannot crash the closing
        // screen.
        hideLoading();
        ToastUtils.show(activity, "抱歉该书已下架");
        finish();
        BookShelfManager.getInstance().removeBook(bookId).subscribeOn(Schedulers.io()).ignoreElements().onErrorComplete().subscribe();
    }

    @Override
    public void showErrorMessage(String message) {
        // Like showNetworkError, the message is toasted only when the network check passes, while
        // the spinner is always hidden.
        if (ToastUtils.checkNetwork(activity, false)) {
            ToastUtils.show(activity, message);
        }

        hideLoading();
    }

    @Override
    public ChapterCache getChapterCache(String chapterCode) {
        return null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume keys turn pages only when the setting is on and canTurnPage allows it; returning
        // false otherwise leaves the key to the system.
        if (ReaderSettings.getInstance().isVolumeKeyTurnPage()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {

                if (!canTurnPage()) {
                    return false;
                }

                readView.nextPage();
                return true;

            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (!canTurnPage()) {
                    return false;
                }
                readView.prevPage();
                return true;

            }

        }
        // Back closes the catalog, then the settings panel, then the more-settings panel, one per
        // press in that order; with none open it runs the shelf prompt, and the key is always
        // consumed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (catalogDialog.isShowing()) {
                catalogDialog.hide();
                return true;
            } else if (settingDialog.isShowing()) {
                settingDialog.hide();
                return true;
            } else if (moreSettingDialog.isShowing()) {
                moreSettingDialog.hide();
                return true;
            } else {
                promptAddToShelf();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean canTurnPage() {
        // Turning is blocked while the catalog, settings or dialog group is showing or the current
        // page is locked; a missing page manager counts as unlocked.
        return !catalogDialog.isShowing()
                && !settingDialog.isShowing() && !dialogGroup.isShowing()
                && (null == pageManager || !pageManager.isLocked());
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Consumes the matching key-up under the same rule as onKeyDown so the pair is handled
        // together.
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) && canTurnPage()) {
            return true;
        }
        if ((keyCode == KeyEvent.KEYCODE_VOLUME_UP) && canTurnPage()) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public String getReaderUserId() {
        return UserManager.getInstance().getUserId();
    }

    /**
     * Same as the other start overload plus the read record index; the cast means context must be
     * an Activity, and the zero transitions open the reader without animation.
     */
    public static void start(Context context, String bookId, String chapterCode, String bookTitle, boolean continueRead, int readRecordIndex) {
        Intent intent = new Intent(context, ReadActivity.class);
        intent.putExtra(bookIdKey, bookId);
        intent.putExtra(chapterCodeKey, chapterCode);
        intent.putExtra(continueReadKey, continueRead);
        intent.putExtra(readRecordIndexKey, readRecordIndex);
        intent.putExtra(bookNameKey, bookTitle);
        context.startActivity(intent);
        ((Activity) context).overridePendingTransition(0, 0);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
