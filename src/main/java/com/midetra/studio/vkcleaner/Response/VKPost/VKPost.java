/*
 * Gson-mapped wall post with counters, like state, text, author, attachments and a timestamp, plus
 * helpers that check the optional parts before a caller shows them.
 */
package com.midetra.studio.vkcleaner.Response.VKPost;

import android.content.Context;

import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.Date.VKUnix;
import com.midetra.studio.vkcleaner.Response.VKAttachments.VKAttachment;
import com.midetra.studio.vkcleaner.Response.VKUser;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VKPost implements Serializable {
    @SerializedName("is_liked")
    public boolean is_liked;

    @SerializedName("reposts")
    public int reposts;

    @SerializedName("likes")
    public int likes;

    @SerializedName("date")
    public long date;

    @SerializedName("views")
    public int views;

    @SerializedName("comments")
    public int comments;

    @SerializedName("text")
    public String text;

    @SerializedName("user")
    public VKUser user;

    @SerializedName("attachments")
    public List<VKAttachment> attachments;

    /**
     * False both when the key was absent, leaving the list null, and when the array was empty.
     */
    public boolean hasAttachments() {
        return attachments != null && attachments.size() > 0;
    }

    public boolean hasText() {
        return text != null && text.length() > 0;
    }

    /**
     * Formats the stored timestamp with the date_publication string resource, so it needs a
     * Context to resolve that text.
     */
    public String getDate(Context context) {
        return VKUnix.getDate(date, context, R.string.date_publication);
    }
}
