/*
 * Extracts the items value from a JSON object string as text, falling back to the empty array
 * string [] when it is missing or unparsable.
 */
package com.midetra.studio.vkcleaner.Response.VK;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VKItems {
    public static String get(String response) {

        String items = "[]";

        try {

            // The brackets make the text parse as an array of one or more objects, and the first
            // one holding items is used.
            JSONArray jsonArray = new JSONArray("[" + response + "]");

            for (int i = 0; i <= jsonArray.length(); i++) {
                try {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    if (jsonObject.has("items")) {
                        items = jsonObject.getString("items");
                        break;
                    }
                } catch (IndexOutOfBoundsException | NullPointerException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return items;
    }
}
