/*
 * Gson-mapped user profile holding name, avatar and status strings read from their matching JSON
 * keys.
 */
package com.midetra.studio.vkcleaner.Response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VKUser implements Serializable {
    @SerializedName("name")
    public String name;

    @SerializedName("avatar")
    public String avatar;

    @SerializedName("status")
    public String status;

    public VKUser() {
    }
}
