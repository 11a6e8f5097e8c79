package io.mpos.android.context;

import android.app.Activity;
import android.content.Context;

/**
 * Resolves the context instance to keep for a given source context.
 */
public class ContextResolver {
    /**
     * Return the context instance to keep for the given context.
     * An Activity is replaced by its application context, any other
     * context is returned unchanged.
     * @param sourceContext The source context
     * @return The application context for an Activity, otherwise the passed context
     */
    public static Context resolve(Context sourceContext) {
        // Keeping the application context instead of an Activity avoids holding the Activity after
        // it is destroyed. A null source is returned unchanged.
        if (sourceContext instanceof Activity)
            return sourceContext.getApplicationContext();

        return sourceContext;
    }
}
