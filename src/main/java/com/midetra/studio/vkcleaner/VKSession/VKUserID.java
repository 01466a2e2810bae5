/*
 * Keeps one int under the key "id" in the private preferences file "vk_session_user_id". save
 * writes it and get reads it back, returning 0 when nothing has been saved, so callers cannot tell
 * a stored 0 from a missing value.
 */
package com.midetra.studio.vkcleaner.VKSession;

import android.content.Context;
import android.content.SharedPreferences;

public class VKUserID {

    private static final String KEY = "id";

    public static void save(Context context, int id) {
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a get right after save already sees the new id.
        getEditor(context).putInt(KEY, id).apply();
    }

    public static int get(Context context) {
        return getPreferences(context).getInt(KEY, 0);
    }

    private static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("vk_session_user_id", Context.MODE_PRIVATE);
    }

    private static SharedPreferences.Editor getEditor(Context context) {
        return getPreferences(context).edit();
    }
}
