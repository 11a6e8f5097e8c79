package com.ixbelia.paypal;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The PayPal sign-in that the reader screens keep between runs: the mid-tier access token, the
 * address that renews it and its environment, once for live and once for sandbox. A value never
 * stored reads null.
 */
public class LocalPreferences {

    private static final String PREFS_NAME = "PayPalMidTierCredentials";
    private static final String LIVE = "live_", SANDBOX = "sandbox_";
    private static final String TOKEN = "access_token", REFRESH_URL = "refresh_url", ENV = "env";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    private static void store(Context context, String prefix, String accessToken, String refreshUrl, String env) {
        prefs(context).edit()
                .putString(prefix + TOKEN, accessToken)
                .putString(prefix + REFRESH_URL, refreshUrl)
                .putString(prefix + ENV, env)
                .apply();
    }

    public static void storeLiveMidTierCredentials(Context context, String accessToken, String refreshUrl, String env) {
        store(context, LIVE, accessToken, refreshUrl, env);
    }

    public static void storeSandboxMidTierCredentials(Context context, String accessToken, String refreshUrl, String env) {
        store(context, SANDBOX, accessToken, refreshUrl, env);
    }

    public static String getLiveMidtierAccessToken(Context context) {
        return prefs(context).getString(LIVE + TOKEN, null);
    }

    public static String getLiveMidtierRefreshUrl(Context context) {
        return prefs(context).getString(LIVE + REFRESH_URL, null);
    }

    public static String getLiveMidtierEnv(Context context) {
        return prefs(context).getString(LIVE + ENV, null);
    }
}
