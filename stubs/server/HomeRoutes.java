// Replacement server (stands in for the app's backend at http://api.reader.example/): the latest version.
package server;

import com.google.gson.JsonObject;

/** The seed's version; its updatestatus goes to clients older than its versionCode, "3" (none) to the others. */
class HomeRoutes {

    static void register(final ReplacementServer s) {
        s.route("app/version", new Route() {
            @Override
            public Object handle(Req req) {
                JsonObject version = s.store.seed.getAsJsonObject("version").deepCopy();
                if (req.intParam("versionCode", 0) >= version.get("versionCode").getAsInt()) {
                    version.addProperty("updatestatus", "3");
                }
                JsonObject o = new JsonObject();
                o.add("version", version);
                return o;
            }
        });
    }
}
