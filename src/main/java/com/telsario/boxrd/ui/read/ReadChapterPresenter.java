/*
 * Drives the reading screen of one novel: it loads the book and its chapter range, fetches chapter
 * text, buys single chapters or the whole book, and loads the chapter list. Each request runs
 * through BookShelfManager on the io scheduler. Answers are cached in ChapterCache, written to
 * files by saveChapterContent, and handed to the view on the main thread. The methods share the
 * readChapter and currentChapter fields, the book and localBook pair, the minChapterCode and
 * maxChapterCode bounds and the chapters list. loadBookInfo should run before loadAdjacentChapter,
 * because the boundary checks there compare against maxChapterCode. After release() sets view to
 * null, every callback that checks the view stops early.
 */
package com.telsario.boxrd.ui.read;

import android.text.TextUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Function3;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;
import io.reactivex.Observer;

import com.telsario.boxrd.BoxrdApplication;
import com.telsario.boxrd.exception.ApiException;
import com.telsario.boxrd.error.ErrorCode;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ChapterRange;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.bean.gsonData.BookChapterData;
import com.telsario.boxrd.model.bean.gsonData.ResultData;
import com.telsario.boxrd.model.data.local.BookShelfHelper;
import com.telsario.boxrd.model.data.remote.BookShelfManager;
import com.telsario.boxrd.utils.HashUtils;
import com.telsario.boxrd.utils.StringCipher;
import com.telsario.boxrd.utils.ToastUtils;
import com.telsario.boxrd.utils.config.PathConfig;
import com.telsario.boxrd.utils.manager.UserManager;
import com.telsario.reader.core.ChapterCache;
import com.telsario.reader.core.FileUtils;
import com.telsario.reader.core.page.BookReadModel;
import com.telsario.reader.core.page.ReadModel;
import com.telsario.reader.model.ReadChapter;
import com.telsario.reader.ui.read.BaseReadPresenter;

import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Adds network loading, purchasing and file saving to BaseReadPresenter. The base class supplies
 * novelId, readModel, readChapter, positionText, the chapter-code bounds and the display and
 * prefetch helpers used here.
 */
public class ReadChapterPresenter extends BaseReadPresenter implements ReadContract.ReadPresenter {
    /**
     * Kept separately from the base class so that release() can null it. Each callback that
     * touches the view tests it for null first, because requests already started are never
     * disposed.
     */
    private ReadContract.ReadView view;
    /**
     * 当前阅读的章节
     */
    private Chapter currentChapter;
    /**
     * The latest book from the server. It starts as the local copy, and getBook falls back to
     * localBook while this is null.
     */
    public Books book;
    /**
     * Non-null means loadLocalBook already passed the stored book to view.showBook. The zip and
     * onNext in loadBookInfo then use updateBook instead of showing the book a second time, and
     * refreshBook reloads only the list.
     */
    private Books localBook;
    private boolean chaptersLoaded = false;

    /**
     * Set by loadBookInfo only when the range answer carries a detail; an earlier value is kept
     * otherwise.
     */
    private ChapterRange chapterRange;
    /**
     * The raw list from loadChapterList or loadBookAndChapters. getReadChapters converts it
     * lazily.
     */
    private List<Chapter> chapters;
    /**
     * Converted copy of chapters. It is cleared whenever chapters is replaced, so that the next
     * getReadChapters call rebuilds it.
     */
    private List<ReadChapter> readChapters; //目录
    private boolean enabled = true;
    private int fetchCount = 0;

    public ReadChapterPresenter(ReadContract.ReadView readView, String novelId, String position, ReadModel readModel) {
        super(readView, novelId, position, readModel);
        this.view = readView;
    }

    /**
     * 读取本地书籍
     */
    public void loadLocalBook() {
        // Reads the stored copy by novelId, so the screen and the chapter bounds are ready before
        // any network answer arrives.
        localBook = BookShelfHelper.getInstance().getBook(novelId);

        if (localBook != null) {
            // The stored bounds are copied now so that boundary checks in loadAdjacentChapter work
            // while offline or before the range request returns.
            minChapterCode = localBook.minChapterCode;
            maxChapterCode = localBook.maxChapterCode;
            book = localBook;
            view.showBook(book);
        }
    }

