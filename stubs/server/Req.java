// Replacement server (stands in for the app's backend at http://api.reader.example/): one request.
package server;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

/** A request: its path (without the leading '/') and merged query + urlencoded form params. */
public class Req {
    public final String path;
    public final Map<String, String> params = new HashMap<String, String>();
    /** The raw request body. */
    public final String body;
    /** The User-Agent header: "MTYD_a." and the app's versionName. */
    public final String agent;

    Req(String path, String query, String form, String body, String agent) {
        this.path = path;
        this.body = body;
        this.agent = agent;
        parse(query);
        parse(form);
    }

    private void parse(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        try {
            for (String pair : s.split("&")) {
                int eq = pair.indexOf('=');
                String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
                params.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The param's value, or null when absent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The param as an int, or {@code def} when absent, empty or not a number. */
    public int intParam(String name, int def) {
        try {
            return Integer.parseInt(params.get(name).trim());
        } catch (RuntimeException e) {
            return def;
        }
    }
}
