// Replacement server (stands in for the app's backend at http://api.reader.example/): the latest version.
package server;

import com.google.gson.JsonObject;

/** The seed's version; its updatestatus goes to clients whose User-Agent names an older version, "3" (none) to the others. */
class HomeRoutes {

    static void register(final ReplacementServer s) {
        s.route("app/version", new Route() {
            @Override
            public Object handle(Req req) {
                JsonObject version = s.store.seed.getAsJsonObject("version").deepCopy();
                if (!older(req.agent.substring(req.agent.indexOf("_a.") + 3), version.get("latest").getAsString())) {
                    version.addProperty("updatestatus", "3");
                }
                JsonObject o = new JsonObject();
                o.add("version", version);
                return o;
            }
        });
    }

    /** Whether version a ("1.0") is below b, compared number by number ("1.0" < "1.0.1" < "1.10"). */
    private static boolean older(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = (i < x.length ? Integer.parseInt(x[i]) : 0) - (i < y.length ? Integer.parseInt(y[i]) : 0);
            if (d != 0) {
                return d < 0;
            }
        }
        return false;
    }
}
