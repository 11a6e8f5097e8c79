// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which needs AndroidX and
// Google Play services. Only the members called by com.paypal.instrumentation.firebase. Each logged
// event is written to logcat under the tag "FA", as the real SDK does in verbose mode.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics sInstance;

    public static final class Param {
        public static final String CONTENT_TYPE = "content_type";
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (sInstance == null) sInstance = new FirebaseAnalytics();
        return sInstance;
    }

    public void logEvent(String name, Bundle params) {
        Log.v("FA", "Logging event: name=" + name + ", params=" + params);
    }
}
