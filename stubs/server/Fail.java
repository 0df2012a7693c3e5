// Replacement server (stands in for the app's backend at http://api.reader.example/): error answer.
package server;

/** Thrown by a route: answers HTTP {@code status} with {@code {retCode, retMsg}}. */
public class Fail extends RuntimeException {
    public final int status;
    public final String code;

    public Fail(int status, String code, String msg) {
        super(msg);
        this.status = status;
        this.code = code;
    }
}
