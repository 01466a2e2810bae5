/*
 * Stores one int per integer key in the private APS_ID preferences, under names such as
 * APS_ID_KEY_3. getID returns -1 when nothing is stored, and setID writes asynchronously through
 * apply.
 */
package com.midetra.studio.vkcleaner.App.Session;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;

public class AppSession {

    private static final String APP_SESSION_ID_KEY = "APS_ID_KEY";
    private static final String APP_SESSION_CONFIG_NAME = "APS_ID";

    public static void setID(Context context, int ad_hash, int key) {
        // A later setID for the same key overwrites the earlier value, so only the latest hash per
        // key is kept.
        getEditor(context).putInt(getKeyIndex(key), ad_hash).apply();
    }

    public static int getID(Context context, int key) {
        return getPreferences(context).getInt(getKeyIndex(key), -1);
    }

    private static String getKeyIndex(int key) {
        // Key 3 gives "APS_ID_KEY_3", with Latin digits whatever the device locale.
        return String.format(Locale.ROOT, "%s_%d", APP_SESSION_ID_KEY, key);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(APP_SESSION_CONFIG_NAME, Context.MODE_PRIVATE);
    }
}
