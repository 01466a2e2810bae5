/*
 * Returns the value under a key from a JSON object string, or null when the key is absent or
 * parsing fails.
 */
package com.midetra.studio.vkcleaner.Response.VK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKFromResponse {
    public static Object get(String response, String value) {

        Object object = null;

        try {

            // Wrapping the text in brackets lets one object, or a comma-separated run of objects,
            // parse as an array, and the first object holding the key wins.
            JSONArray jsonArray = new JSONArray("[" + response + "]");

            for (int i = 0; i <= jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has(value)) {
                        object = jsonObject.get(value);
                        break;
                    }
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }
}
