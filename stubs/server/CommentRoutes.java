// Replacement server (stands in for the app's backend at http://api.reader.example/): comments and their
// replies and likes, authors' communities with following, and the recommendations after a book's last chapter.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Set;

class CommentRoutes {
    private static final int PAGE_SIZE = 10;

    static void register(ReplacementServer s) {
        final Store st = s.store;
        // Seed comments name their likers; counts are kept from the stored likes and replies.
        for (JsonObject c : st.comments) {
            Set<String> likes = Store.set(st.likes, str(c, "commentId"));
            JsonElement users = c.remove("goodUsers");
            if (users != null) {
                for (JsonElement u : users.getAsJsonArray()) {
                    likes.add(u.getAsString());
                }
            }
            c.addProperty("goodCount", String.valueOf(likes.size()));
            c.addProperty("replyCount", String.valueOf(replies(st, str(c, "commentId"), null).size()));
        }
        Route route = new Route() {
            @Override
            public Object handle(Req q) {
                String uid = q.param("userId");
                switch (q.path) {
                    case "comment/list":
                        return ReplacementServer.page(bookComments(st, q.param("bookId"), uid),
                                q.intParam("pageIndex", 1), q.intParam("pageSize", PAGE_SIZE));
                    case "comment/detail":
                        return ReplacementServer.detail(viewed(st, comment(st, q.param("commentId")), uid));
                    case "comment/add": {
                        JsonObject book = st.find("books", "bookId", q.param("bookId"));
                        if (book == null) {
                            throw new Fail(404, "10360", "书籍不存在");
                        }
                        add(st, st.users.get(BookRoutes.login(st, uid)), book, text(q), 0);
                        return ReplacementServer.ok();
                    }
                    case "comment/good": {
                        JsonObject c = comment(st, q.param("commentId"));
                        Set<String> likes = Store.set(st.likes, str(c, "commentId"));
                        if (!likes.add(BookRoutes.login(st, uid))) {
                            return ReplacementServer.result("0", "已经赞过了");
                        }
                        c.addProperty("goodCount", String.valueOf(likes.size()));
                        return ReplacementServer.ok();
                    }
                    case "comment/good/users": {
                        List<JsonObject> users = new ArrayList<JsonObject>();
                        for (String id : Store.set(st.likes, str(comment(st, q.param("commentId")), "commentId"))) {
                            users.add(ProfileRoutes.profile(st, st.user(id)));
                        }
                        return all(users);
                    }
                    case "comment/reply/list": {
                        List<JsonObject> list = replies(st, q.param("commentId"), q.param("replyId"));
                        if (q.param("replyId") == null) {
                            for (int i = 0; i < list.size(); i++) {
                                JsonObject r = list.get(i).deepCopy();
                                r.add("replies", ReplacementServer.GSON.toJsonTree(replies(st, str(r, "commentId"), str(r, "id"))));
                                list.set(i, r);
                            }
                        }
                        return ReplacementServer.page(list, q.intParam("pageIndex", 1), q.intParam("pageSize", PAGE_SIZE));
                    }
                    case "comment/reply/add": {
                        JsonObject user = st.users.get(BookRoutes.login(st, uid));
                        JsonObject c = comment(st, q.param("commentId"));
                        JsonObject r = new JsonObject();
                        r.addProperty("id", st.nextId());
                        r.addProperty("commentId", str(c, "commentId"));
                        r.addProperty("parentId", q.param("replyId"));
                        r.addProperty("userId", uid);
                        r.addProperty("nickname", str(user, "nickName"));
                        r.addProperty("userIcon", str(user, "userIcon"));
                        r.addProperty("message", text(q));
                        r.addProperty("addTime", now());
                        st.replies.add(r);
                        c.addProperty("replyCount", String.valueOf(replies(st, str(c, "commentId"), null).size()));
                        return ReplacementServer.ok();
                    }
                    case "community/info": {
                        JsonObject community = new JsonObject();
                        community.add("authorInfo", author(st, q.param("authorId"), uid));
                        JsonArray books = new JsonArray();
                        for (JsonElement e : st.seed.getAsJsonArray("books")) {
                            JsonObject b = e.getAsJsonObject();
                            if (str(b, "authorId").equals(q.param("authorId"))) {
                                b = b.deepCopy();
                                List<JsonObject> comments = bookComments(st, str(b, "bookId"), uid);
                                b.addProperty("commentCount", String.valueOf(comments.size()));
                                b.add("commentListData", ReplacementServer.page(comments, 1, PAGE_SIZE));
                                // The book the community was opened from comes first.
                                if (str(b, "bookId").equals(q.param("bookId"))) {
                                    JsonArray first = new JsonArray();
                                    first.add(b);
                                    first.addAll(books);
                                    books = first;
                                } else {
                                    books.add(b);
                                }
                            }
                        }
                        community.add("bookList", books);
                        return ReplacementServer.detail(community);
                    }
                    case "community/author":
                        return ReplacementServer.detail(author(st, q.param("authorId"), uid));
                    case "community/follow": {
                        Set<String> follows = Store.set(st.follows, BookRoutes.login(st, uid));
                        if (Boolean.parseBoolean(q.param("follow"))) {
                            follows.add(q.param("authorId"));
                        } else {
                            follows.remove(q.param("authorId"));
                        }
                        return ReplacementServer.ok();
                    }
                    default: {
                        // recommend/books: other books of the same category or author.
                        List<JsonObject> books = new ArrayList<JsonObject>();
                        for (JsonElement e : st.seed.getAsJsonArray("books")) {
                            JsonObject b = e.getAsJsonObject();
                            if (!str(b, "bookId").equals(q.param("bookId"))
                                    && (str(b, "classId").equals(q.param("classId")) || str(b, "authorId").equals(q.param("authorId")))) {
                                books.add(b);
                            }
                        }
                        return all(books);
                    }
                }
            }
        };
        for (String path : new String[]{"comment/list", "comment/detail", "comment/add", "comment/good", "comment/good/users",
                "comment/reply/list", "comment/reply/add", "community/info", "community/author", "community/follow",
                "recommend/books"}) {
            s.route(path, route);
        }
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Adds a comment of the user on the book; props: how many props it gives. */
    static JsonObject add(Store st, JsonObject user, JsonObject book, String message, int props) {
        JsonObject c = new JsonObject();
        c.addProperty("commentId", st.nextId());
        c.addProperty("novelId", str(book, "bookId"));
        c.addProperty("novelName", str(book, "bookTitle"));
        c.addProperty("author", str(book, "author"));
        c.addProperty("largeCover", str(book, "largeCover"));
        c.addProperty("userId", str(user, "userId"));
        c.addProperty("nickName", str(user, "nickName"));
        c.addProperty("userIcon", str(user, "userIcon"));
        c.addProperty("userType", "normal");
        c.addProperty("message", message);
        c.addProperty("addTime", now());
        c.addProperty("goodCount", "0");
        c.addProperty("replyCount", "0");
        c.addProperty("propsCount", props);
        st.comments.add(c);
        return c;
    }

    private static String text(Req q) {
        String message = q.param("message");
        if (message == null || message.trim().isEmpty()) {
            throw new Fail(400, "400", "内容不能为空");
        }
        return message;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static JsonObject comment(Store st, String id) {
        for (JsonObject c : st.comments) {
            if (str(c, "commentId").equals(id)) {
                return c;
            }
        }
        throw new Fail(404, "404", "评论不存在");
    }

    /** The comment as this user sees it: goodStatus "yes" once the user liked it. */
    private static JsonObject viewed(Store st, JsonObject c, String uid) {
        c = c.deepCopy();
        c.addProperty("goodStatus", Store.set(st.likes, str(c, "commentId")).contains(uid) ? "yes" : "no");
        return c;
    }

    /** A book's comments, newest first. */
    static List<JsonObject> bookComments(Store st, String bookId, String uid) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : st.comments) {
            if (str(c, "novelId").equals(bookId)) {
                list.add(viewed(st, c, uid));
            }
        }
        Collections.reverse(list);
        return list;
    }

    /** Replies to the comment (parentId null) or to one of its replies, oldest first. */
    private static List<JsonObject> replies(Store st, String commentId, String parentId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject r : st.replies) {
            if (str(r, "commentId").equals(commentId) && str(r, "parentId").equals(parentId == null ? "" : parentId)) {
                list.add(r);
            }
        }
        return list;
    }

    /** The author's public profile, with "single" as followerStatus when the user follows them, else "none". */
    private static JsonObject author(Store st, String authorId, String uid) {
        JsonObject a = st.users.get(authorId);
        if (a == null) {
            throw new Fail(404, "404", "作者不存在");
        }
        a = ProfileRoutes.profile(st, a);
        a.addProperty("followerStatus", uid != null && Store.set(st.follows, uid).contains(authorId) ? "single" : "none");
        return a;
    }

    static JsonObject all(List<?> list) {
        return ReplacementServer.page(list, 1, Math.max(1, list.size()));
    }
}
