// Replacement server (stands in for the app's backend at http://api.reader.example/): one endpoint.
package server;

/** Answers one path; the result is written as JSON (a String as it is) with HTTP 200, a {@link Fail} as an error status. */
public interface Route {
    Object handle(Req req);
}
