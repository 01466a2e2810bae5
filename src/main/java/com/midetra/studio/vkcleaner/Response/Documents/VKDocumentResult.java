/*
 * Gson-mapped holder for a document list read from the documents key, with an int read from left.
 */
package com.midetra.studio.vkcleaner.Response.Documents;

import com.midetra.studio.vkcleaner.Response.VKDocument;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VKDocumentResult implements Serializable {
    @SerializedName("left")
    public int left;

    @SerializedName("documents")
    public List<VKDocument> documents;

    public VKDocumentResult() {
    }
}
