/*
 * Moves chapters between loading and the read model. openChapter chooses the code to start from,
 * and the subclass's loaders then deliver chapters through displayChapter and
 * showNextChapter/showPreviousChapter, which always pass them to the read model on the main
 * thread. A chapter not fetched this session is rebuilt from its saved file through ChapterCache
 * paths. The last chapter read is stored per book in the "read_records" preferences. Two fields
 * prevent repeat work: preparedCode stops neighbour requests for the same chapter, and
 * contentLimited allows only one automatic purchase until the reader resets it.
 */
package com.telsario.reader.ui.read;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.reader.core.ChapterCache;
import com.telsario.reader.core.FileUtils;
import com.telsario.reader.core.ReaderInitializer;
import com.telsario.reader.core.page.ReadModel;
import com.telsario.reader.model.ReadChapter;

import java.io.File;

/** The reader's presenter: hands chapters to the read model, keeps the read record and the auto-pay rule. */
public abstract class BaseReadPresenter implements ReaderContract.Presenter {
    private final ReaderContract.View view;
    private final SharedPreferences records;
    protected String novelId;
    protected int position;
    protected String positionText;
    protected ReadModel readModel;
    protected ReadChapter readChapter;
    /**
     * Bounds of the numeric chapter codes, which the local loaders count between. Both stay 0
     * until a subclass sets them, and maxChapterCode 0 is read as "range not known yet".
     */
    protected int minChapterCode;
    protected int maxChapterCode;
    /** Set by an automatic purchase; no other is made until the reader resets it. */
    private boolean contentLimited;
    /** The chapter whose neighbours were asked for; asked again only after resetWaitYield(). */
    private String preparedCode;

    public BaseReadPresenter(ReaderContract.View view, String novelId, String position, ReadModel readModel) {
        this.view = view;
        this.novelId = novelId;
        this.positionText = position;
        this.readModel = readModel;
        // The caches are static and shared, so they are emptied for each new presenter; otherwise
        // createLocalChapter could return a chapter left over from another book.
        ChapterCache.chapters.clear();
        ChapterCache.readStates.clear();
        records = ReaderInitializer.getInstance().getContext().getSharedPreferences("read_records", Context.MODE_PRIVATE);
    }

    public abstract void loadBookInfo();

    public abstract void refreshBook();

    @Override
    public void openChapter(String chapterCode, boolean continueRead) {
        // With continueRead, the stored record for this book wins, and chapterCode is only the
        // default when no record exists; for example, record "42" with chapterCode "7" opens 42.
        String code = continueRead ? records.getString(novelId, chapterCode) : chapterCode;
        loadBookInfo();
        // An empty or null code falls back to the cover code.
        loadChapter(TextUtils.isEmpty(code) ? Chapter.BOOKCOVERCODE : code, "", true);
    }

    @Override
    public void updateCurrentChapter(String chapterCode) {
        // The record is written before prepareChapter, so the saved position moves on even when
        // that chapter's neighbours were already requested.
        recordChapterRead(chapterCode);
        prepareChapter(chapterCode);
    }

    @Override
    public void requestChapters() {
        refreshBook();
    }

    @Override
    public void resetContentLimited() {
        contentLimited = false;
    }

    @Override
    public void resetWaitYield() {
        preparedCode = null;
    }

    /** Fetches the chapters before and after chapterCode for the read model, once the chapter range is known. */
    public void prepareChapter(String chapterCode) {
        // Neighbours are requested only once per chapter code, and never before the range is
        // known.
        if (chapterCode == null || chapterCode.equals(preparedCode) || maxChapterCode == 0) {
            return;
        }
        // This is set before the requests start, so a repeated call for the same code returns
        // early; resetWaitYield() clears it to allow a new request.
        preparedCode = chapterCode;
        loadAdjacentChapter("pre", chapterCode);
        loadAdjacentChapter("next", chapterCode);
    }

    /** The cover, shown before the first chapter. */
    public ReadChapter createPlaceholderChapter() {
        // The cover is marked readable, with empty text and an empty path, because it has no saved
        // file.
        ReadChapter cover = new ReadChapter(Chapter.BOOKCOVERCODE, "", "", 0, "1");
        cover.setReadPath("");
        return cover;
    }

