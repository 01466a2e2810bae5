/*
 * Clears the signed-in user's status through a status.set request and reports the outcome to a
 * callback. The constructor attaches a VKAsyncListener that only reacts to responses carrying this
 * instance's random asyncId, and remove sends the request under that id. A response whose response
 * value is 1 counts as success; any other value, or a body Gson turns into null, goes to onError.
 */
package com.midetra.studio.vkcleaner.User.Status;

import android.content.Context;

import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.midetra.studio.vkcleaner.Response.VKResponseValue;
import com.midetra.studio.vkcleaner.VKSession.VKUserID;
import com.google.gson.Gson;

import java.util.Random;

public class VKUserClearStatus {
    private final VK_UCS_Callback vk_ucs_callback;
    /**
     * Random id from 0 to 998 used to pick this instance's reply out of all responses the listener
     * receives.
     */
    private final int asyncId = new Random().nextInt(999);
    private final Context context;

    private VKAsyncListener vkAsyncListener;

    public VKUserClearStatus(Context context, VK_UCS_Callback vk_ucs_callback) {
        vkAsyncListener = new VKAsyncListener(context, (asyncId, object, success) -> {
            if(asyncId == this.asyncId) {
                VKResponseValue responseValue = new Gson().fromJson(object.toString(), VKResponseValue.class);
                if(responseValue != null) {
                    if(responseValue.response == 1) {
                        vk_ucs_callback.onSuccess();
                    } else {
                        error();
                    }
                } else {
                    error();
                }

                // The listener is released after its own response, so each instance serves a
                // single request.
                vkAsyncListener.detach();
                vkAsyncListener = null;
            }
        });

        vkAsyncListener.attach();

        this.vk_ucs_callback = vk_ucs_callback;
        this.context = context;
    }

    private void error() {
        vk_ucs_callback.onError();
    }

    public void remove() {
        // The user id is read from the stored session at send time, not when the instance is
        // built.
        int userID = VKUserID.get(context);

        // status.set without text clears the current status
        VKAsyncListener.VKAsyncData vkAsyncData = new VKAsyncListener.VKAsyncData();
        vkAsyncData.addValue("user_id", String.valueOf(userID));
        vkAsyncListener.sendRequest("status.set", vkAsyncData, asyncId);
    }

    public interface VK_UCS_Callback {
        void onSuccess();
        void onError();
    }
}