    //获取书籍信息
    @Override
    public void loadBookInfo() {
        //读取本地书籍
        loadLocalBook();
        //远程请求书的详细介绍
        // Both answers are taken on the main thread, where the zip below may update the view.
        Observable.zip(BookShelfManager.getInstance().getBookInfo(getUserId(), novelId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                BookShelfManager.getInstance().getChapterRange(novelId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new BiFunction<Books, BaseDetailData<ChapterRange>, Boolean>() {
                    // Runs once both requests have answered, and always returns false; onNext
                    // ignores the value and uses the fields set here.
                    @Override
                    public Boolean apply(Books result, BaseDetailData<ChapterRange> chapterRangeBaseDetailData) throws Exception {

                        // Without a range detail, the fields and the stored book are left
                        // untouched, even when book info did arrive.
                        if (chapterRangeBaseDetailData != null && chapterRangeBaseDetailData.detail != null) {
                            chapterRange = chapterRangeBaseDetailData.detail;
                            //如果书籍信息不为空更新或保存书籍相关信息
                            if (result != null) {
                                // The range is written into the book before it is saved, so the
                                // next loadLocalBook restores these bounds. For example, a range
                                // of 1 to 120 lets the book carry minChapterCode 1 and
                                // maxChapterCode 120.
                                result.minChapterCode = chapterRangeBaseDetailData.detail.minChaptercode;
                                result.maxChapterCode = chapterRangeBaseDetailData.detail.maxChaptercode;
                                minChapterCode = result.minChapterCode;
                                maxChapterCode = result.maxChapterCode;
                                book = result;
                                //保存书籍信息
                                BookShelfHelper.getInstance().saveBook(book);
                                // A book already shown from local storage gets updateBook.
                                // Otherwise it is shown once by the subscriber, through showBook.
                                // A released reader gets neither.
                                if (localBook != null && view != null) {
                                    view.updateBook(result);
                                }
                            }
                            return false;
                        }

                        return false;
                    }
                }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {

            @Override
            public void onNext(Object o) {

                // The book is saved again here. If the range was missing, book is still the local
                // copy, or null when nothing was stored.
                BookShelfHelper.getInstance().saveBook(book);
                if (view == null) {
                    return;
                }
                // Only a book that loadLocalBook did not already show reaches showBook here. A
                // local one was handled by updateBook inside the zip.
                if (localBook == null && book != null) {

                    view.showBook(book);
                }
                // The chapter range is known now, so the neighbours of the open chapter can be asked for.
                prepareChapter(readModel.getChapterCode());
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }

                // An ApiException with code "10392" becomes showBookStatus(0). Every other
                // failure, API or not, shows the toast text stored under "11040" in
                // ErrorCode.MESSAGES.
                if (e instanceof ApiException) {
                    if ("10392".equals(((ApiException) e).getCode())) {
                        view.showBookStatus(0);
                    } else {
                        ToastUtils.show(BoxrdApplication.instance, ErrorCode.MESSAGES.get("11040"));
                    }
                } else {
                    ToastUtils.show(BoxrdApplication.instance, ErrorCode.MESSAGES.get("11040"));
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Returns the cached conversion when it has entries. Otherwise it rebuilds the conversion from
     * chapters, and it returns null when no chapter list is loaded.
     */
    @Override
    public List<ReadChapter> getReadChapters() {
        if (readChapters != null && !readChapters.isEmpty()) {
            return readChapters;
        }

        // An empty but non-null readChapters, which is what a new chapter list leaves behind,
        // falls through to here and gets a fresh list.
        if (chapters != null && !chapters.isEmpty()) {
            readChapters = new ArrayList<>();

            for (Chapter chapter : chapters) {
                readChapters.add(chapter.toReadChapter());
            }
        } else {
            return null;
        }

        return readChapters;
    }

    /*
     * 加载章节
     * */
    @Override
    public void loadChapter(String position, final String direction, final boolean refresh) {

        // "refresh_chapter" is sent as an empty direction, so buildRequestParams picks Mode
        // "read". For example, loadChapter("12", "refresh_chapter", false) asks for ChapterCode 12
        // with Direction "" and Mode "read", while direction "next" would give Mode "download".
        Map<String, String> params = buildRequestParams(position, "refresh_chapter".equals(direction) ? "" : direction, "read");

         /*
         * 阅读封条
         * */
        if (position.equals(Chapter.BOOKCOVERCODE)) {
           /*
            * 加载当前阅读的位置
            * */
            prepareChapter(positionText);
            // The cover sends no request: a placeholder chapter with an empty read path is shown
            // at page 0, and neighbours are prepared from positionText.
            readModel.setCurrentPage(0);
            readChapter = createPlaceholderChapter();
            readChapter.setReadPath("");

            displayChapter(readChapter);
            view.showChapter(readChapter.getReadPath(), readChapter);
            return;
        }

        // The map runs on the main thread because it may call view.showChapterDetail.
        BookShelfManager.getInstance().getChapter(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<BookChapterData, Boolean>() {
            @Override
            public Boolean apply(BookChapterData chapterData) throws Exception {
                // Returning false makes the file step and the final onNext skip all work.
                if (view == null) {
                    return false;
                }

                if (chapterData != null && chapterData.getChapterDetail() != null) {
                    currentChapter = chapterData.getChapterDetail();
                    readChapter = currentChapter.toReadChapter();
               /*
            * 更新用户余额*/
                    updateUserFee(chapterData.getUserInfoDetail());

                    // Both caches are keyed by chapter code, so code elsewhere can look up the
                    // text and the read state of the chapter without a new request.
                    ChapterCache.chapters.put(readChapter.getChapterCode(), readChapter);
                    ChapterCache.readStates.put(readChapter.getChapterCode(), readChapter.isRead());

                    // Buying runs alongside this load. On success, payChapter fetches the chapter
                    // again through showChapter, then marks it read and prepares its neighbours.
                    if (!readChapter.isRead() && canAutoPay()) {
                        payChapter(readChapter.getChapterCode(), direction);
                    }

                    // A refresh always passes the chapter detail to the view. For an unread
                    // chapter it ends here with false, so no file is written and nothing is shown
                    // as content.
                    if ("refresh_chapter".equals(direction)) {
                        if (!chapterData.getChapterDetail().isRead()) {
                            view.showChapterDetail(chapterData.getChapterDetail());
                            return false;
                        }

                        view.showChapterDetail(chapterData.getChapterDetail());
                    }

                    return true;
                } else if (chapterData.getResult().getRetCode().equals("2")) {
                    // Result code "2" without a detail is treated as success with a chapter built
                    // by createLocalChapter from the requested position.
                    readChapter = createLocalChapter(position);
                    return true;
                }

                return false;
            }
        }).observeOn(Schedulers.io()).doOnNext(new Consumer<Boolean>() {
            // Runs on the io scheduler, so the file write, the path lookup and displayChapter stay
            // off the main thread. The read path is built from the same novel id, chapter code and
            // read flag that saveChapterContent uses to place the file.
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                if (aBoolean) {
                   /*
                    * 保存章节即当前阅读的章节内容*/
                    saveChapterContent(readChapter.getContent(), currentChapter);
                         /*
                   * 获取正式文件路径*/
                    readChapter.setReadPath(ChapterCache.getReadPath(novelId, readChapter.getChapterCode(), readChapter.getIsRead()));

                    //记录阅读章节代码
                    recordChapterRead(readChapter.getChapterCode());

                    displayChapter(readChapter);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                // Only a true from the map reaches the view. Refusals, cover handling and a
                // released view all end here.
                Boolean result = (Boolean) o;
                if (view == null || !result) {
                    return;
                }

                view.showChapter(readChapter.getReadPath(), readChapter);

                // Only refresh loads mark the chapter read and prefetch its neighbours.
                // setReadPosition passes false, so it does neither.
                if (refresh) {
                    markChapterRead(readChapter.getChapterCode());
                    prepareChapter(readChapter.getChapterCode());
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                // Any failure in the chain, including a null answer or a file step error, ends in
                // showRequestError.
                if (view == null) {
                    return;
                }
                view.showRequestError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /*
    * 加载相邻章节(上一章和下一章)
    * */
    @Override
    public void loadAdjacentChapter(final String direction, final String referenceCode) {
        // Edges are answered locally without a request. There is nothing before the cover, chapter
        // "0" has the cover placeholder before it, and nothing follows maxChapterCode. For
        // example, with maxChapterCode 120, a "next" from "120" calls showNextChapter("120", null,
        // false).
        if (referenceCode.equals(Chapter.BOOKCOVERCODE) && direction.equals("pre")) {
            showPreviousChapter(referenceCode, null, false);
            return;
        } else if (referenceCode.equals("0") && direction.equals("pre")) {
            showPreviousChapter(referenceCode, createPlaceholderChapter(), false);
            return;
        } else if (referenceCode.equals("" + maxChapterCode) && direction.equals("next")) {
            showNextChapter(referenceCode, null, false);
            return;
        }

        //当前的参数
        Map<String, String> params = buildRequestParams(referenceCode, direction, "download");
        //封面的下一章从第一章开始加载
        if (referenceCode.equals(Chapter.BOOKCOVERCODE) && direction.equals("next")) {
            // From the cover, the first chapter itself is requested: an empty direction with code
            // minChapterCode. For example, minChapterCode 1 gives ChapterCode "1", Direction ""
            // and Mode "read".
            params = buildRequestParams("" + minChapterCode, "", "download");
        }
        // There is no observeOn here, so the map, including its showNextChapter and
        // showPreviousChapter calls, runs on an io scheduler thread.
        BookShelfManager.getInstance().getChapter(params).subscribeOn(Schedulers.io()).map(new Function<BookChapterData, Boolean>() {
            @Override
            public Boolean apply(BookChapterData chapterData) throws Exception {
                // The fetched chapter stays in local variables. The readChapter field, which holds
                // the chapter on screen, is left unchanged here, although updateUserFee still
                // reads its fee when no user info comes back.
                if (chapterData != null && chapterData.getChapterDetail() != null) {
                    // A local: the field belongs to the chapter that loadChapter is saving.
                    Chapter currentChapter = chapterData.getChapterDetail();
                    ReadChapter tempChapter = currentChapter.toReadChapter();
                  /*
                    * 更新用户余额*/
                    updateUserFee(chapterData.getUserInfoDetail());
                    boolean chapterRead = tempChapter.isRead();
                    //保存用户是否读过章节
                    ChapterCache.readStates.put(tempChapter.getChapterCode(), chapterRead);
                    ChapterCache.chapters.put(tempChapter.getChapterCode(), tempChapter);

                    saveChapterContent(tempChapter.getContent(), currentChapter);

                    // When auto-pay is allowed, an unread neighbour is bought. On success,
                    // confirmPurchase fetches it again and shows it a second time, now as read.
                    if (!chapterRead && canAutoPay()) {
                        confirmPurchase(direction, tempChapter.getChapterCode());
                    }
                    if ("next".equals(direction)) {
                        showNextChapter(referenceCode, tempChapter, true);
                    } else {
                        showPreviousChapter(referenceCode, tempChapter, true);
                    }
                } else if (chapterData.getResult().getRetCode().equals("2")) {
                    // For result code "2", the base class navigation methods take over instead of
                    // a downloaded chapter.
                    if ("next".equals(direction)) {
                        loadNextChapter(referenceCode);
                    } else {
                        loadPreviousChapter(referenceCode);
                    }
                }

                // The value is ignored. The subscriber below does nothing, so errors from this
                // request are dropped silently.
                return false;
            }
        }).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });

    }

    //执行章节反馈
    @Override
    public void submitFeedback(String message) {
        // The user name is sent in the form UserManager encrypts it. The answer and any error are
        // ignored apart from the view check.
        BookShelfManager.getInstance().sendFeedback(getUserId(), novelId, UserManager.getInstance().getEncryptedUserName(), message).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                if (view == null) {
                    return;
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }


    /**
     * Mode depends only on whether direction is empty: "" gives "read" and any other value gives
     * "download". Position is always "1", and the user id and novel id come from the current
     * state.
     */
    private Map<String, String> buildRequestParams(String chapterCode, String direction, String mode) {
        Map<String, String> params = new HashMap<>();
        params.put("Mode", "".equals(direction) ? "read" : "download");
        params.put("Position", "1");
        params.put("ChapterCode", chapterCode);
        params.put("Direction", direction);
        params.put("UN", getUserId());
        params.put("NovelId", novelId);
        return params;
    }
    /*
    * 把章节内容记录到文件中*/
    public void saveChapterContent(String content, Chapter currentChapter) {


        // A null chapter or empty content writes nothing, so an earlier file for that chapter
        // stays as it is.
        if (currentChapter != null && !TextUtils.isEmpty(content)) {
            String code = currentChapter.chapterCode;
            // Files are grouped by the chapter's read flag, then by novel, and each file is named
            // by chapter code.
            String path = PathConfig.BOOK_PATH + currentChapter.isRead + "/" + novelId;

            content = trimTrailingSpaces(content);
            String title = currentChapter.chapterName;
            // CRLF line breaks become a ✿ marker, so the first line can be isolated and compared
            // with the title.
            String text = content.replace("\r\n", "✿");

            if (text.contains("✿")) {
                String firstLine = text.substring(0, text.indexOf("✿"));

                // The first line is dropped only when it equals the chapter name with all spaces
                // removed from both. For example, "Chapter 1\r\n  Hello\r\n  World" with title
                // "Chapter1" becomes "✿  Hello✿  World", then "Hello✿  World".
                if (firstLine.replaceAll(" ", "").equals(title.replaceAll(" ", ""))) {
                    text = text.substring(firstLine.length());
                    // The marker that ended the title line goes too, so no empty line leads.
                    text = text.replaceFirst("^\\✿[\\s]*", "");
                }
            }

            // A marker followed by one or more whitespace characters turns back into CRLF, so the
            // example ends as "Hello\r\nWorld".
            text = text.replaceAll("\\✿[\\s]+", "\r\n");

            // A write failure is swallowed, and the caller carries on as if the file existed.
            try {
                FileUtils.writeFile(path, code, text);
            } catch (Exception e) {

            }
        }
    }


    /**
     * The readModel must be a BookReadModel, or the cast at the end throws ClassCastException.
     */
    private void updateUserFee(UserInfo info) {
        // A balance sent by the server replaces the local one. Without it, the fee of the chapter
        // in the readChapter field is subtracted locally, for example 100 minus a fee of 5 leaves
        // 95.
        if (info != null) {
            //更新用户的收费
            UserManager.getInstance().getUserInfo().userFee = info.userFee;
        } else {
            UserManager.getInstance().getUserInfo().userFee -= readChapter.getFee();
        }

        ((BookReadModel) readModel).setUserFee("" + UserManager.getInstance().getUserInfo().userFee);
    }

    /**
     * Prefers the server copy and falls back to the stored copy, which may also be null.
     */
    @Override
    public Books getBook() {
        if (book == null) {
            return localBook;
        }

        return book;
    }

    /**
     * Buys one chapter on explicit request. The signature hashes the user id, novel id, chapter
     * code and StringCipher.orderKey joined by "|", and the user id travels encrypted.
     */
    @Override
    public void unlockChapter(final String chapterCode) {
        String text = HashUtils.hash(getUserId() + "|" + novelId + "|" + chapterCode + "|"
                + StringCipher.orderKey);

        BookShelfManager.getInstance().buyChapter(text, chapterCode, novelId, StringCipher.encrypt(getUserId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                ResultData data = (ResultData) o;
                if (view == null) {
                    return;
                }

                if (data != null && data.result != null) {
                    ResultBean result = data.result;

                    // Both "1" and "11060" count as owning the chapter. The chapter is then
                    // fetched again with an empty direction, so Mode is "read", before being
                    // marked and prefetched.
                    if (result.getRetCode().equals("1") || result.getRetCode().equals("11060")) {
                        showChapter(chapterCode, "");
                        markChapterRead(readChapter.getChapterCode());
                        prepareChapter(readChapter.getChapterCode());
                    } else {
                        if (view != null) {
                            view.showMessage(result.getRetMsg());
                        }
                    }

                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }

                // Code "9999" and an unknown host count as network errors; every other failure is
                // a request error.
                if (e instanceof ApiException) {
                    if ("9999".equals(((ApiException) e).getCode())) {
                        view.showNetworkError();
                    } else {
                        view.showRequestError();
                    }
                } else if (e instanceof UnknownHostException) {
                    view.showNetworkError();
                } else {
                    view.showRequestError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Used by auto-pay for neighbours. A failure, whether a refusal or an error, gives no feedback
     * to the view.
     */
    @Override
    public void confirmPurchase(final String direction, final String chapterCode) {
        String text = HashUtils.hash(getUserId() + "|" + novelId + "|" + chapterCode + "|"
                + StringCipher.orderKey);

        BookShelfManager.getInstance().buyChapter(text, chapterCode, novelId, StringCipher.encrypt(getUserId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                ResultData data = (ResultData) o;
                if (view == null) {
                    return;
                }

                if (data != null && data.result != null) {
                    ResultBean result = data.result;

                    // Only on success is the chapter fetched again, now with its content, and
                    // shown in its direction.
                    if (result.getRetCode().equals("1") || result.getRetCode().equals("11060")) {
                        fetchChapterDetail(direction, chapterCode);
                    }

                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Asks for the chapter with an empty direction, which selects Mode "read", rather than the
     * direction it will be shown in.
     */
    private void fetchChapterDetail(final String direction, final String chapterCode) {
        Map<String, String> params = buildRequestParams(chapterCode, "", "download");

        BookShelfManager.getInstance().getChapter(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                BookChapterData chapterData = (BookChapterData) o;
                if (view == null) {
                    return;
                }

                if (chapterData != null && chapterData.getChapterDetail() != null) {
                    Chapter currentChapter = chapterData.getChapterDetail();
                    // This local shadows the field, so the chapter on screen is not replaced by
                    // the neighbour being shown.
                    ReadChapter readChapter = currentChapter.toReadChapter();
                    //更新用户余额
                    updateUserFee(chapterData.getUserInfoDetail());

                    boolean read = currentChapter.isRead();
                    //保存章节是否已读
                    ChapterCache.readStates.put(currentChapter.chapterCode, read);
                    ChapterCache.chapters.put(currentChapter.chapterCode, readChapter);

                    saveChapterContent(currentChapter.content, currentChapter);

                    if ("next".equals(direction)) {
                        showNextChapter(chapterCode, readChapter, true);
                    } else {
                        showPreviousChapter(chapterCode, readChapter, true);
                    }
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The auto-pay path of loadChapter. It differs from unlockChapter in passing the load
     * direction on to showChapter and in limiting messages.
     */
    public void payChapter(final String chapterCode, final String direction) {
        String text = HashUtils.hash(getUserId() + "|" + novelId + "|" + chapterCode + "|"
                + StringCipher.orderKey);

        BookShelfManager.getInstance().buyChapter(text, chapterCode, novelId, StringCipher.encrypt(getUserId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                ResultData data = (ResultData) o;
                if (view == null) {
                    return;
                }

                if (data != null && data.result != null) {
                    ResultBean result = data.result;

                    // On success the same chapter code is reloaded, marked read and used for
                    // prefetching, all with the code this call was given.
                    if (result.getRetCode().equals("1") || result.getRetCode().equals("11060")) {
                        showChapter(chapterCode, direction);
                        markChapterRead(chapterCode);
                        prepareChapter(chapterCode);
                    } else {
                        // A refusal is shown only when this chapter is still the one in readModel,
                        // so a purchase for a chapter the reader has left stays silent.
                        if (view != null && chapterCode.equals(readModel.getChapterCode())) {
                            view.showMessage(result.getRetMsg());
                        }
                    }

                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }

                if (e instanceof ApiException) {
                    if ("9999".equals(((ApiException) e).getCode())) {
                        view.showNetworkError();
                    } else {
                        view.showRequestError();
                    }
                } else if (e instanceof UnknownHostException) {
                    view.showNetworkError();
                } else {
                    view.showRequestError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Reloads a chapter after a purchase. Unlike loadChapter it never triggers auto-pay, never
     * marks or prefetches, and drops errors.
     */
    private void showChapter(final String chapterCode, final String direction) {

        Map<String, String> params = buildRequestParams(chapterCode, "refresh_chapter".equals(direction) ? "" : direction,
                "read");

        // The cover case matches loadChapter: a placeholder with an empty path is shown without a
        // request.
        if (chapterCode.equals(Chapter.BOOKCOVERCODE)) {

            prepareChapter(positionText);

            readModel.setCurrentPage(0);
            readChapter = createPlaceholderChapter();
            readChapter.setReadPath("");

            displayChapter(readChapter);
            view.showChapter(readChapter.getReadPath(), readChapter);
            return;
        }

        BookShelfManager.getInstance().getChapter(params).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map(new Function<BookChapterData, Boolean>() {
            @Override
            public Boolean apply(BookChapterData chapterData) throws Exception {
                if (view == null) {
                    return false;
                }

                if (chapterData != null && chapterData.getChapterDetail() != null) {
                    currentChapter = chapterData.getChapterDetail();
                    readChapter = currentChapter.toReadChapter();
                    //更新用户余额
                    updateUserFee(chapterData.getUserInfoDetail());

                    ChapterCache.chapters.put(readChapter.getChapterCode(), readChapter);
                    ChapterCache.readStates.put(readChapter.getChapterCode(), readChapter.isRead());

                    // As in loadChapter, a refresh of a still-unread chapter shows only the detail
                    // and stops.
                    if ("refresh_chapter".equals(direction)) {
                        if (!chapterData.getChapterDetail().isRead()) {
                            view.showChapterDetail(chapterData.getChapterDetail());
                            return false;
                        }

                        view.showChapterDetail(chapterData.getChapterDetail());
                    }

                    return true;
                } else if (chapterData.getResult().getRetCode().equals("2")) {
                    readChapter = createLocalChapter(chapterCode);
                    return true;
                }

                return false;
            }
        }).observeOn(Schedulers.io()).doOnNext(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) throws Exception {
                // Saving uses the currentChapter field set in the map above; the read path then
                // comes from the same chapter code and read flag.
                if (aBoolean) {
                    saveChapterContent(readChapter.getContent(), currentChapter);
                    readChapter.setReadPath(ChapterCache.getReadPath(novelId, readChapter.getChapterCode(), readChapter.getIsRead()));
                    //记录阅读章节代码
                    recordChapterRead(readChapter.getChapterCode());

                    displayChapter(readChapter);
                }
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                Boolean result = (Boolean) o;
                if (view == null || !result) {
                    return;
                }

                // A late answer is dropped when the reader has moved to another chapter in the
                // meantime, so it cannot replace the page on screen.
                if (readChapter.getChapterCode().equals(readModel.getChapterCode())) {
                    view.showChapter(readChapter.getReadPath(), readChapter);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Buys the whole book. The signature hashes the user id, novel id and orderKey joined by "|",
     * with no chapter code.
     */
    @Override
    public void resetBook(final String chapterCode, boolean withoutChapter) {
        String text = HashUtils.hash(getUserId() + "|" + novelId + "|" + StringCipher.orderKey);

        BookShelfManager.getInstance().buyBook(text, novelId, StringCipher.encrypt(getUserId())).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer() {
            @Override
            public void onNext(Object o) {
                ResultData data = (ResultData) o;
                if (data != null && data.result != null) {
                    ResultBean result = data.result;

                    // Three result codes count as success here, adding "11070" to those accepted
                    // for single chapters.
                    if (result.getRetCode().equals("1") || result.getRetCode().equals("11060")
                            || result.getRetCode().equals("11070")) {
                        // Cached chapters and read states were stored before the purchase and may
                        // be marked unread. Everything is cleared before the chapter is requested
                        // again, so the new answers refill the caches.
                        readModel.reset();
                        ChapterCache.chapters.clear();
                        ChapterCache.readStates.clear();

                        readModel.setChapterCode(chapterCode);
                        showChapter(chapterCode, "");
                        markChapterRead(chapterCode);
                        prepareChapter(chapterCode);
                    } else {
                        if (view != null) {
                            view.showMessage(result.getRetMsg());
                        }
                    }

                }
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }

                if (e instanceof ApiException) {
                    if ("9999".equals(((ApiException) e).getCode())) {
                        view.showNetworkError();
                    } else {
                        view.showRequestError();
                    }
                } else if (e instanceof UnknownHostException) {
                    view.showNetworkError();
                } else {
                    view.showRequestError();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    //获取章节列表
    @Override
    public void loadChapterList() {
        // Asks for page 1 sorted ascending with Integer.MAX_VALUE as page size, so the whole list
        // comes in one request.
        BookShelfManager.getInstance().getChapterList(novelId, "asc", 1, Integer.MAX_VALUE).map(
                new Function<ListData<Chapter>, List<Chapter>>() {
                    @Override
                    public List<Chapter> apply(ListData<Chapter> o) throws Exception {
                        return o != null ? o.list : null;
                    }
                }
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Chapter>>() {
            @Override
            public void onNext(List<Chapter> result) {
                if (view == null) {
                    return;
                }

                // The new list replaces the old one even when null or empty, and errors are
                // ignored.
                chapters = result;
                // Clearing makes getReadChapters rebuild from the new list on its next call.
                if (readChapters != null && !readChapters.isEmpty()) {
                    readChapters.clear();
                }

                view.showChapterList(chapters);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    @Override
    public void refreshBook() {
        // The short path, reloading only the list, needs both a stored book and chaptersLoaded
        // set; otherwise book info, range and list are fetched together.
        if (null != localBook && chaptersLoaded) {
            loadChapterList();
        } else {
            loadBookAndChapters();
        }
    }

    /**
     * Unlike loadBookInfo, this path does not save the book to BookShelfHelper.
     */
    private void loadBookAndChapters() {
        // The answers are taken on the main thread, where the zip below updates the view.
        Observable.zip(BookShelfManager.getInstance().getBookInfo(getUserId(), novelId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                BookShelfManager.getInstance().getChapterRange(novelId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                BookShelfManager.getInstance().getChapterList(novelId, "asc", 1, Integer.MAX_VALUE).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()),
                new Function3<Books, BaseDetailData<ChapterRange>, ListData<Chapter>, List<Chapter>>() {
                    // Runs once all three answers are in. The book is replaced and pushed to the
                    // view only when the book, its range and the view are all present, and the
                    // list goes on either way.
                    @Override
                    public List<Chapter> apply(Books books, BaseDetailData<ChapterRange> chapterRangeBaseDetailData, ListData<Chapter> chapterListData) throws Exception {
                        // 书籍信息
                        if (null != books && null != chapterRangeBaseDetailData
                                && null != chapterRangeBaseDetailData.detail && null != view) {
                            book = books;
                            book.maxChapterCode = chapterRangeBaseDetailData.detail.maxChaptercode;
                            book.minChapterCode = chapterRangeBaseDetailData.detail.minChaptercode;
                            view.updateBook(book);
                        }

                        return null != chapterListData ? chapterListData.list : null;
                    }
                }).map(new Function<List<Chapter>, List<Chapter>>() {
            @Override
            public List<Chapter> apply(List<Chapter> chapters) throws Exception {
                return chapters == null ? null : chapters;

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Chapter>>() {
            @Override
            public void onNext(List<Chapter> chapters) {
                if (view == null) {
                    return;
                }

                // A null or empty list keeps the previous chapters, yet the received value is
                // still passed to showChapterList.
                if (null != chapters && !chapters.isEmpty()) {
                    ReadChapterPresenter.this.chapters = chapters;
                    if (null != readChapters && !readChapters.isEmpty()) {
                        readChapters.clear();
                    }
                }

                view.showChapterList(chapters);
            }

            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onError(Throwable e) {
                if (view == null) {
                    return;
                }

                // A failure of any of the three requests reports an empty result through
                // showChapterList(null).
                view.showChapterList(null);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Updates the base class position fields and reloads as a refresh with refresh set to false.
     * An unread chapter then shows only its detail, and no chapter is marked read.
     */
    @Override
    public void setReadPosition(int position) {
        this.position = position;
        this.positionText = "" + position;
        loadChapter("" + position, "refresh_chapter", false);
    }

    private String getUserId() {
        return UserManager.getInstance().getUserId();
    }

    @Override
    public String trimTrailingSpaces(String str) {
        if (str == null)
            return null;
        // Strips all trailing whitespace, line breaks included. For example, "abc \r\n" becomes
        // "abc", and null stays null.
        return str.replaceAll("\\s+$", "");
    }

    /**
     * Only drops the view. Requests already running still finish, but their callbacks return early
     * at the view check.
     */
    @Override
    public void release() {
        view = null;
    }


}