    /** The chapter as fetched before, else from its saved file (the bought text when there is one). */
    public ReadChapter createLocalChapter(String chapterCode) {
        ReadChapter cached = ChapterCache.chapters.get(chapterCode);
        if (cached != null) {
            return cached;
        }
        // The bought file is preferred: if the file under flag "1" exists, the chapter counts as
        // readable; otherwise the "0" file is read. For example, chapter "12" with only its "0"
        // file gets isRead "0" and that file's path.
        String isRead = new File(ChapterCache.getReadPath(novelId, chapterCode, "1")).exists() ? "1" : "0";
        String path = ChapterCache.getReadPath(novelId, chapterCode, isRead);
        // The name is null and the fee 0, and the rebuilt chapter is not put into
        // ChapterCache.chapters here.
        ReadChapter chapter = new ReadChapter(chapterCode, null, FileUtils.readFile(path, "UTF-8"), 0, isRead);
        chapter.setReadPath(path);
        return chapter;
    }

    public void displayChapter(final ReadChapter chapter) {
        onMain(new Runnable() {
            @Override
            public void run() {
                readModel.openChapter(chapter);
            }
        });
    }

    /** Keeps chapterCode as where this book was last read. */
    public void recordChapterRead(String chapterCode) {
        // The key is novelId, so each book keeps one record, which is overwritten on every chapter
        // change; apply() writes it in the background.
        records.edit().putString(novelId, chapterCode).apply();
    }

    /** The read model now points at chapterCode, so its text is drawn when it arrives. */
    public void markChapterRead(String chapterCode) {
        readModel.setChapterCode(chapterCode);
    }

    /**
     * Only the chapter being opened (readChapter, never a neighbour being fetched) is paid automatically, for a
     * logged-in user, once until the reader resets the limit.
     */
    public boolean canAutoPay() {
        // No purchase is made for a chapter that is already readable, or when there is no
        // logged-in user id.
        if (contentLimited || readChapter == null || readChapter.isRead() || TextUtils.isEmpty(view.getReaderUserId())) {
            return false;
        }
        // The flag is set at the moment permission is given, so later calls return false until
        // resetContentLimited().
        contentLimited = true;
        return true;
    }

    /** The chapter after referenceCode (null: none); fetched chapters get the path of their saved text. */
    public void showNextChapter(String referenceCode, ReadChapter chapter, boolean fetched) {
        showNeighbour("next", referenceCode, chapter, fetched);
    }

    /** The chapter before referenceCode (null: none). */
    public void showPreviousChapter(String referenceCode, ReadChapter chapter, boolean fetched) {
        showNeighbour("pre", referenceCode, chapter, fetched);
    }

    /** The next chapter from the saved files, when the server has none to give. */
    public void loadNextChapter(String referenceCode) {
        // Codes are treated as consecutive integers, and from the cover the next chapter is
        // minChapterCode. With min 1 and max 30, the cover gives 1, while "30" gives 31, which is
        // above 30, so null is shown, meaning there is no next chapter.
        int code = Chapter.BOOKCOVERCODE.equals(referenceCode) ? minChapterCode : Integer.parseInt(referenceCode) + 1;
        showNextChapter(referenceCode, code > maxChapterCode ? null : createLocalChapter("" + code), false);
    }

    public void loadPreviousChapter(String referenceCode) {
        // Going back from the first chapter gives the cover; with min 1, "1" gives 0, which is
        // below 1, so the placeholder is shown.
        int code = Integer.parseInt(referenceCode) - 1;
        showPreviousChapter(referenceCode, code < minChapterCode ? createPlaceholderChapter() : createLocalChapter("" + code), false);
    }

    private void showNeighbour(final String direction, final String referenceCode, final ReadChapter chapter, boolean fetched) {
        if (chapter != null && fetched) {
            // Only fetched chapters get a path here, computed from their own isRead flag; local
            // chapters already have one from createLocalChapter, and a null chapter is passed on
            // unchanged.
            chapter.setReadPath(ChapterCache.getReadPath(novelId, chapter.getChapterCode(), chapter.getIsRead()));
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                readModel.setNeighbour(direction, referenceCode, chapter);
            }
        });
    }

    private static void onMain(Runnable task) {
        // When already on the main thread the task runs at once, which keeps the order of the
        // calls; otherwise it is posted to the main looper, so the read model is only touched on
        // the UI thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
