/*
 * Gson-mapped photo album with title, item count, cover and description, each read from the JSON
 * key of the same name.
 */
package com.midetra.studio.vkcleaner.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKPhotoAlbum implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("count")
    public int count;

    @SerializedName("cover")
    public String cover;

    @SerializedName("description")
    public String description;

    public VKPhotoAlbum() {
    }
}
