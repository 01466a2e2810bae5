/*
 * Gson-mapped photo attachment that only keeps the list of available image sizes from the sizes
 * key.
 */
package com.midetra.studio.vkcleaner.Response.VKAttachments;

import com.midetra.studio.vkcleaner.Response.Photo.VKImageSize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Photo implements Serializable {
    @SerializedName("sizes")
    public List<VKImageSize> sizes;
}
