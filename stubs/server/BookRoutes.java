// Replacement server (stands in for the app's backend at http://api.reader.example/): books, chapters and their
// purchase, gifts of props, rewards, "also liked" books, feedback and the user's shelf.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telsario.boxrd.utils.HashUtils;
import com.telsario.boxrd.utils.StringCipher;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A chapter is readable when free or bought (the chapter, or the whole book: purchases hold "bookId/chapterCode"
 * or "bookId"); purchases and gifts check and take the balance. Book and chapter refusals that the reader reads
 * from onNext are HTTP 200 results: "11010" bad hash, "11050" short balance, "11060"/"11070" bought already.
 */
class BookRoutes {
    private static final int PAGE_SIZE = 20;

    static void register(ReplacementServer s) {
        final Store st = s.store;
        Route route = new Route() {
            @Override
            public Object handle(Req q) {
                String uid = q.param("userId");
                switch (q.path) {
                    case "book/info":
                        return info(st, book(st, q.param("novelId")));
                    case "book/chapter/range": {
                        List<JsonObject> chapters = chapters(st, q.param("novelId"));
                        JsonObject range = new JsonObject();
                        range.addProperty("minChaptercode", code(chapters.get(0)));
                        range.addProperty("maxChaptercode", code(chapters.get(chapters.size() - 1)));
                        return ReplacementServer.detail(range);
                    }
                    case "book/chapter/list": {
                        List<JsonObject> list = new ArrayList<JsonObject>();
                        for (JsonObject c : chapters(st, q.param("novelId"))) {
                            c = c.deepCopy();
                            c.remove("content");
                            list.add(c);
                        }
                        if ("desc".equals(q.param("order"))) {
                            Collections.reverse(list);
                        }
                        return ReplacementServer.page(list, q.intParam("pageIndex", 1), q.intParam("pageSize", PAGE_SIZE));
                    }
                    case "book/chapter":
                        return chapter(st, q);
                    case "book/chapter/buy":
                    case "book/buy":
                        return buy(st, q);
                    case "book/feedback": {
                        if (q.param("message") == null || q.param("message").trim().isEmpty()) {
                            return ReplacementServer.result("0", "反馈内容不能为空");
                        }
                        JsonObject f = new JsonObject();
                        for (String name : new String[]{"userId", "novelId", "userKey", "message"}) {
                            f.addProperty(name, q.param(name));
                        }
                        st.feedback.add(f);
                        return ReplacementServer.ok();
                    }
                    case "book/like": {
                        // Other books, those of the same category first, then by hits.
                        final JsonObject book = book(st, q.param("novelId"));
                        List<JsonObject> list = new ArrayList<JsonObject>();
                        for (JsonElement e : st.seed.getAsJsonArray("books")) {
                            if (!e.equals(book)) {
                                list.add(e.getAsJsonObject());
                            }
                        }
                        Collections.sort(list, new Comparator<JsonObject>() {
                            @Override
                            public int compare(JsonObject a, JsonObject b) {
                                int byClass = Boolean.compare(sameClass(b, book), sameClass(a, book));
                                return byClass != 0 ? byClass : b.get("hits").getAsInt() - a.get("hits").getAsInt();
                            }
                        });
                        return ReplacementServer.page(list, 1, PAGE_SIZE);
                    }
                    case "reward/list":
                        return ReplacementServer.page(rewards(st, q.param("targetId"), "reward_launch_type_author".equals(q.param("type"))),
                                q.intParam("pageIndex", 1), q.intParam("pageSize", PAGE_SIZE));
                    case "prop/list": {
                        List<JsonElement> props = new ArrayList<JsonElement>();
                        for (JsonElement p : st.seed.getAsJsonArray("props")) {
                            props.add(p);
                        }
                        return CommentRoutes.all(props);
                    }
                    case "prop/reward":
                        return give(st, q);
                    case "shelf/add":
                        book(st, q.param("bookId"));
                        Store.set(st.shelves, login(st, uid)).add(q.param("bookId"));
                        return ReplacementServer.ok();
                    case "shelf/remove":
                        Set<String> shelf = Store.set(st.shelves, login(st, uid));
                        for (String id : q.param("bookIds").split(",")) {
                            shelf.remove(id.trim());
                        }
                        return ReplacementServer.ok();
                    default: {
                        // shelf/list
                        List<JsonObject> books = new ArrayList<JsonObject>();
                        for (String id : Store.set(st.shelves, login(st, uid))) {
                            books.add(info(st, book(st, id)));
                        }
                        return CommentRoutes.all(books);
                    }
                }
            }
        };
        for (String path : new String[]{"book/info", "book/chapter/range", "book/chapter/list", "book/chapter", "book/chapter/buy",
                "book/buy", "book/feedback", "book/like", "reward/list", "prop/list", "prop/reward", "shelf/add", "shelf/remove",
                "shelf/list"}) {
            s.route(path, route);
        }
    }

