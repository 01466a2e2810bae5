/*
 * Returns the response member of an API reply as text, or the empty object string {} if it is
 * missing or cannot be read.
 */
package com.midetra.studio.vkcleaner.Response.VK;

import org.json.JSONException;
import org.json.JSONObject;

public class VKResponse {
    public static String get(JSONObject jsonObject) {
        if (jsonObject.has("response")) {
            try {
                return jsonObject.getString("response");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return "{}";
    }
}
