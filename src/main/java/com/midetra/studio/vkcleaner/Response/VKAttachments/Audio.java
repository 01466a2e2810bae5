/*
 * Gson-mapped audio attachment holding artist, title and the raw duration; Serializable like the
 * other attachment types.
 */
package com.midetra.studio.vkcleaner.Response.VKAttachments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Audio implements Serializable {
    @SerializedName("artist")
    public String artist;

    @SerializedName("title")
    public String title;

    @SerializedName("duration")
    public long duration;
}
