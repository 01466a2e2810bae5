/*
 * Gson-mapped group entry holding the title and photo strings read from the JSON.
 */
package com.midetra.studio.vkcleaner.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKGroup implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("photo")
    public String photo;

    public VKGroup() {
    }
}
