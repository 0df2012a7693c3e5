/*
 * Keeps one row per book id in tb_book: the book serialized whole by Gson, an inShelf flag, and
 * the reading position in its own columns. saveBook and setInShelf each create the row on demand
 * with INSERT OR IGNORE, so either can come first. getBook merges the position columns back into
 * the parsed book. Shelf membership and book info are independent, so a row can have one without
 * the other.
 */
package com.telsario.boxrd.model.data.local;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.utils.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Books kept on the device (table tb_book): the last known book info, whether it is on the shelf,
 * and the reading position, which book info saved later does not overwrite.
 */
public class BookShelfHelper {
    private static BookShelfHelper instance;
    private final BoxrdApplication application = BoxrdApplication.instance;
    private final SQLiteDatabase db;
    private final Gson gson = new Gson();

    private BookShelfHelper() {
        // The table is created here if missing, so every other method can assume it exists.
        db = new DatabaseHelper(application).getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS tb_book (bookId TEXT PRIMARY KEY, book TEXT, inShelf INTEGER DEFAULT 0, chapterCode TEXT, readPosition TEXT)");
    }

    /** The helper of the running application's database. */
    public static synchronized BookShelfHelper getInstance() {
        // A new application instance gets a helper with its own database instead of one opened for
        // an earlier instance.
        if (instance == null || instance.application != BoxrdApplication.instance) {
            instance = new BookShelfHelper();
        }
        return instance;
    }

    /** The saved book with its reading position, or null. */
    public Books getBook(String bookId) {
        // Rows made only by setInShelf have no book yet, so this returns null for them.
        Cursor c = db.rawQuery("SELECT book, chapterCode, readPosition FROM tb_book WHERE bookId = ? AND book IS NOT NULL", new String[]{bookId});
        try {
            if (!c.moveToFirst()) {
                return null;
            }
            Books book = gson.fromJson(c.getString(0), Books.class);
            if (!c.isNull(1)) {
                // A non-null chapterCode column overrides whatever position the JSON holds; for
                // example, columns "12" and "300" give chapterCode and chapterId "12" and
                // readPosition "300".
                book.chapterCode = book.chapterId = c.getString(1);
                book.readPosition = c.getString(2);
            }
            return book;
        } finally {
            c.close();
        }
    }

    /** Saves the book's info, and its reading position when it has one; null is ignored. */
    public void saveBook(Books book) {
        if (book == null) {
            return;
        }
        // Creating the row first lets the UPDATEs below work for a new id without touching an
        // existing row's inShelf flag.
        db.execSQL("INSERT OR IGNORE INTO tb_book (bookId) VALUES (?)", new Object[]{book.bookId});
        db.execSQL("UPDATE tb_book SET book = ? WHERE bookId = ?", new Object[]{gson.toJson(book), book.bookId});
        // A book with no chapterCode leaves the saved position columns as they are; with one, both
        // columns are replaced, even when readPosition is null.
        if (book.chapterCode != null) {
            db.execSQL("UPDATE tb_book SET chapterCode = ?, readPosition = ? WHERE bookId = ?",
                    new Object[]{book.chapterCode, book.readPosition, book.bookId});
        }
    }

    /** The saved books on the shelf, in the order first saved. */
    public List<Books> getShelfBooks() {
        List<Books> books = new ArrayList<Books>();
        // The first insert for an id, from saveBook or setInShelf, fixes its rowid, so saving a
        // book again does not move it.
        Cursor c = db.rawQuery("SELECT bookId FROM tb_book WHERE inShelf = 1 AND book IS NOT NULL ORDER BY rowid", null);
        try {
            while (c.moveToNext()) {
                // Each id is loaded through getBook, a second query per book, so the position
                // columns are merged in too.
                books.add(getBook(c.getString(0)));
            }
        } finally {
            c.close();
        }
        return books;
    }

    public boolean isInShelf(String bookId) {
        // Unlike getShelfBooks, this does not need the book info, so an id flagged by setInShelf
        // alone counts as on the shelf.
        Cursor c = db.rawQuery("SELECT 1 FROM tb_book WHERE bookId = ? AND inShelf = 1", new String[]{bookId});
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    public void setInShelf(String bookId, boolean inShelf) {
        db.execSQL("INSERT OR IGNORE INTO tb_book (bookId) VALUES (?)", new Object[]{bookId});
        db.execSQL("UPDATE tb_book SET inShelf = ? WHERE bookId = ?", new Object[]{inShelf ? 1 : 0, bookId});
    }
}
