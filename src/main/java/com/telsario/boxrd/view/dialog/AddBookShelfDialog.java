/*
 * Offers two buttons: tvNotAdd dismisses the dialog and finishes the activity, while any other
 * click tries to add the book. Adding needs a login, stores the current chapter on the book, then
 * sends the book through BookShelfManager on the io scheduler; success dismisses the dialog,
 * broadcasts a BookShelfEvent and calls the listener, while a refusal or an error only toasts and
 * leaves the dialog open.
 */
package com.telsario.boxrd.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.event.Events;
import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.ui.mine.login.LoginActivity;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxreader.R;
import com.telsario.reader.model.ReadChapter;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * Asked when the reader closes a book that is not on the shelf: adds it (login first) at the chapter
 * being read, or closes the reader without it.
 */
public class AddBookShelfDialog extends Dialog implements View.OnClickListener {
    private final Activity activity;
    private final Books book;
    /**
     * Called without a null check, so it must be given.
     */
    private final OnAddListener listener;
    /**
     * Optional; when it is never set, the book is added with whatever chapter fields it already
     * has.
     */
    private ReadChapter chapter;

    public interface OnAddListener {
        /** The book is on the shelf now. */
        void onAdd();
    }

    public AddBookShelfDialog(Activity activity, Books book, OnAddListener listener) {
        super(activity, R.style.BasicDialog);
        this.activity = activity;
        this.book = book;
        this.listener = listener;
        setContentView(R.layout.dialog_add_bookshelf);
        findViewById(R.id.tvAddShelf).setOnClickListener(this);
        findViewById(R.id.tvNotAdd).setOnClickListener(this);
    }

    public void setCurrentChapter(ReadChapter chapter) {
        this.chapter = chapter;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvNotAdd) {
            dismiss();
            activity.finish();
            return;
        }
        if (!BoxrdApplication.isLoggedIn) {
            // Returns without adding; after logging in, the user has to tap add again.
            LoginActivity.start(activity);
            return;
        }
        if (chapter != null) {
            // Writes into the caller's Books object, giving chapterCode and chapterId the same
            // value.
            book.chapterCode = book.chapterId = chapter.getChapterCode();
        }
        BookShelfManager.getInstance().addBook(book)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ResultBean>() {
                    @Override
                    public void accept(ResultBean result) {
                        // A reply other than "1" is a refusal: its message is shown and the dialog
                        // stays open.
                        if (!"1".equals(result.getRetCode())) {
                            ToastUtils.show(activity, result.getRetMsg());
                            return;
                        }
                        dismiss();
                        // The event goes to EventBus subscribers elsewhere, and then the listener
                        // runs.
                        EventBus.getDefault().post(new Events.BookShelfEvent(true));
                        listener.onAdd();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable e) {
                        // An ApiException carries a server message; any other failure is shown as
                        // the generic network error.
                        ToastUtils.show(activity, e instanceof ApiException ? ((ApiException) e).getErrorMessage()
                                : activity.getString(R.string.read_network_error));
                    }
                });
    }
}
