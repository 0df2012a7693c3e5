/*
 * Holds one chapter, its text and whether the user may read it, and converts it for the reader
 * module.
 */
package com.telsario.boxrd.model.bean;

import com.telsario.reader.model.ReadChapter;

import java.io.Serializable;

public class Chapter implements Serializable {
    /** Code of the book cover, shown before the first chapter. */
    public static final String BOOKCOVERCODE = "-1";

    public String chapterCode;
    public String chapterName;
    public String content;
    public String addTime;
    /** "1" when the user may read the chapter (free or bought). */
    public String isRead;
    public int fee;

    /**
     * A null flag reads as false.
     */
    public boolean isRead() {
        return "1".equals(isRead);
    }

    /**
     * Passes the raw isRead string, not the boolean from isRead().
     */
    public ReadChapter toReadChapter() {
        return new ReadChapter(chapterCode, chapterName, content, fee, isRead);
    }
}
