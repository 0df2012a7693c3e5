/*
 * Holds the open book's title and author; the reader's menu shows the title.
 */
package com.telsario.reader.model;

/** The book the reader has open. */
public class ReaderBook {
    public final String bookTitle;
    public final String author;

    public ReaderBook(String bookTitle, String author) {
        this.bookTitle = bookTitle;
        this.author = author;
    }
}
