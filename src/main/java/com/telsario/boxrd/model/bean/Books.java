/*
 * Carries one book as parsed from the server's JSON. The same object is also stored whole as JSON
 * in the device's book table, so every field here, including the chapter list and the comments,
 * round-trips through Gson. The reading-position fields are overwritten from separate table
 * columns when the book is loaded back.
 */
package com.telsario.boxrd.model.bean;

import com.telsario.reader.model.ReaderBook;

import java.io.Serializable;
import java.util.List;

/**
 * A book as the server describes it, also kept on the shelf with the reading position.
 */
public class Books implements Serializable {
    public String bookId;
    public String bookTitle;
    public String author;
    public String authorId;
    public String classId;
    public String cpName;
    public String smallCover;
    public String largeCover;
    public String shortDesc;
    public String longDesc;
    public String tags;
    public String shortWordSize;
    public String updateStatus;
    public String hits;
    /** "novel" when the whole book is sold at once for totalFee. */
    public String feeType;
    public String totalFee;
    public String rewardFee;
    public String commentCount;
    public int chapterCount;
    public int minChapterCode;
    public int maxChapterCode;
    public String lastChapterCode;
    public String lastChapterName;
    public String lastChapterUpdateTime;
    /** Reading position saved with the shelf entry. */
    public String chapterCode;
    /**
     * BookShelfHelper and BookShelfManager set this to the same string as chapterCode.
     */
    public String chapterId;
    public String readPosition;
    public Chapter readRecordChapter;
    public List<Chapter> chapterList;
    public ListData<Comment> commentListData;

    /**
     * Only the title and the author pass to the reader's book.
     */
    public ReaderBook toReaderBook() {
        return new ReaderBook(bookTitle, author);
    }
}
