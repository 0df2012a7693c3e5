// Replacement server: stands in for the app's backend at http://api.reader.example/ (and the other
// hosts the code names); reached through the JVM's http.proxyHost/http.proxyPort, routed by path.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** In-process HTTP server answering the app's endpoints from a {@link Store}. */
public class ReplacementServer {
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    public final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<String, Route>();
    private HttpServer http;
    private ExecutorService pool;

    /** Loads the seed, registers every area's routes, listens on a free loopback port and sets the proxy. */
    public static ReplacementServer start() {
        ReplacementServer s = new ReplacementServer();
        AccountRoutes.register(s);
        CommentRoutes.register(s);
        ProfileRoutes.register(s);
        BookRoutes.register(s);
        PayRoutes.register(s);
        HomeRoutes.register(s);
        ListRoutes.register(s);
        try {
            InetAddress loopback = InetAddress.getLoopbackAddress();
            s.http = HttpServer.create(new InetSocketAddress(loopback, 0), 0);
            s.pool = Executors.newFixedThreadPool(4);
            s.http.setExecutor(s.pool);
            s.http.createContext("/", s.handler());
            s.http.start();
            System.setProperty("http.proxyHost", loopback.getHostAddress());
            System.setProperty("http.proxyPort", String.valueOf(s.port()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return s;
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** Stops listening and clears the proxy properties. */
    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        http.stop(0);
        pool.shutdownNow();
    }

    /** Registers a route; a leading '/' of the path is optional. */
    public void route(String path, Route r) {
        routes.put(path.startsWith("/") ? path.substring(1) : path, r);
    }

    /** {@code {retCode, retMsg}} (ResultBean). */
    public static JsonObject result(String code, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("retCode", code);
        o.addProperty("retMsg", msg);
        return o;
    }

    /** The success ResultBean {@code {"retCode":"1","retMsg":"成功"}}. */
    public static JsonObject ok() {
        return result("1", "成功");
    }

    /** {@code {result: {retCode, retMsg}}} (ResultData). */
    public static JsonObject resultData(String code, String msg) {
        JsonObject o = new JsonObject();
        o.add("result", result(code, msg));
        return o;
    }

    /** {@code {result: ok, detail}} (BaseDetailData). */
    public static JsonObject detail(Object detail) {
        JsonObject o = resultData("1", "成功");
        o.add("detail", GSON.toJsonTree(detail));
        return o;
    }

    /** {@code {result: ok, list, pageIndex, pageCount, totalCount}} (ListData): page pageIndex (from 1) of all. */
    public static JsonObject page(List<?> all, int pageIndex, int pageSize) {
        pageIndex = Math.max(1, pageIndex);
        pageSize = Math.max(1, pageSize);
        int from = Math.min(all.size(), (pageIndex - 1) * pageSize);
        JsonObject o = resultData("1", "成功");
        o.add("list", GSON.toJsonTree(all.subList(from, Math.min(all.size(), from + pageSize))));
        o.addProperty("pageIndex", pageIndex);
        o.addProperty("pageCount", (all.size() + pageSize - 1) / pageSize);
        o.addProperty("totalCount", all.size());
        return o;
    }

    private HttpHandler handler() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                int status = 200;
                Object answer;
                try {
                    String type = ex.getRequestHeaders().getFirst("Content-Type");
                    String body = read(ex.getRequestBody());
                    String path = ex.getRequestURI().getPath();
                    Req req = new Req(path.startsWith("/") ? path.substring(1) : path,
                            ex.getRequestURI().getRawQuery(),
                            type != null && type.startsWith("application/x-www-form-urlencoded") ? body : null, body,
                            ex.getRequestHeaders().getFirst("User-Agent"));
                    Route r = routes.get(req.path);
                    if (r == null) {
                        throw new Fail(404, "404", "没有这个接口: " + path);
                    }
                    synchronized (store) {
                        answer = r.handle(req);
                    }
                } catch (Fail f) {
                    status = f.status;
                    answer = result(f.code, f.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    status = 500;
                    answer = result("500", String.valueOf(e));
                }
                // A String answer (e.g. WeChat Pay's XML) goes out as it is, anything else as JSON.
                byte[] out = (answer instanceof String ? (String) answer : GSON.toJson(answer)).getBytes("UTF-8");
                ex.getResponseHeaders().set("Content-Type", answer instanceof String ? "text/plain; charset=utf-8" : "application/json; charset=utf-8");
                ex.sendResponseHeaders(status, out.length);
                OutputStream os = ex.getResponseBody();
                os.write(out);
                os.close();
            }
        };
    }

    static String read(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] b = new byte[8192];
        for (int n; (n = in.read(b)) > 0; ) {
            buf.write(b, 0, n);
        }
        return buf.toString("UTF-8");
    }
}
