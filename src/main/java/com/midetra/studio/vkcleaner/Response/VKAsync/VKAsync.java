/*
 * Executes one API request per start command and reports the outcome by broadcast. The intent
 * carries the method name, an int id and optional parallel lists of parameter names and values.
 * Either callback broadcasts the id, the result as JSON text ({} when the call failed or returned
 * null) and a success flag, restricted to this app's package. It then calls stopSelf for that
 * start.
 */
package com.midetra.studio.vkcleaner.Response.VKAsync;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.requests.VKRequest;

import java.util.ArrayList;

import org.json.JSONObject;

public class VKAsync extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Without both id and method, no request is executed and no broadcast follows.
        if (intent != null && intent.hasExtra("id") && intent.hasExtra("method")) {

            int id = intent.getIntExtra("id", -1);

            String method = intent.getStringExtra("method");

            VKRequest<JSONObject> request = new VKRequest<>(method);

            if (intent.hasExtra("paramName") && intent.hasExtra("paramValue")) {

                ArrayList<String> paramName = intent.getStringArrayListExtra("paramName");
                ArrayList<String> paramValue = intent.getStringArrayListExtra("paramValue");

                // Names and values are paired by index, so the value list must be at least as long
                // as the name list.
                for (int i = 0; i < paramName.size(); i++) {
                    request.addParam(paramName.get(i), paramValue.get(i));
                }
            }

            VK.execute(request, new VKApiCallback<JSONObject>() {
                @Override
                public void success(JSONObject result) {
                    String response = result != null ? result.toString() : "{}";

                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    bundle.putString("response", response);
                    bundle.putBoolean("success", true);

                    Intent intent = new Intent(VKAsyncListener.ACTION);
                    // Setting the package limits delivery to receivers inside this app.
                    intent.setPackage(getPackageName());
                    intent.putExtras(bundle);

                    sendBroadcast(intent);
                    // Stopping with this start id ends the service only if no later start has
                    // arrived, so overlapping requests keep it running.
                    stopSelf(startId);
                }

                @Override
                public void fail(Exception e) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", id);
                    bundle.putString("response", "{}");
                    bundle.putBoolean("success", false);

                    Intent intent = new Intent(VKAsyncListener.ACTION);
                    intent.setPackage(getPackageName());
                    intent.putExtras(bundle);

                    sendBroadcast(intent);
                    stopSelf(startId);
                }
            });
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
