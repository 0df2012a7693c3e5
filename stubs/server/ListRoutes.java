// Replacement server (stands in for the app's backend at http://api.reader.example/): featured lists, categories,
// book lists by filter or keyword, and hot search words.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Book lists are paged by ten, hot words by four. */
class ListRoutes {
    private static final int PAGE_SIZE = 10;
    private static final int HOT_SIZE = 4;

    static void register(ReplacementServer s) {
        final Store st = s.store;
        s.route("book/featured", new Route() {
            @Override
            public Object handle(Req q) {
                Map<String, List<JsonObject>> lists = new LinkedHashMap<String, List<JsonObject>>();
                for (JsonElement e : st.seed.getAsJsonArray("featured")) {
                    List<JsonObject> books = new ArrayList<JsonObject>();
                    for (JsonElement id : e.getAsJsonObject().getAsJsonArray("bookIds")) {
                        books.add(st.find("books", "bookId", id.getAsString()));
                    }
                    lists.put(e.getAsJsonObject().get("title").getAsString(), books);
                }
                return ReplacementServer.detail(lists);
            }
        });
        s.route("book/class/list", new Route() {
            @Override
            public Object handle(Req q) {
                List<JsonObject> rows = new ArrayList<JsonObject>();
                for (JsonElement e : st.seed.getAsJsonArray("categories")) {
                    JsonObject c = e.getAsJsonObject();
                    JsonObject first = st.find("books", "classId", c.get("classId").getAsString());
                    JsonObject row = new JsonObject();
                    row.addProperty("type", 2);
                    row.add("classId", c.get("classId"));
                    row.add("className", c.get("className"));
                    if (first != null) { // a category without books is listed without book fields
                        row.add("novelTitle", first.get("bookTitle"));
                        row.add("smallCover", first.get("smallCover"));
                    }
                    rows.add(row);
                }
                return ReplacementServer.page(rows, 1, rows.size());
            }
        });
        s.route("book/list", new Route() {
            @Override
            public Object handle(Req q) {
                final String sort = q.param("sort");
                String keyword = q.param("keyword");
                List<JsonObject> books = new ArrayList<JsonObject>();
                for (JsonElement e : st.seed.getAsJsonArray("books")) {
                    JsonObject b = e.getAsJsonObject();
                    if (matches(b, q, "classId") && matches(b, q, "updateStatus") && (keyword == null
                            || (b.get("bookTitle").getAsString() + "\n" + b.get("author").getAsString() + "\n" + b.get("tags").getAsString()).contains(keyword))) {
                        books.add(b);
                    }
                }
                if ("hits".equals(sort) || "update".equals(sort)) {
                    Collections.sort(books, new Comparator<JsonObject>() {
                        @Override
                        public int compare(JsonObject a, JsonObject b) {
                            return "hits".equals(sort) ? Long.compare(b.get("hits").getAsLong(), a.get("hits").getAsLong())
                                    : b.get("lastChapterUpdateTime").getAsString().compareTo(a.get("lastChapterUpdateTime").getAsString());
                        }
                    });
                }
                return ReplacementServer.page(books, q.intParam("pageIndex", 1), PAGE_SIZE);
            }
        });
        s.route("search/hot", new Route() {
            @Override
            public Object handle(Req q) {
                List<JsonElement> words = new ArrayList<JsonElement>();
                for (JsonElement w : st.seed.getAsJsonArray("hotSearch")) {
                    words.add(w);
                }
                return ReplacementServer.page(words, q.intParam("pageIndex", 1), HOT_SIZE);
            }
        });
    }

    /** Whether the book has the value that the request asks for in field (any, when not asked). */
    private static boolean matches(JsonObject book, Req q, String field) {
        return q.param(field) == null || q.param(field).equals(book.get(field).getAsString());
    }
}
