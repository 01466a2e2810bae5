/*
 * Gson-mapped holder for a list of photos read from the items key, with an int read from left.
 */
package com.midetra.studio.vkcleaner.Response.Photo;

import com.midetra.studio.vkcleaner.Response.VKPhoto;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VKPhotoResult implements Serializable {
    @SerializedName("left")
    public int left;

    @SerializedName("items")
    public List<VKPhoto> items;

    public VKPhotoResult() {
    }
}
