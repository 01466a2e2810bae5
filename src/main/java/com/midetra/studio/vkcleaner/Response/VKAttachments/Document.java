/*
 * Gson-mapped document attachment with its title and raw integer size; getSize turns that size
 * into a string through VKFileSize.
 */
package com.midetra.studio.vkcleaner.Response.VKAttachments;

import com.midetra.studio.vkcleaner.Response.FileSize.VKFileSize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Document implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("size")
    public int size;

    public String getSize() {
        return VKFileSize.get(size);
    }
}
