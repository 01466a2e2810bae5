/*
 * Gson-mapped image variant: its url and the type code that VKImageSizeType ranks when picking a
 * variant.
 */
package com.midetra.studio.vkcleaner.Response.Photo;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKImageSize implements Serializable {
    @SerializedName("url")
    public String url;

    @SerializedName("type")
    public String type;

    public VKImageSize() {
    }
}
