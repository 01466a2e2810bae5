/*
 * Gson-mapped document with title, extension and byte size, where getSize renders the size through
 * VKFileSize, for example 2048 bytes as 2 Kb.
 */
package com.midetra.studio.vkcleaner.Response;

import com.midetra.studio.vkcleaner.Response.FileSize.VKFileSize;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKDocument implements Serializable {
    @SerializedName("title")
    public String title;

    @SerializedName("ext")
    public String ext;

    @SerializedName("size")
    public long size;

    public VKDocument() {
    }

    public String getSize() {
        return VKFileSize.get(size);
    }
}
