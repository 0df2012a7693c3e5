/*
 * Wraps the BookReadModel for the activity. nextPage and prevPage move within the chapter; at
 * either end, turnChapter moves to the neighbour chapter held by the model, asks the reader to
 * fetch it, or passes control to the network retry or the recommendations. The other methods only
 * read the model's state.
 */
package com.telsario.reader.ui.read;

import com.telsario.reader.core.ChapterCache;
import com.telsario.reader.core.page.BookReadModel;
import com.telsario.reader.model.ReadChapter;
import com.telsario.reader.model.ReaderBook;

/** Turns pages, across chapters at their ends, and tells what the reader is at. */
public class PageManager {
    private final ReaderActivity reader;
    private final BookReadModel model;

    PageManager(ReaderActivity reader, BookReadModel model) {
        this.reader = reader;
        this.model = model;
    }

    void nextPage() {
        // Pages are numbered from zero, so the last page is pageCount - 1; with 5 pages, a turn
        // from page 4 moves to the next chapter.
        if (model.getCurrentPage() < model.getPageCount() - 1) {
            model.setCurrentPage(model.getCurrentPage() + 1);
        } else {
            turnChapter("next");
        }
    }

    void prevPage() {
        if (model.getCurrentPage() > 0) {
            model.setCurrentPage(model.getCurrentPage() - 1);
        } else {
            turnChapter("pre");
        }
    }

    /**
     * Opens the neighbouring chapter. One not fetched yet is asked for (when the content can be
     * had); past the last chapter the reader recommends other books.
     */
    private void turnChapter(String direction) {
        // With no chapter open there is no code to fetch neighbours for.
        if (model.getChapter() == null) {
            return;
        }
        // A neighbour not known yet is fetched, or the network retry runs; a known one is opened.
        // When openNeighbour fails, there is no such chapter: going forward opens recommendations,
        // and going back before the start does nothing.
        if (!model.knowsNeighbour(direction)) {
            if (reader.contentHelper.isAvailable(reader)) {
                reader.preloadChapter(direction, model.getChapterCode());
            } else {
                reader.onNetworkRetry();
            }
        } else if (model.openNeighbour(direction)) {
            // The activity then updates its chapterCode and tells the subclass.
            reader.onChapterLoaded(reader.bookId, model.getChapter());
        } else if ("next".equals(direction)) {
            reader.openRecommend();
        }
    }

    public void clear() {
        model.reset();
    }

    public String getCurrentChapterId() {
        return model.getChapterCode();
    }

    public ReadChapter getCurrentChapter() {
        return model.getChapter();
    }

    public int getCurrentPageIndex() {
        return model.getCurrentPage();
    }

    public int getReadPosition() {
        return model.getReadPosition();
    }

    public ReadChapter getChapter(String code) {
        // The open chapter comes from the model and other chapters from the static cache, so a
        // code not cached gives null; code must not be null.
        return code.equals(model.getChapterCode()) ? model.getChapter() : ChapterCache.chapters.get(code);
    }

    public boolean isLocked() {
        return model.isLocked();
    }

    public void setBook(ReaderBook book) {
        model.setBook(book);
    }
}
