package io.mpos.shared.concurrent;

import android.os.Handler;
import android.os.Looper;

/** Moves failures of background work to the main thread, where they crash visibly. */
public final class ConcurrentHelper {
    private ConcurrentHelper() {
    }

    public static void throwUncaughtExceptionOnMainThread(final Throwable throwable) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                throw throwable instanceof RuntimeException ? (RuntimeException) throwable : new RuntimeException(throwable);
            }
        });
    }
}