    /** A chapter by ChapterCode, or with Direction "next"/"pre" the one after/before it; "2" when there is none. */
    private static Object chapter(Store st, Req q) {
        String bookId = q.param("NovelId");
        List<JsonObject> chapters = chapters(st, bookId);
        int i = 0;
        while (i < chapters.size() && !code(chapters.get(i)).equals(q.param("ChapterCode"))) {
            i++;
        }
        if (i < chapters.size()) {
            i += "next".equals(q.param("Direction")) ? 1 : "pre".equals(q.param("Direction")) ? -1 : 0;
        }
        if (i < 0 || i >= chapters.size()) {
            return ReplacementServer.resultData("2", "没有这个章节");
        }
        JsonObject user = st.users.get(q.param("UN"));
        JsonObject answer = ReplacementServer.resultData("1", "成功");
        answer.add("chapterDetail", view(chapters.get(i), readable(st, user, bookId, chapters.get(i))));
        if (user != null) {
            Store.set(st.reads, q.param("UN")).add(bookId);
            answer.add("userInfoDetail", user);
        }
        return answer;
    }

    /** Buys a chapter (param chapterCode) or the whole book; the user id comes encrypted, the hash as the app makes it. */
    private static Object buy(Store st, Req q) {
        String uid = decrypt(q.param("userId"));
        JsonObject user = st.users.get(login(st, uid));
        String bookId = q.param("novelId");
        JsonObject book = book(st, bookId);
        String code = q.param("chapterCode");
        String item = code == null ? bookId : bookId + "/" + code;
        if (!HashUtils.hash(uid + "|" + item.replace('/', '|') + "|" + StringCipher.orderKey).equals(q.param("hash"))) {
            return ReplacementServer.resultData("11010", "校验失败");
        }
        int fee;
        if (code == null) {
            if (Store.set(st.purchases, uid).contains(bookId)) {
                return ReplacementServer.resultData("11070", "已购买全本");
            }
            if (!book.has("totalFee")) {
                return ReplacementServer.resultData("11080", "本书不支持全本购买");
            }
            fee = book.get("totalFee").getAsInt();
        } else {
            JsonObject chapter = null;
            for (JsonObject c : chapters(st, bookId)) {
                chapter = code(c).equals(code) ? c : chapter;
            }
            if (chapter == null) {
                throw new Fail(404, "10360", "章节不存在");
            }
            if (readable(st, user, bookId, chapter)) {
                return ReplacementServer.resultData("11060", "已购买");
            }
            fee = chapter.get("fee").getAsInt();
        }
        if (!pay(user, fee)) {
            return ReplacementServer.resultData("11050", "余额不足，请充值");
        }
        Store.set(st.purchases, uid).add(item);
        return ReplacementServer.resultData("1", "购买成功");
    }

    /** Gives count props of propId to the book: takes the balance, adds a reward and a comment that shows the gift. */
    private static Object give(Store st, Req q) {
        JsonObject user = ProfileRoutes.user(st, q);
        JsonObject book = book(st, q.param("bookId"));
        JsonObject prop = st.find("props", "propId", q.param("propId"));
        int count = q.intParam("count", 0);
        if (prop == null || count < 1) {
            throw new Fail(400, "400", "道具不存在");
        }
        int fee = prop.get("propFee").getAsInt() * count;
        if (!pay(user, fee)) {
            throw new Fail(400, "11050", "余额不足，请充值");
        }
        JsonObject reward = new JsonObject();
        for (String f : new String[]{"userId", "nickName", "userIcon"}) {
            reward.add(f, user.get(f));
        }
        reward.addProperty("rewardFee", String.valueOf(fee));
        JsonObject rewards = st.seed.getAsJsonObject("rewards");
        if (!rewards.has(q.param("bookId"))) {
            rewards.add(q.param("bookId"), new JsonArray());
        }
        rewards.getAsJsonArray(q.param("bookId")).add(reward);
        CommentRoutes.add(st, user, book, "送出" + count + "个" + prop.get("propName").getAsString(), count).add("propsName", prop.get("propName"));
        return ReplacementServer.ok();
    }

