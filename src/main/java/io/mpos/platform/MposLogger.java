/*
 * A log sink with open and close calls; log takes a priority, tag, message and exception.
 */
package io.mpos.platform;

public interface MposLogger {
    void open();
    void close();
    void log(int priority, String tag, String message, Exception exception);
}
