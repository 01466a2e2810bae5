/*
 * One entry of an attachments array: Gson fills whichever of the doc, photo, audio or video fields
 * appears in the JSON, leaving the rest null, and the has methods report which ones were set.
 */
package com.midetra.studio.vkcleaner.Response.VKAttachments;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKAttachment implements Serializable {
    @SerializedName("doc")
    public Document document;

    @SerializedName("photo")
    public Photo photo;

    @SerializedName("audio")
    public Audio audio;

    @SerializedName("video")
    public Video video;

    public boolean hasPhoto() {
        return photo != null;
    }

    public boolean hasVideo() {
        return video != null;
    }

    public boolean hasAudio() {
        return audio != null;
    }

    public boolean hasDocument() {
        return document != null;
    }
}
