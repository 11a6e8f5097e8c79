/*
 * Runs event runnables by posting them to an Android Handler. Without a handler, they run directly
 * on the calling thread.
 */
package io.mpos.android.platform;

import android.os.Handler;

import io.mpos.platform.EventDispatcher;

public class HandlerEventDispatcher implements EventDispatcher {

    private Handler handler;

    public HandlerEventDispatcher(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void fire(Runnable runnable) {
        if (this.handler != null) {
            this.handler.post(runnable);
        } else {
            // With a null handler the runnable finishes before fire returns.
            runnable.run();
        }
    }
}
