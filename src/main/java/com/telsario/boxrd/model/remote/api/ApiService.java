/*
 * Single entry point for the app's server requests. Each method forwards to a ReaderApi that
 * ApiClient creates lazily, and returns its Observable unchanged, so nothing is sent until the
 * caller subscribes. It also caches the signed-in UserInfo in memory and as JSON in
 * AppPreferences; createPayOrder reads the user id from that cache. getChargeList, getBookList and
 * searchBooks fill in or drop arguments before they call their endpoint.
 */
package com.telsario.boxrd.model.remote.api;

import android.arch.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.telsario.boxrd.exception.ApiClient;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ChapterRange;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.CommentReply;
import com.telsario.boxrd.model.bean.Community;
import com.telsario.boxrd.model.bean.CostRecord;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.model.bean.NovelParam;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.model.bean.RecommendBooks;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.model.bean.Search;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.bean.gsonData.BookChapterData;
import com.telsario.boxrd.model.bean.gsonData.OrderInfoData;
import com.telsario.boxrd.model.bean.gsonData.ResultData;
import com.telsario.boxrd.model.bean.gsonData.VersonData;
import com.telsario.boxrd.model.source.local.AppPreferences;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

/**
 * The facade the app calls for server requests; it also keeps the signed-in user.
 */
public class ApiService {
    /**
     * Eager singleton; the ReaderApi and the user are created later, on demand.
     */
    private static final ApiService INSTANCE = new ApiService();
    /**
     * Null until the first request; api() creates it once.
     */
    private ReaderApi api;
    /**
     * Preference key under which the signed-in user is stored as JSON.
     */
    private static final String USER_KEY = "user_info";
    /**
     * In-memory copy of the stored user; null until it is loaded or set.
     */
    private UserInfo userInfo;

    public static ApiService getInstance() {
        return INSTANCE;
    }

    /**
     * synchronized so that two threads making the first request together build only one ReaderApi.
     */
    private synchronized ReaderApi api() {
        if (api == null) {
            api = ApiClient.getInstance().create(ReaderApi.class);
        }
        return api;
    }

    /** The signed-in user, or null; kept in the preferences too, so it outlives a restart. */
    public UserInfo getUserInfo() {
        if (userInfo == null) {
            // Parsed from the preferences on the first call. If the result is null, the next call
            // tries again; once a user is loaded, later calls return it without reading the
            // preferences.
            userInfo = new Gson().fromJson(AppPreferences.getInstance().getString(USER_KEY), UserInfo.class);
        }
        return userInfo;
    }

    public void saveUserInfo(UserInfo userInfo) {
        // Memory and preferences are updated together, so getUserInfo answers the same user after
        // a restart.
        this.userInfo = userInfo;
        AppPreferences.getInstance().putString(USER_KEY, userInfo == null ? "" : new Gson().toJson(userInfo));
    }

    /** Forgets the cached user. */
    public void logout() {
        // Clears both the field and the stored copy through saveUserInfo; no request goes to the
        // server.
        saveUserInfo(null);
    }

    /** Logs in with a third-party identity; answers the user with its counts and balance. */
    public Observable<BaseDetailData<UserInfo>> thirdLogin(String platForm, String openId, String token, String unionId, String nickName, String userIcon) {
        // The returned user is not cached here; saveUserInfo must be called for that.
        return api().thirdLogin(platForm, openId, token, unionId, nickName, userIcon);
    }

    public Observable<BaseDetailData<UserInfo>> getMyInfo(String userId) {
        // As with thirdLogin, the answer is not cached.
        return api().getMyInfo(userId);
    }

    // Profiles, follows, fans, a user's comments, spending and read history
    /** A user's profile with counts, by userId or (userId null) userName. */
    public Observable<BaseDetailData<UserInfo>> getUserDetail(String userId, String userName) {
        return api().getUserDetail(userId, userName);
    }

    /** Sets the user's nickName, userSex or userIntroduce; answers the changed profile. */
    public Observable<BaseDetailData<UserInfo>> updateUserInfo(String userId, String key, String value) {
        // key names the one field to set and value holds its new text; each call changes a single
        // field.
        return api().updateUserInfo(userId, key, value);
    }

