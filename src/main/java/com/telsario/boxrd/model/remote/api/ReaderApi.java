/*
 * Maps each server call to a Retrofit method returning an RxJava Observable, so no request is sent
 * until something subscribes, and each new subscription sends it again. Paths have no leading
 * slash and are resolved against the base URL the Retrofit instance is built with. GET methods put
 * their arguments in the query string, while methods marked FormUrlEncoded send theirs as a form
 * body under the given field names. Responses are parsed into the bean types, most of them wrapped
 * in BaseDetailData for one object or ListData for a page of items.
 */
package com.telsario.boxrd.model.remote.api;

import com.telsario.boxrd.model.bean.Books;
import com.telsario.boxrd.model.bean.Chapter;
import com.telsario.boxrd.model.bean.ChapterRange;
import com.telsario.boxrd.model.bean.Comment;
import com.telsario.boxrd.model.bean.CommentReply;
import com.telsario.boxrd.model.bean.Community;
import com.telsario.boxrd.model.bean.CostRecord;
import com.telsario.boxrd.model.bean.ListData;
import com.telsario.boxrd.model.bean.MoneyData;
import com.telsario.boxrd.model.bean.Prop;
import com.telsario.boxrd.model.bean.RecommendBooks;
import com.telsario.boxrd.model.bean.ResultBean;
import com.telsario.boxrd.model.bean.Reward;
import com.telsario.boxrd.model.bean.Search;
import com.telsario.boxrd.model.bean.UserInfo;
import com.telsario.boxrd.model.bean.gsonData.BaseDetailData;
import com.telsario.boxrd.model.bean.gsonData.BookChapterData;
import com.telsario.boxrd.model.bean.gsonData.OrderInfoData;
import com.telsario.boxrd.model.bean.gsonData.ResultData;
import com.telsario.boxrd.model.bean.gsonData.VersonData;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import java.util.List;
import java.util.Map;

/**
 * The server's endpoints (Retrofit), reached through {@link ApiService}.
 */
public interface ReaderApi {

    // Third-party login (server: AccountRoutes): finds or creates the user of platForm + openId
    @FormUrlEncoded
    @POST("user/thirdLogin")
    Observable<BaseDetailData<UserInfo>> thirdLogin(@Field("platForm") String platForm, @Field("openId") String openId, @Field("token") String token, @Field("unionId") String unionId, @Field("nickName") String nickName, @Field("userIcon") String userIcon);

    /** The user's own info: profile, counts, balance and membership (server: AccountRoutes). */
    @GET("user/info")
    Observable<BaseDetailData<UserInfo>> getMyInfo(@Query("userId") String userId);

    // Profiles, follows, fans, a user's comments, spending and read history (server: ProfileRoutes);
    // the user is named by userId or userName
    @GET("user/detail")
    Observable<BaseDetailData<UserInfo>> getUserDetail(@Query("userId") String userId, @Query("userName") String userName);

    /**
     * Changes one profile property per call: key names the property and value carries its new
     * text, both as plain form fields, and the reply is parsed as a UserInfo.
     */
    @FormUrlEncoded
    @POST("user/update")
    Observable<BaseDetailData<UserInfo>> updateUserInfo(@Field("userId") String userId, @Field("key") String key, @Field("value") String value);

    /**
     * The image is sent as text in an ordinary form field, not as a multipart file, so the whole
     * encoded image sits in the URL-encoded request body.
     */
    @FormUrlEncoded
    @POST("user/avatar")
    Observable<BaseDetailData<UserInfo>> uploadAvatar(@Field("userId") String userId, @Field("avatar") String base64Png);

    /**
     * This list and the next four are paged by pageIndex alone, with no page size sent, so the
     * server decides how many items a page holds.
     */
    @GET("user/follow/list")
    Observable<ListData<UserInfo>> getFollowList(@Query("userId") String userId, @Query("pageIndex") int pageIndex);

    @GET("user/fans/list")
    Observable<ListData<UserInfo>> getFansList(@Query("userId") String userId, @Query("pageIndex") int pageIndex);

    @GET("user/comment/list")
    Observable<ListData<Comment>> getUserComments(@Query("userId") String userId, @Query("pageIndex") int pageIndex);

    @GET("user/cost/list")
    Observable<ListData<CostRecord>> getCostRecords(@Query("userId") String userId, @Query("pageIndex") int pageIndex);

