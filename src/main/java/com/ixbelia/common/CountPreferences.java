package com.ixbelia.common;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The count of new orders kept for the restaurant's screens.
 */
public class CountPreferences {

    private final SharedPreferences preferences;

    public CountPreferences(Context context) {
        preferences = context.getSharedPreferences("CountPreferences", Context.MODE_PRIVATE);
    }

    public String Get_Count() {
        return preferences.getString("count", "0");
    }
}