    public Observable<BaseDetailData<UserInfo>> uploadAvatar(String userId, String base64Png) {
        // The image travels in the request as a Base64 PNG string.
        return api().uploadAvatar(userId, base64Png);
    }

    public Observable<ListData<UserInfo>> getFollowList(String userId, int pageIndex) {
        // The paged user lists take only a pageIndex and answer one ListData page; no page size is
        // sent from here.
        return api().getFollowList(userId, pageIndex);
    }

    public Observable<ListData<UserInfo>> getFansList(String userId, int pageIndex) {
        return api().getFansList(userId, pageIndex);
    }

    public Observable<ListData<Comment>> getUserComments(String userId, int pageIndex) {
        return api().getUserComments(userId, pageIndex);
    }

    public Observable<ListData<CostRecord>> getCostRecords(String userId, int pageIndex) {
        return api().getCostRecords(userId, pageIndex);
    }

    public Observable<ListData<Books>> getReadBooks(String userName, int pageIndex) {
        // Read history is keyed by userName, not by userId like the calls above.
        return api().getReadBooks(userName, pageIndex);
    }

    // Comments, community and recommendations
    public Observable<BaseDetailData<Community>> getCommunity(String authorId, String bookId, String userId) {
        return api().getCommunity(authorId, bookId, userId);
    }

    public Observable<BaseDetailData<UserInfo>> getCommunityAuthor(String authorId, String userId) {
        return api().getCommunityAuthor(authorId, userId);
    }

    public Observable<ResultBean> followAuthor(String userId, String authorId, boolean follow) {
        // One request serves both directions, chosen by follow.
        return api().followAuthor(userId, authorId, follow);
    }

    public Observable<ListData<Comment>> getBookComments(String bookId, String userId, int pageIndex, int pageSize) {
        // Unlike the user lists, the comment lists take an explicit pageSize.
        return api().getBookComments(bookId, userId, pageIndex, pageSize);
    }

    public Observable<ResultBean> sendComment(String userId, String bookId, String message) {
        return api().sendComment(userId, bookId, message);
    }

    public Observable<ResultBean> likeComment(String userId, String commentId) {
        return api().likeComment(userId, commentId);
    }

    public Observable<BaseDetailData<Comment>> getCommentDetail(String commentId, String userId) {
        return api().getCommentDetail(commentId, userId);
    }

    public Observable<ListData<UserInfo>> getCommentGoodUsers(String commentId) {
        return api().getCommentGoodUsers(commentId);
    }

    /** Replies to the comment, or with a replyId the replies to that reply. */
    public Observable<ListData<CommentReply>> getCommentReplies(String commentId, String replyId, int pageIndex, int pageSize) {
        return api().getCommentReplies(commentId, replyId, pageIndex, pageSize);
    }

    public Observable<ResultBean> sendCommentReply(String userId, String commentId, String replyId, String message) {
        return api().sendCommentReply(userId, commentId, replyId, message);
    }

    public Observable<ListData<Books>> getRecommendBooks(String bookId, String authorId, String classId) {
        return api().getRecommendBooks(bookId, authorId, classId);
    }

    // Books, chapters, purchases, props, rewards, feedback and the shelf
    public Observable<Books> getBookInfo(String userId, String novelId) {
        // BookShelfManager.getBookInfo forwards to this same request.
        return api().getBookInfo(userId, novelId);
    }

    public Observable<BaseDetailData<ChapterRange>> getChapterRange(String novelId) {
        return api().getChapterRange(novelId);
    }

    public Observable<ListData<Chapter>> getChapterList(String novelId, String order, int pageIndex, int pageSize) {
        return api().getChapterList(novelId, order, pageIndex, pageSize);
    }

    public Observable<BookChapterData> getChapter(Map<String, String> params) {
        return api().getChapter(params);
    }

    public Observable<ResultData> buyChapter(String hash, String chapterCode, String novelId, String encryptedUserId) {
        // Purchases answer ResultData, so success is read from the retCode of its result.
        return api().buyChapter(hash, chapterCode, novelId, encryptedUserId);
    }

