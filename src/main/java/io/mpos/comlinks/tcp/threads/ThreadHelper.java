/*
 * Sleeps the current thread and logs instead of throwing if interrupted, so the caller simply
 * continues early.
 */
package io.mpos.comlinks.tcp.threads;

import io.mpos.shared.helper.Log;

public class ThreadHelper {

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);

        } catch (InterruptedException e) {
            e.printStackTrace();

            Log.e("ThreadHelper", "Sleep failed");
        }
    }
}
