// Replacement server (stands in for the app's backend at http://api.reader.example/): profiles, profile
// changes, follows, fans, a user's comments, spending records and read history.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The user is named by param userId or userName; lists come newest first (fans unordered), 20 a page. */
class ProfileRoutes {
    private static final int PAGE_SIZE = 20;

    static void register(final ReplacementServer s) {
        final Store store = s.store;
        s.route("user/detail", new Route() {
            @Override
            public Object handle(Req req) {
                return ReplacementServer.detail(profile(store, user(store, req)));
            }
        });
        s.route("user/update", new Route() {
            @Override
            public Object handle(Req req) {
                JsonObject u = user(store, req);
                String key = req.param("key");
                String value = req.param("value") == null ? "" : req.param("value").trim();
                boolean valid = "nickName".equals(key) ? !value.isEmpty() && value.length() <= 7
                        : "userSex".equals(key) ? value.equals("male") || value.equals("female")
                        : "userIntroduce".equals(key) && value.length() <= 140;
                if (!valid) {
                    throw new Fail(400, "400", value.isEmpty() && "nickName".equals(key) ? "昵称不能为空" : "资料格式不正确");
                }
                u.addProperty(key, value);
                return ReplacementServer.detail(profile(store, u));
            }
        });
        s.route("user/avatar", new Route() {
            @Override
            public Object handle(Req req) {
                JsonObject u = user(store, req);
                String png = req.param("avatar");
                try {
                    Base64.getDecoder().decode(png);
                } catch (RuntimeException e) {
                    throw new Fail(400, "400", "头像格式不正确");
                }
                u.addProperty("userIcon", "data:image/png;base64," + png);
                return ReplacementServer.detail(profile(store, u));
            }
        });
        s.route("user/follow/list", new Route() {
            @Override
            public Object handle(Req req) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (String id : Store.set(store.follows, id(user(store, req)))) {
                    list.add(profile(store, store.user(id)));
                }
                Collections.reverse(list);
                return page(list, req);
            }
        });
        s.route("user/fans/list", new Route() {
            @Override
            public Object handle(Req req) {
                String userId = id(user(store, req));
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (Map.Entry<String, Set<String>> e : store.follows.entrySet()) {
                    if (e.getValue().contains(userId)) {
                        list.add(profile(store, store.user(e.getKey())));
                    }
                }
                return page(list, req);
            }
        });
        s.route("user/comment/list", new Route() {
            @Override
            public Object handle(Req req) {
                return page(comments(store, id(user(store, req))), req);
            }
        });
        s.route("user/read/list", new Route() {
            @Override
            public Object handle(Req req) {
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (String bookId : Store.set(store.reads, id(user(store, req)))) {
                    list.add(store.find("books", "bookId", bookId));
                }
                Collections.reverse(list);
                return page(list, req);
            }
        });
        s.route("user/cost/list", new Route() {
            @Override
            public Object handle(Req req) {
                String userId = id(user(store, req));
                List<JsonObject> list = new ArrayList<JsonObject>();
                for (String item : Store.set(store.purchases, userId)) {
                    String[] ids = item.split("/");
                    JsonObject book = store.find("books", "bookId", ids[0]);
                    if (ids.length == 1) {
                        list.add(cost(book, "全本", book.get("totalFee").getAsInt()));
                        continue;
                    }
                    for (JsonElement e : store.seed.getAsJsonObject("chapters").getAsJsonArray(ids[0])) {
                        JsonObject chapter = e.getAsJsonObject();
                        if (chapter.get("chapterCode").getAsString().equals(ids[1])) {
                            list.add(cost(book, chapter.get("chapterName").getAsString(), chapter.get("fee").getAsInt()));
                        }
                    }
                }
                for (Map.Entry<String, JsonElement> e : store.seed.getAsJsonObject("rewards").entrySet()) {
                    for (JsonElement r : e.getValue().getAsJsonArray()) {
                        if (userId.equals(r.getAsJsonObject().get("userId").getAsString())) {
                            list.add(cost(store.find("books", "bookId", e.getKey()), "打赏", r.getAsJsonObject().get("rewardFee").getAsInt()));
                        }
                    }
                }
                Collections.reverse(list);
                return page(list, req);
            }
        });
    }

    /** The user named by the request (userId, else userName); 404 when there is none. */
    static JsonObject user(Store store, Req req) {
        JsonObject u = store.users.get(req.param("userId"));
        for (JsonObject o : store.users.values()) {
            if (u == null && o.has("userName") && o.get("userName").getAsString().equals(req.param("userName"))) {
                u = o;
            }
        }
        if (u == null) {
            throw new Fail(404, "404", "用户不存在");
        }
        return u;
    }

    /** What anyone may see of a user (no balance or sign-in data), with the counts. */
    static JsonObject profile(Store store, JsonObject u) {
        JsonObject p = new JsonObject();
        for (String f : new String[]{"userId", "userName", "nickName", "userIcon", "userSex", "userIntroduce"}) {
            if (u.has(f)) {
                p.add(f, u.get(f));
            }
        }
        String userId = id(u);
        int fans = 0;
        for (Set<String> followed : store.follows.values()) {
            fans += followed.contains(userId) ? 1 : 0;
        }
        p.addProperty("fansCount", fans);
        p.addProperty("followerCount", Store.set(store.follows, userId).size());
        p.addProperty("commentCount", comments(store, userId).size());
        p.addProperty("readedCount", Store.set(store.reads, userId).size());
        return p;
    }

    private static String id(JsonObject u) {
        return u.get("userId").getAsString();
    }

    /** The user's comments, newest first. */
    private static List<JsonObject> comments(Store store, String userId) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject c : store.comments) {
            if (userId.equals(c.get("userId").getAsString())) {
                list.add(0, c);
            }
        }
        return list;
    }

    private static JsonObject cost(JsonObject book, String item, int fee) {
        JsonObject o = new JsonObject();
        o.add("bookTitle", book.get("bookTitle"));
        o.add("largeCover", book.get("largeCover"));
        o.addProperty("item", item);
        o.addProperty("fee", fee);
        return o;
    }

    /** The requested page of the list. */
    private static JsonObject page(List<JsonObject> list, Req req) {
        return ReplacementServer.page(list, req.intParam("pageIndex", 1), PAGE_SIZE);
    }
}
