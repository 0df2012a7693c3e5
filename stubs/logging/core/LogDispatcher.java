// Stands in for the logging library's LogDispatcher (logging.core): hands each log line to every added Handler.
package logging.core;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LogDispatcher {
    private static final List<Handler> HANDLERS = new CopyOnWriteArrayList<>();

    private LogDispatcher() {
    }

    public static void addHandler(Handler handler) {
        HANDLERS.add(handler);
    }

    /** Delivers one line (priority as in android.util.Log, t may be null) to every added handler. */
    public static void log(int priority, String tag, String message, Throwable t) {
        for (Handler handler : HANDLERS) {
            handler.log(priority, tag, message, t);
        }
    }

    public abstract static class Handler {
        protected abstract void log(int priority, String tag, String message, Throwable t);
    }
}
