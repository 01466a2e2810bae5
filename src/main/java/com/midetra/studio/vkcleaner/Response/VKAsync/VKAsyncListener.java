/*
 * Client side of the async request service. sendRequest starts VKAsync with a method, an id and
 * optional parameters. A dynamically registered receiver turns each ACTION broadcast back into a
 * callback with that id, the parsed JSON and the success flag. attach must run before results can
 * arrive and detach after, and the echoed id lets callers match replies to requests.
 */
package com.midetra.studio.vkcleaner.Response.VKAsync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class VKAsyncListener {
    /**
     * The same action string is used by VKAsync's broadcasts, so both sides must agree on it.
     */
    public final static String ACTION = "VK_CLEANER_ASYNC_DATA";

    private final VKAsyncCallback vkAsyncCallback;
    private VKAsyncReceiver vkAsyncReceiver;
    private final Context context;

    public VKAsyncListener(Context context, VKAsyncCallback vkAsyncCallback) {
        this.vkAsyncCallback = vkAsyncCallback;
        this.context = context;
    }

    public void attach() {
        if (vkAsyncReceiver == null) {
            vkAsyncReceiver = new VKAsyncReceiver();
        }

        // From API 33 the export flag is passed explicitly, and NOT_EXPORTED accepts broadcasts
        // only from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(vkAsyncReceiver, new IntentFilter(ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(vkAsyncReceiver, new IntentFilter(ACTION));
        }
    }

    public void detach() {
        if (vkAsyncReceiver != null) {
            context.unregisterReceiver(vkAsyncReceiver);
            vkAsyncReceiver = null;
        }
    }

    /**
     * Request without parameters, where the service skips the parameter step because paramName is
     * absent.
     */
    public void sendRequest(String method, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("method", method);

        Intent intent = new Intent(context, VKAsync.class);
        intent.putExtras(bundle);

        context.startService(intent);
    }

    public void sendRequest(String method, VKAsyncData vkAsyncData, int id) {
        Bundle bundle = new Bundle();
        bundle.putInt("id", id);
        bundle.putString("method", method);

        // Names and values travel as two index-aligned lists that VKAsync rejoins into request
        // parameters.
        bundle.putStringArrayList("paramName", vkAsyncData.getNames());
        bundle.putStringArrayList("paramValue", vkAsyncData.getValues());

        Intent intent = new Intent(context, VKAsync.class);
        intent.putExtras(bundle);

        context.startService(intent);
    }

    private class VKAsyncReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast missing id or response is reported with id -1 and failure.
            if (intent.hasExtra("id") && intent.hasExtra("response")) {
                int id = intent.getIntExtra("id", -1);
                String response = intent.getStringExtra("response");
                boolean success = intent.getBooleanExtra("success", false);

                try {
                    // A reply that is not a JSON object is reported as a failure with an empty
                    // object, keeping its id.
                    JSONObject json_response = new JSONObject(response);
                    vkAsyncCallback.callback(id, json_response, success);
                } catch (JSONException e) {
                    e.printStackTrace();
                    vkAsyncCallback.callback(id, new JSONObject(), false);
                }

            } else {
                vkAsyncCallback.callback(-1, new JSONObject(), false);
            }
        }
    }

    /**
     * Ordered parameter builder in which each addValue appends to both lists, so their indexes
     * stay paired and a repeated key is appended again.
     */
    public static class VKAsyncData {
        private final ArrayList<String> names = new ArrayList<>();
        private final ArrayList<String> values = new ArrayList<>();

        public void addValue(String key, String value) {
            names.add(key);
            values.add(value);
        }

        private ArrayList<String> getNames() {
            return names;
        }

        private ArrayList<String> getValues() {
            return values;
        }
    }

    /**
     * Invoked from onReceive once per reply, and whenever success is false the response object is
     * empty.
     */
    public interface VKAsyncCallback {
        void callback(int id, JSONObject response, boolean success);
    }
}
