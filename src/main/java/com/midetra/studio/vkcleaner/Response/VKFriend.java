/*
 * Gson-mapped friend entry holding the name and photo strings read from the JSON.
 */
package com.midetra.studio.vkcleaner.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKFriend implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("photo")
    public String photo;

    public VKFriend() {
    }
}
