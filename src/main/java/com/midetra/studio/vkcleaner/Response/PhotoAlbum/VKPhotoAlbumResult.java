/*
 * Gson-mapped holder for a list of photo albums read from the items key, with an int read from
 * left.
 */
package com.midetra.studio.vkcleaner.Response.PhotoAlbum;

import com.midetra.studio.vkcleaner.Response.VKPhotoAlbum;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VKPhotoAlbumResult implements Serializable {
    @SerializedName("left")
    public int left;

    @SerializedName("items")
    public List<VKPhotoAlbum> items;

    public VKPhotoAlbumResult() {
    }
}
