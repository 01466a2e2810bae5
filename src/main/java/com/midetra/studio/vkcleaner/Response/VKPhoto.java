/*
 * Gson-mapped photo holding its size variants, from which VKImageSizeType picks a large or medium
 * url.
 */
package com.midetra.studio.vkcleaner.Response;

import com.midetra.studio.vkcleaner.Response.Photo.VKImageSize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VKPhoto implements Serializable {
    @SerializedName("sizes")
    public List<VKImageSize> sizes;

    public VKPhoto() {
    }
}
