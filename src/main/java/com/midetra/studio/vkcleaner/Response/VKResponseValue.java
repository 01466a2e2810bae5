/*
 * Gson-mapped reply whose response member is a single int.
 */
package com.midetra.studio.vkcleaner.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKResponseValue implements Serializable {
    @SerializedName("response")
    public int response;

    public VKResponseValue() {
    }
}