    public Observable<ResultData> buyBook(String hash, String novelId, String encryptedUserId) {
        return api().buyBook(hash, novelId, encryptedUserId);
    }

    public Observable<ResultBean> sendFeedback(String userId, String novelId, String userKey, String message) {
        return api().sendFeedback(userId, novelId, userKey, message);
    }

    public Observable<ListData<Books>> getLikeBooks(String novelId) {
        return api().getLikeBooks(novelId);
    }

    public Observable<ListData<Reward>> getRewards(String targetId, String type, int pageIndex, int pageSize) {
        return api().getRewards(targetId, type, pageIndex, pageSize);
    }

    public Observable<ListData<Prop>> getProps() {
        return api().getProps();
    }

    public Observable<ResultBean> giveProp(String userName, String propId, String bookId, String tag, String count) {
        // PropRepository.reward maps this answer to a boolean.
        return api().giveProp(userName, propId, bookId, tag, count);
    }

    public Observable<ResultBean> addShelfBook(String userId, String bookId) {
        // Only the server shelf changes here; BookShelfManager.addBook also updates the device
        // copy.
        return api().addShelfBook(userId, bookId);
    }

    public Observable<ListData<Books>> getShelfBooks(String userId) {
        return api().getShelfBooks(userId);
    }

    public Observable<ResultBean> removeShelfBooks(String userId, String bookIds) {
        // bookIds goes as one string; BookShelfManager.removeBook passes a single id.
        return api().removeShelfBooks(userId, bookIds);
    }

    // Recharge and membership
    public Observable<ListData<MoneyData>> getMoneyList(String type, String userId, String platform) {
        return api().getMoneyList(type, userId, platform);
    }

    /** The membership plans of a type ("member", "automember"); tag marks the screen that asks. */
    public Observable<ListData<MoneyData>> getChargeList(String type, Object tag, String payType) {
        // tag is not sent; the user id goes as null, and payType fills the platform argument of
        // getMoneyList.
        return api().getMoneyList(type, null, payType);
    }

    public Observable<OrderInfoData> createRechargeOrder(String userId, String moneyId, String payMode, String subject, String amount, String platformId) {
        return api().createRechargeOrder(userId, moneyId, payMode, subject, amount, platformId);
    }

    /** A membership order of the cached user, made for the owner's screen. */
    public Observable<OrderInfoData> createPayOrder(LifecycleOwner owner, String moneyId, String payType, String subject, String amount, String productId) {
        // Reads the userInfo field directly, without the preference load in getUserInfo, so the id
        // is null unless a user was loaded or saved earlier in this process; owner is not used.
        return api().createPayOrder(userInfo != null ? userInfo.userId : null, moneyId, payType, subject, amount, productId);
    }

    public Observable<VersonData> getVersion() {
        // The answer's updatestatus chooses between a forced update, an optional one and none.
        return api().getVersion();
    }

    // Featured lists, categories, book lists and search
    public Observable<BaseDetailData<Map<String, List<Books>>>> getFeatured() {
        // Featured books come as a map from a section key to a list of books.
        return api().getFeatured();
    }

    public Observable<ListData<RecommendBooks>> getCategories() {
        return api().getCategories();
    }

    public Observable<ListData<Books>> getBookList(NovelParam param, int pageIndex) {
        // Sends classId, updateStatus and sort with a null keyword; the param's authorId is not
        // sent.
        return api().getBookList(param.classId, param.updateStatus, param.sort, null, pageIndex);
    }

    /** Books whose title, author or tags hold the keyword. */
    public Observable<ListData<Books>> searchBooks(String keyword, int pageIndex) {
        // Uses the same endpoint as getBookList with only the keyword set, so no filters apply.
        return api().getBookList(null, null, null, keyword, pageIndex);
    }

    public Observable<ListData<Search>> getHotWords(int pageIndex) {
        // Hot words are paged like the other lists.
        return api().getHotWords(pageIndex);
    }
}