    /**
     * Unlike the lists above, the user is named here by userName, not userId.
     */
    @GET("user/read/list")
    Observable<ListData<Books>> getReadBooks(@Query("userName") String userName, @Query("pageIndex") int pageIndex);

    // Comments, community and recommendations (server: CommentRoutes)
    @GET("community/info")
    Observable<BaseDetailData<Community>> getCommunity(@Query("authorId") String authorId, @Query("bookId") String bookId, @Query("userId") String userId);

    @GET("community/author")
    Observable<BaseDetailData<UserInfo>> getCommunityAuthor(@Query("authorId") String authorId, @Query("userId") String userId);

    /**
     * The boolean follow goes into the form as the text true or false, and the reply is a bare
     * ResultBean with no payload type.
     */
    @FormUrlEncoded
    @POST("community/follow")
    Observable<ResultBean> followAuthor(@Field("userId") String userId, @Field("authorId") String authorId, @Field("follow") boolean follow);

    /**
     * BookDetailPresenter asks for page 1 with pageSize 5 to fill the detail screen's comment
     * list.
     */
    @GET("comment/list")
    Observable<ListData<Comment>> getBookComments(@Query("bookId") String bookId, @Query("userId") String userId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    @FormUrlEncoded
    @POST("comment/add")
    Observable<ResultBean> sendComment(@Field("userId") String userId, @Field("bookId") String bookId, @Field("message") String message);

    /**
     * Takes no flag, unlike followAuthor; BookDetailPresenter treats a retCode of "1" as success
     * and shows retMsg otherwise.
     */
    @FormUrlEncoded
    @POST("comment/good")
    Observable<ResultBean> likeComment(@Field("userId") String userId, @Field("commentId") String commentId);

    @GET("comment/detail")
    Observable<BaseDetailData<Comment>> getCommentDetail(@Query("commentId") String commentId, @Query("userId") String userId);

    @GET("comment/good/users")
    Observable<ListData<UserInfo>> getCommentGoodUsers(@Query("commentId") String commentId);

    /**
     * Both commentId and replyId are sent, and the replies come back as CommentReply items paged
     * by pageIndex and pageSize.
     */
    @GET("comment/reply/list")
    Observable<ListData<CommentReply>> getCommentReplies(@Query("commentId") String commentId, @Query("replyId") String replyId, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Like getCommentReplies, it carries both commentId and replyId alongside the message text.
     */
    @FormUrlEncoded
    @POST("comment/reply/add")
    Observable<ResultBean> sendCommentReply(@Field("userId") String userId, @Field("commentId") String commentId, @Field("replyId") String replyId, @Field("message") String message);

    /**
     * Any of the three ids may be null, because Retrofit leaves a null query value out of the URL.
     */
    @GET("recommend/books")
    Observable<ListData<Books>> getRecommendBooks(@Query("bookId") String bookId, @Query("authorId") String authorId, @Query("classId") String classId);

    // Books, chapters, purchases, props, rewards, feedback and the shelf (server: BookRoutes)
    @GET("book/info")
    Observable<Books> getBookInfo(@Query("userId") String userId, @Query("novelId") String novelId);

    /**
     * From here the book id travels as novelId, while the comment, recommend and shelf calls name
     * it bookId; BookDetailPresenter passes the same value to both kinds.
     */
    @GET("book/chapter/range")
    Observable<BaseDetailData<ChapterRange>> getChapterRange(@Query("novelId") String novelId);

    /**
     * order is free text; BookDetailPresenter sends "asc" with page 1 and pageSize 5 for the
     * chapter preview on its detail screen.
     */
    @GET("book/chapter/list")
    Observable<ListData<Chapter>> getChapterList(@Query("novelId") String novelId, @Query("order") String order, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /** Keys Mode, Position, ChapterCode, Direction ("", "next" or "pre"), UN (userId) and NovelId. */
    @GET("book/chapter")
    Observable<BookChapterData> getChapter(@QueryMap Map<String, String> params);

    /** userId is StringCipher-encrypted; hash is HashUtils.hash(userId|novelId|chapterCode|orderKey). */
    @FormUrlEncoded
    @POST("book/chapter/buy")
    Observable<ResultData> buyChapter(@Field("hash") String hash, @Field("chapterCode") String chapterCode, @Field("novelId") String novelId, @Field("userId") String userId);

    /** As buyChapter, hash without the chapter code. */
    @FormUrlEncoded
    @POST("book/buy")
    Observable<ResultData> buyBook(@Field("hash") String hash, @Field("novelId") String novelId, @Field("userId") String userId);

    @FormUrlEncoded
    @POST("book/feedback")
    Observable<ResultBean> sendFeedback(@Field("userId") String userId, @Field("novelId") String novelId, @Field("userKey") String userKey, @Field("message") String message);

    /**
     * Takes only novelId; BookDetailPresenter hides its also-liked row when the returned list is
     * empty.
     */
    @GET("book/like")
    Observable<ListData<Books>> getLikeBooks(@Query("novelId") String novelId);

    /** type: "reward_launch_type_book" or "reward_launch_type_author" (targetId is then the authorId). */
    @GET("reward/list")
    Observable<ListData<Reward>> getRewards(@Query("targetId") String targetId, @Query("type") String type, @Query("pageIndex") int pageIndex, @Query("pageSize") int pageSize);

    /**
     * Sends no query of its own; BookDetailPresenter shows whatever list comes back.
     */
    @GET("prop/list")
    Observable<ListData<Prop>> getProps();

    /**
     * Every field here is a String, count included, and the giver is named by userName rather than
     * userId, so a caller holding a number must turn it into text first.
     */
    @FormUrlEncoded
    @POST("prop/reward")
    Observable<ResultBean> giveProp(@Field("userName") String userName, @Field("propId") String propId, @Field("bookId") String bookId, @Field("tag") String tag, @Field("count") String count);

    /**
     * Adds one book per call, while removeShelfBooks takes several at once.
     */
    @FormUrlEncoded
    @POST("shelf/add")
    Observable<ResultBean> addShelfBook(@Field("userId") String userId, @Field("bookId") String bookId);

    /**
     * Takes no page index, unlike the other lists.
     */
    @GET("shelf/list")
    Observable<ListData<Books>> getShelfBooks(@Query("userId") String userId);

    /** bookIds: one or more, comma-separated. */
    @FormUrlEncoded
    @POST("shelf/remove")
    Observable<ResultBean> removeShelfBooks(@Field("userId") String userId, @Field("bookIds") String bookIds);

    // Recharge and membership (server: PayRoutes); amounts are in fen
    /** type: "recharge" (platform: the pay way), "member" or "automember". */
    @GET("pay/money/list")
    Observable<ListData<MoneyData>> getMoneyList(@Query("type") String type, @Query("userId") String userId, @Query("platform") String platform);

    /**
     * amount and the ids are Strings, so the caller formats the fen value as text; the reply is an
     * OrderInfoData rather than a ResultBean.
     */
    @FormUrlEncoded
    @POST("pay/recharge/order")
    Observable<OrderInfoData> createRechargeOrder(@Field("userId") String userId, @Field("moneyId") String moneyId, @Field("payMode") String payMode, @Field("subject") String subject, @Field("amount") String amount, @Field("platformId") String platformId);

    /**
     * Shares the path prefix with createRechargeOrder, but names its fields payType and productId
     * where that call uses payMode and platformId.
     */
    @FormUrlEncoded
    @POST("pay/member/order")
    Observable<OrderInfoData> createPayOrder(@Field("userId") String userId, @Field("moneyId") String moneyId, @Field("payType") String payType, @Field("subject") String subject, @Field("amount") String amount, @Field("productId") String productId);

    // The latest version, offered to a client whose User-Agent names an older one (server: HomeRoutes)
    @GET("app/version")
    Observable<VersonData> getVersion();

    // Featured lists, categories, book lists and search (server: ListRoutes)
    /** The featured lists: title -> books, in order. */
    @GET("book/featured")
    Observable<BaseDetailData<Map<String, List<Books>>>> getFeatured();

    /** The categories as category rows (type 2) with their first book's title and cover. */
    @GET("book/class/list")
    Observable<ListData<RecommendBooks>> getCategories();

    /** Books matching every given filter; sort "hits" puts the most read first, "update" the latest updated. */
    @GET("book/list")
    Observable<ListData<Books>> getBookList(@Query("classId") String classId, @Query("updateStatus") String updateStatus, @Query("sort") String sort, @Query("keyword") String keyword, @Query("pageIndex") int pageIndex);

    /**
     * Paged by pageIndex alone, like the profile lists.
     */
    @GET("search/hot")
    Observable<ListData<Search>> getHotWords(@Query("pageIndex") int pageIndex);
}
