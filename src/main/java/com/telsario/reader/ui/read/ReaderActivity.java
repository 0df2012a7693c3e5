/*
 * Sets up the reading screen and its flow. onCreate builds the read model, the page manager, the
 * read view and the panels inside root_view, and applies the saved font size and theme. It then
 * lets the subclass read the intent and create the presenter, which opens the first chapter.
 * Chapters reach the screen through showChapter or onChapterLoaded, which keep chapterCode current
 * and tell the subclass. The inner handlers hold the default touch and menu behaviour; they use
 * the activity's fields, so they only work once onCreate has run.
 */
package com.telsario.reader.ui.read;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.reader.R;
import com.telsario.reader.core.ChapterCache;
import com.telsario.reader.core.ReaderSettings;
import com.telsario.reader.core.helper.ContentHelper;
import com.telsario.reader.core.page.BookReadModel;
import com.telsario.reader.model.ReadChapter;
import com.telsario.reader.model.ReaderBook;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * The reading screen: the read view over the subclass's layout (which holds root_view and
 * readView), the menu, catalogue and settings panels, day and night themes. The subclass is
 * registered on EventBus, gives the presenter and answers the hooks.
 */
public abstract class ReaderActivity extends AppCompatActivity implements ReaderContract.View {
    protected Activity activity;
    protected String bookId;
    protected String chapterCode;
    protected ReaderBook readerBook;
    protected BookReadModel pageLoader;
    protected PageManager pageManager;
    protected ReadView readView;
    protected ReadMenuGroup dialogGroup;
    protected CatalogDialog catalogDialog;
    protected ReadPanel settingDialog;
    protected ReadPanel moreSettingDialog;
    /**
     * Package-private so that PageManager can check whether content can be had before it fetches a
     * neighbour chapter.
     */
    ContentHelper contentHelper;
    private ReaderContract.Presenter readerPresenter;
    private boolean continueRead;
    private Unbinder unbinder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        // Bound after setContentView, so the views to bind already exist; onDestroy undoes the
        // binding.
        unbinder = ButterKnife.bind(this);
        // Registered here and unregistered in onDestroy, so the subscription lasts exactly as long
        // as the activity.
        EventBus.getDefault().register(this);
        ReaderSettings settings = ReaderSettings.getInstance();
        // The model is created first, because the page manager, the read view and both theme
        // methods use it.
        pageLoader = new BookReadModel(this);
        pageLoader.setFontSize(settings.getFontSize());
        pageManager = new PageManager(this, pageLoader);
        readView = findViewById(R.id.readView);
        readView.setPageManager(pageManager, pageLoader);
        // The panels are inflated into root_view, which the subclass's layout must provide.
        ViewGroup root = findViewById(R.id.root_view);
        dialogGroup = new ReadMenuGroup(this, root);
        catalogDialog = new CatalogDialog(this, root);
        settingDialog = createSettingDialog(root, settings);
        moreSettingDialog = createMoreSettingDialog(root, settings);
        // The theme is applied only after readView is found, because both theme methods call
        // invalidate on it.
        if (settings.isNightMode()) {
            applyNightTheme();
        } else {
            applyDayTheme();
        }
        // Set before the chapter opens, because the availability check below and page turns both
        // use it.
        contentHelper = createNetworkHelper();
        bindListeners();
        // parseIntent either fills bookId, chapterCode and continueRead through openBook or
        // finishes the activity, so the presenter is created only after it.
        parseIntent(getIntent());
        readerPresenter = createReaderPresenter();
        // When parseIntent has finished the activity, no chapter is opened; the presenter is still
        // created, so onDestroy has one to release.
        if (!isFinishing()) {
            readerPresenter.openChapter(chapterCode, continueRead);
            // The chapter is requested first, and the no-network notice only follows it.
            if (!contentHelper.isAvailable(this)) {
                showNoNetwork();
            }
        }
    }

    protected abstract int getLayoutId();

    /** Reads the book to open from the intent and calls openBook, or finishes. */
    public abstract void parseIntent(Intent intent);

    /** Gives the read view its ReadTouchHandler and the menu its ReadActionHandler. */
    public abstract void bindListeners();

    public abstract ContentHelper createNetworkHelper();

    /** Made once the intent is read; the book opens through it. */
    protected abstract ReaderContract.Presenter createReaderPresenter();

    /** The reader moved into another chapter. */
    public abstract void syncChapterFromReader();

    /** Paging went past the last chapter. */
    public abstract void openRecommend();

    /** A chapter is needed while the content cannot be had. */
    public abstract void onNetworkRetry();

    /** The book opens while the content cannot be had. */
    public abstract void showNoNetwork();

    /** Buys chapterId; chapterCode "" for the open chapter, else the direction it is read in. */
    public abstract void loadChapterByCode(String chapterId, String chapterCode);

    /** Loads chapterCode as the current chapter (direction "" reads that chapter itself). */
    public abstract void loadChapter(String direction, String chapterCode, boolean refresh);

    /** Fetches the chapter before ("pre") or after ("next") chapterCode. */
    public abstract void preloadChapter(String direction, String chapterCode);

    public abstract void showLoading();

    public abstract void hideLoading();

    /** The book's chapters for the menu, or null before they are loaded. */
    public abstract List<ReadChapter> getChapters();

    /** The cache holding chapterCode for this reader, or null to load it through the presenter. */
    public abstract ChapterCache getChapterCache(String chapterCode);

    public void openBook(String bookId, String chapterCode, boolean continueRead) {
        this.bookId = bookId;
        this.chapterCode = chapterCode;
        this.continueRead = continueRead;
        // The loading state stays until the subclass hides it; showRequestError also hides it when
        // a request fails.
        showLoading();
    }

    public void openReaderBook(ReaderBook book) {
        readerBook = book;
        pageManager.setBook(book);
        dialogGroup.setTitle(book.bookTitle);
        readView.invalidate();
    }

    public void closeReader() {
        finish();
    }

    @Override
    public void showChapter(String readPath, ReadChapter chapter) {
        // readPath is not used here, because the chapter already carries its own path.
        onChapterLoaded(bookId, chapter);
    }

    /** The chapter is now the one the read model shows. */
    public void onChapterLoaded(String bookId, ReadChapter chapter) {
        // chapterCode is kept equal to the shown chapter, so a later openChapter or sync starts
        // from it.
        chapterCode = chapter.getChapterCode();
        readView.invalidate();
        syncChapterFromReader();
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.show(this, message);
    }

    @Override
    public void showRequestError() {
        hideLoading();
        ToastUtils.show(this, getString(R.string.read_request_error));
    }

    public void applyNightTheme() {
        pageLoader.setNight(true);
        readView.invalidate();
    }

    public void applyDayTheme() {
        pageLoader.setNight(false);
        readView.invalidate();
    }

    /** Opens a chapter picked in the catalogue or the menu. */
    void openChapter(String code) {
        catalogDialog.hide();
        dialogGroup.hide();
        // The static ChapterCache.chapters is used only when the subclass returns a cache for the
        // code. Otherwise, or when the code is not in the map, the chapter is loaded through
        // loadChapter with direction "" and refresh true, behind the loading state.
        ReadChapter cached = getChapterCache(code) == null ? null : ChapterCache.chapters.get(code);
        if (cached != null) {
            // The model opens the chapter directly, and onChapterLoaded then updates the activity,
            // just as after a page turn.
            pageLoader.openChapter(cached);
            onChapterLoaded(bookId, cached);
        } else {
            showLoading();
            loadChapter("", code, true);
        }
    }

    private ReadPanel createSettingDialog(ViewGroup root, final ReaderSettings settings) {
        ReadPanel panel = new ReadPanel(root, R.layout.read_setting);
        final TextView size = panel.view.findViewById(R.id.tvFontSize);
        final TextView night = panel.view.findViewById(R.id.tvNight);
        size.setText(String.valueOf(settings.getFontSize()));
        // The label names the theme that a tap switches to, so night mode shows the "day" text.
        night.setText(settings.isNightMode() ? R.string.read_day : R.string.read_night);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v == night) {
                    // The new mode is saved first, and then the label and the theme follow the
                    // stored value.
                    settings.setNightMode(!settings.isNightMode());
                    night.setText(settings.isNightMode() ? R.string.read_day : R.string.read_night);
                    if (settings.isNightMode()) {
                        applyNightTheme();
                    } else {
                        applyDayTheme();
                    }
                    return;
                }
                // The size changes in steps of 2 and must stay between 12 and 36; 36 plus 2 gives
                // 38, which is rejected, so nothing changes, and the same goes for 12 minus 2.
                int sp = settings.getFontSize() + (v.getId() == R.id.tvFontPlus ? 2 : -2);
                if (sp >= 12 && sp <= 36) {
                    settings.setFontSize(sp);
                    size.setText(String.valueOf(sp));
                    pageLoader.setFontSize(sp);
                    readView.invalidate();
                }
            }
        };
        night.setOnClickListener(listener);
        panel.view.findViewById(R.id.tvFontMinus).setOnClickListener(listener);
        panel.view.findViewById(R.id.tvFontPlus).setOnClickListener(listener);
        return panel;
    }

    private ReadPanel createMoreSettingDialog(ViewGroup root, final ReaderSettings settings) {
        ReadPanel panel = new ReadPanel(root, R.layout.read_more_setting);
        CheckBox volumeKey = panel.view.findViewById(R.id.cbVolumeKey);
        volumeKey.setChecked(settings.isVolumeKeyTurnPage());
        volumeKey.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                // The choice is only stored in settings; this code never reads it.
                settings.setVolumeKeyTurnPage(checked);
            }
        });
        return panel;
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before unregistering and unbinding, while the views are still
        // bound.
        readerPresenter.release();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
        super.onDestroy();
    }

    /** What the read view's touches do; the subclass extends it. */
    public abstract class ReadTouchHandler {
        /** Whether a panel is open: a touch then only closes the panels (the read view calls hidePanels). */
        public boolean consumeTouch() {
            // All four panels count as open, including the settings and more-settings panels.
            for (ReadPanel panel : panels()) {
                if (panel.isShowing()) {
                    return true;
                }
            }
            return false;
        }

        void hidePanels() {
            for (ReadPanel panel : panels()) {
                panel.hide();
            }
        }

        private ReadPanel[] panels() {
            // A new array is built on each call, listing the same four panels, so consumeTouch and
            // hidePanels always cover the same set.
            return new ReadPanel[]{dialogGroup, catalogDialog, settingDialog, moreSettingDialog};
        }

        public void onPageNext() {
            // The turn goes through readView, so the page change is always followed by a redraw.
            readView.nextPage();
        }

        public void onPagePrev() {
            readView.prevPage();
        }

        public void onCenter() {
            // getChapters may return null; the menu then has no progress range to set.
            dialogGroup.show(getChapters(), pageManager.getCurrentChapterId());
        }

        /** The buy button of a chapter not bought yet. */
        public abstract void onBuyChapter();

        public abstract boolean isNextLocked();

        /** A swipe slid the page by percent of the view's width. */
        public abstract void onPageScrolled(int percent);
    }

    /** What the menu's buttons do; the subclass extends it. */
    public abstract class ReadActionHandler {
        public void onRefreshChapters() {
            // The catalogue takes the menu's place and shows the list it was last given; this
            // method does not load chapters.
            dialogGroup.hide();
            catalogDialog.show();
        }

        /** The menu shows; the subclass refreshes the shelf button. */
        public void onShelfStateChanged() {
        }

        public abstract void onOpenBookDetail();

        public abstract void onOpenCommunity();

        public abstract void onShare();

        public abstract void onShowShelfDialog();

        public abstract void addToShelf();
    }
}