    private static boolean pay(JsonObject user, int fee) {
        int balance = user.get("userFee").getAsInt();
        if (fee > balance) {
            return false;
        }
        user.addProperty("userFee", balance - fee);
        return true;
    }

    /** The rewards of a book (or of all an author's books), one per user with the sum, largest first. */
    private static List<JsonObject> rewards(Store st, String targetId, boolean author) {
        Map<String, JsonObject> byUser = new LinkedHashMap<String, JsonObject>();
        for (Map.Entry<String, JsonElement> e : st.seed.getAsJsonObject("rewards").entrySet()) {
            JsonObject book = st.find("books", "bookId", e.getKey());
            if (!(author ? book.get("authorId").getAsString() : e.getKey()).equals(targetId)) {
                continue;
            }
            for (JsonElement r : e.getValue().getAsJsonArray()) {
                String userId = r.getAsJsonObject().get("userId").getAsString();
                JsonObject sum = byUser.get(userId);
                if (sum == null) {
                    byUser.put(userId, r.getAsJsonObject().deepCopy());
                } else {
                    sum.addProperty("rewardFee", String.valueOf(sum.get("rewardFee").getAsInt() + r.getAsJsonObject().get("rewardFee").getAsInt()));
                }
            }
        }
        List<JsonObject> list = new ArrayList<JsonObject>(byUser.values());
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return b.get("rewardFee").getAsInt() - a.get("rewardFee").getAsInt();
            }
        });
        return list;
    }

    /** The book's info with its counts: comments, rewards (sum) and chapters. */
    private static JsonObject info(Store st, JsonObject book) {
        String bookId = book.get("bookId").getAsString();
        book = book.deepCopy();
        int fee = 0;
        for (JsonObject r : rewards(st, bookId, false)) {
            fee += r.get("rewardFee").getAsInt();
        }
        book.addProperty("commentCount", String.valueOf(CommentRoutes.bookComments(st, bookId, null).size()));
        book.addProperty("rewardFee", String.valueOf(fee));
        book.addProperty("chapterCount", chapters(st, bookId).size());
        return book;
    }

    private static JsonObject book(Store st, String bookId) {
        JsonObject book = st.find("books", "bookId", bookId);
        if (book == null) {
            throw new Fail(404, "10392", "该书已下架");
        }
        return book;
    }

    private static List<JsonObject> chapters(Store st, String bookId) {
        book(st, bookId);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonElement e : st.seed.getAsJsonObject("chapters").getAsJsonArray(bookId)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String code(JsonObject chapter) {
        return chapter.get("chapterCode").getAsString();
    }

    private static boolean readable(Store st, JsonObject user, String bookId, JsonObject chapter) {
        Set<String> bought = user == null ? Collections.<String>emptySet() : Store.set(st.purchases, user.get("userId").getAsString());
        return chapter.get("fee").getAsInt() == 0 || bought.contains(bookId) || bought.contains(bookId + "/" + code(chapter));
    }

    /** The chapter with isRead "1"/"0"; the text only when readable. */
    private static JsonObject view(JsonObject chapter, boolean readable) {
        JsonObject c = chapter.deepCopy();
        c.addProperty("isRead", readable ? "1" : "0");
        if (!readable) {
            c.remove("content");
        }
        return c;
    }

    private static boolean sameClass(JsonObject a, JsonObject b) {
        return a.get("classId").equals(b.get("classId"));
    }

    /** The signed-in user's id; the request needs one. */
    static String login(Store st, String uid) {
        if (uid == null || !st.users.containsKey(uid)) {
            throw new Fail(401, "401", "请先登录");
        }
        return uid;
    }

    /** Reverses StringCipher.encrypt (Base64, XOR with each byte of the login key, Base64). */
    private static String decrypt(String text) {
        try {
            byte[] b = Base64.getDecoder().decode(text);
            for (int i = 0; i < b.length; i++) {
                for (byte k : StringCipher.loginKey.getBytes(StandardCharsets.UTF_8)) {
                    b[i] ^= k;
                }
            }
            return new String(Base64.getDecoder().decode(new String(b, StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            return "";
        }
    }
}
