// Replacement server (stands in for the app's backend at http://api.reader.example/): its data.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The server's state: the parsed seed ({@code stubs/server/seed.json}) and what requests change.
 * Seed users, comments and replies are moved into the typed collections below; the rest of the seed stays
 * in {@link #seed}. Routes run one at a time (ReplacementServer locks the store).
 */
public class Store {
    public final JsonObject seed;
    /** userId -> user (UserInfo fields); new users start with userFee 0. */
    public final Map<String, JsonObject> users = new LinkedHashMap<String, JsonObject>();
    /** All comments (Comment fields, novelId = book), oldest first. */
    public final List<JsonObject> comments = new ArrayList<JsonObject>();
    /** All replies (CommentReply fields plus commentId), oldest first. */
    public final List<JsonObject> replies = new ArrayList<JsonObject>();
    /** userId -> bookIds on the shelf, in the order added. */
    public final Map<String, Set<String>> shelves = new HashMap<String, Set<String>>();
    /** commentId -> userIds who liked it. */
    public final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
    /** userId -> userIds followed. */
    public final Map<String, Set<String>> follows = new HashMap<String, Set<String>>();
    /** userId -> bookIds read, in the order first read. */
    public final Map<String, Set<String>> reads = new HashMap<String, Set<String>>();
    /** Feedback on books (userId, novelId, userKey, message), oldest first. */
    public final List<JsonObject> feedback = new ArrayList<JsonObject>();
    /** userId -> bought items (e.g. bookId or bookId + "/" + chapterCode). */
    public final Map<String, Set<String>> purchases = new HashMap<String, Set<String>>();
    /** orderId -> order. */
    public final Map<String, JsonObject> orders = new LinkedHashMap<String, JsonObject>();
    private int lastId = 100000;

    Store() {
        try (InputStream in = new FileInputStream("stubs/server/seed.json")) {
            seed = JsonParser.parseString(ReplacementServer.read(in)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed.json", e);
        }
        for (JsonElement u : (JsonArray) seed.remove("users")) {
            users.put(u.getAsJsonObject().get("userId").getAsString(), u.getAsJsonObject());
        }
        for (JsonElement c : (JsonArray) seed.remove("comments")) {
            comments.add(c.getAsJsonObject());
        }
        for (JsonElement r : (JsonArray) seed.remove("replies")) {
            replies.add(r.getAsJsonObject());
        }
    }

    /** A new id (for users, orders, comments, ...), unique within this store. */
    public String nextId() {
        return String.valueOf(++lastId);
    }

    /** The user with this id, created (nickName "书友" + id, userFee 0) if unknown. */
    public JsonObject user(String userId) {
        JsonObject u = users.get(userId);
        if (u == null) {
            u = new JsonObject();
            u.addProperty("userId", userId);
            u.addProperty("nickName", "书友" + userId);
            u.addProperty("userFee", 0);
            users.put(userId, u);
        }
        return u;
    }

    /** The element of seed array {@code key} whose {@code idField} equals id, or null. */
    public JsonObject find(String key, String idField, String id) {
        for (JsonElement e : seed.getAsJsonArray(key)) {
            JsonElement v = e.getAsJsonObject().get(idField);
            if (v != null && v.getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The set under key in one of the maps above, created empty if absent. */
    public static Set<String> set(Map<String, Set<String>> map, String key) {
        Set<String> s = map.get(key);
        if (s == null) {
            s = new LinkedHashSet<String>();
            map.put(key, s);
        }
        return s;
    }
}
