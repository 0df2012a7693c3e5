/*
 * Lowest and highest chapter codes of a book, as the chapter-range request returns them.
 */
package com.telsario.boxrd.model.bean;

public class ChapterRange {
    public int minChaptercode;
    public int maxChaptercode;
}
