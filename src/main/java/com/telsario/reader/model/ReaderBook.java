package com.telsario.reader.model;

/** The book the reader has open. */
public class ReaderBook {
    public final String bookId;
    public final String bookTitle;
    public final String author;

    public ReaderBook(String bookId, String bookTitle, String author) {
        this.bookId = bookId;
        this.bookTitle = bookTitle;
        this.author = author;
    }
}
