/*
 * Two process-wide synchronized maps hold chapters and read flags, and getReadPath builds the path
 * that a chapter's text is saved under.
 */
package com.telsario.reader.core;

import com.telsario.boxrd.utils.config.PathConfig;
import com.telsario.reader.model.ReadChapter;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** Chapters fetched for the open book (a new reader presenter clears them), by chapter code, and where their texts are saved. */
public class ChapterCache {
    public static final Map<String, ReadChapter> chapters = Collections.synchronizedMap(new HashMap<String, ReadChapter>());
    public static final Map<String, Boolean> readStates = Collections.synchronizedMap(new HashMap<String, Boolean>());

    /** The saved text of a chapter: one file per read flag, so a bought chapter never reads its preview. */
    public static String getReadPath(String novelId, String chapterCode, String isRead) {
        // The parts are joined with no separator after BOOK_PATH. For example, isRead "r", novel
        // "42" and chapter "c7" give BOOK_PATH + "r/42/c7", so BOOK_PATH has to end with a
        // separator.
        return PathConfig.BOOK_PATH + isRead + "/" + novelId + "/" + chapterCode;
    }
}
