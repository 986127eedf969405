/*
 * Opens the app's private SharedPreferences file "AppPreference" and reads one long from it, the
 * TIMESTAMP that ShareActivityTest writes to keep the interstitial from being due.
 */
package com.fendaria.wildanimalphotoeditor.activity;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings.
 */
public class AppPreference {
    private final SharedPreferences sharedPreferences;

    public AppPreference(Context context) {
        sharedPreferences = context.getSharedPreferences("AppPreference", Context.MODE_PRIVATE);
    }

    /**
     * When the interstitial was last shown, in ms; 0 when never stored.
     */
    public long getTIMESTAMP() {
        // The default of 0 means nothing is stored yet, so the stored time reads as long past.
        return sharedPreferences.getLong("TIMESTAMP", 0);
    }
}
