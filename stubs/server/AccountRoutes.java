// Replacement server (stands in for the app's backend at http://api.reader.example/): third-party login
// and the user's own info.
package server;

import com.google.gson.JsonObject;

/** Users are found by platForm + openId. */
class AccountRoutes {

    static void register(final ReplacementServer s) {
        final Store store = s.store;
        s.route("user/thirdLogin", new Route() {
            @Override
            public Object handle(Req req) {
                String platForm = req.param("platForm");
                String openId = req.param("openId");
                if (empty(platForm) || empty(openId)) {
                    throw new Fail(400, "400", "登录信息不完整");
                }
                JsonObject user = null;
                for (JsonObject u : store.users.values()) {
                    if (u.has("openId") && platForm.equals(u.get("platForm").getAsString()) && openId.equals(u.get("openId").getAsString())) {
                        user = u;
                    }
                }
                if (user == null) {
                    String id = store.nextId();
                    user = store.user(id);
                    user.addProperty("userName", "u" + id);
                    user.addProperty("platForm", platForm);
                    user.addProperty("openId", openId);
                    copy(req, "nickName", user);
                    copy(req, "userIcon", user);
                }
                copy(req, "unionId", user);
                copy(req, "token", user);
                JsonObject answer = info(store, user);
                for (String f : new String[]{"platForm", "openId", "unionId", "token"}) {
                    if (user.has(f)) {
                        answer.add(f, user.get(f));
                    }
                }
                return ReplacementServer.detail(answer);
            }
        });
        s.route("user/info", new Route() {
            @Override
            public Object handle(Req req) {
                return ReplacementServer.detail(info(store, ProfileRoutes.user(store, req)));
            }
        });
    }

    /** The user's own view: the profile with counts, plus balance and membership. */
    static JsonObject info(Store store, JsonObject user) {
        JsonObject o = ProfileRoutes.profile(store, user);
        for (String f : new String[]{"userFee", "vipStatus", "vipName"}) {
            if (user.has(f)) {
                o.add(f, user.get(f));
            }
        }
        return o;
    }

    private static void copy(Req req, String name, JsonObject user) {
        if (!empty(req.param(name))) {
            user.addProperty(name, req.param(name));
        }
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }
}
