/*
 * Routes each log call to one local sink and to every remote sink. When a sink is set, all levels
 * go to it. Without one, only INFO and above are printed to stdout, so TRACE and DEBUG are dropped
 * there. Remote sinks are keyed by name, so adding one under an existing name replaces the earlier
 * sink.
 */
package io.mpos.shared.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's log. Goes to the platform logger when one is set (else stdout), and to added remote loggers. */
public final class Log {
    public interface Sink {
        void log(int level, String tag, String message, Exception e);
    }

    public static final int TRACE = 1, DEBUG = 3, INFO = 4, WARN = 5, ERROR = 6;
    private static volatile Sink sink;
    private static final Map<String, Sink> remote = new ConcurrentHashMap<>();

    private Log() {
    }

    public static void setSink(Sink s) { sink = s; }
    public static void addOrReplace(String name, Sink s) { remote.put(name, s); }
    public static void remove(String name) { remote.remove(name); }

    public static void t(String tag, String msg) { log(TRACE, tag, msg, null); }
    public static void d(String tag, String msg) { log(DEBUG, tag, msg, null); }
    public static void i(String tag, String msg) { log(INFO, tag, msg, null); }
    public static void w(String tag, String msg) { log(WARN, tag, msg, null); }
    public static void w(String tag, String msg, Exception e) { log(WARN, tag, msg, e); }
    public static void e(String tag, String msg) { log(ERROR, tag, msg, null); }
    public static void e(String tag, String msg, Exception e) { log(ERROR, tag, msg, e); }

    private static void log(int level, String tag, String msg, Exception e) {
        // The sink is read into a local once, so a concurrent setSink cannot swap it between the
        // null check and the call.
        Sink s = sink;
        if (s != null) {
            s.log(level, tag, msg, e);
        } else if (level >= INFO) {
            System.out.println(tag + ": " + msg + (e != null ? " " + e : ""));
        }
        // Remote sinks get every level, whether or not the stdout filter applied.
        for (Sink r : remote.values()) {
            r.log(level, tag, msg, e);
        }
    }
}
