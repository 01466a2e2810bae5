/*
 * Gson-mapped video entry in which duration is kept as a string and views as an int, alongside
 * title, player and image.
 */
package com.midetra.studio.vkcleaner.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKVideo implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("duration")
    public String duration;

    @SerializedName("player")
    public String player;

    @SerializedName("image")
    public String image;

    @SerializedName("views")
    public int views;

    public VKVideo() {
    }
}
