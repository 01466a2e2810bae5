/*
 * Gson-mapped video attachment with its preview images as a list of sizes and a raw duration,
 * which getDuration converts to text through VKDuration.
 */
package com.midetra.studio.vkcleaner.Response.VKAttachments;

import com.midetra.studio.vkcleaner.Response.Duration.VKDuration;
import com.midetra.studio.vkcleaner.Response.Photo.VKImageSize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Video implements Serializable {
    @SerializedName("image")
    public List<VKImageSize> image;

    @SerializedName("duration")
    public long duration;

    public String getDuration() {
        return VKDuration.get(duration);
    }
}
