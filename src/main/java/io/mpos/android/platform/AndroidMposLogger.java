/*
 * Routes SDK log calls to android.util.Log by priority, and open and close do nothing on this
 * platform. Only WARN and ERROR pass the exception through. VERBOSE, DEBUG and INFO drop it.
 */
package io.mpos.android.platform;

import android.util.Log;

import io.mpos.platform.MposLogger;

public class AndroidMposLogger implements MposLogger {

    @Override
    public void open() {
        // Nothing to do in android implementation
    }

    @Override
    public void close() {
        // Nothing to do in android implementation
    }

    @Override
    public void log(int priority, String tag, String message, Exception exception) {
        switch (priority) {
            case Log.VERBOSE:
                Log.v(tag, message);
                break;
            case Log.DEBUG:
                Log.d(tag, message);
                break;
            case Log.INFO:
                Log.i(tag, message);
                break;
            case Log.WARN:
                Log.w(tag, message, exception);
                break;
            case Log.ERROR:
                Log.e(tag, message, exception);
                break;
            // Any other priority, such as Log.ASSERT, writes nothing at all.
            default:
                break;
        }
    }
}
