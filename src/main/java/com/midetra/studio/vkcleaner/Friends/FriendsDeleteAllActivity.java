/*
 * Deletes friends, or outgoing requests, batch by batch. onCreate reads "out_requests" from the
 * intent, sets the title when it is 1, attaches a listener and sends the first
 * "execute.deleteFriends" request. Each accepted response either parses the deleted users and
 * "lefted_count" and passes them to updateState, or marks failure. Another batch is sent while
 * has_next stays true. updateState shows the latest batch in the counter and list. Once nothing is
 * left, it swaps the first content view for the second. has_next also decides whether back press
 * is allowed.
 */
package com.midetra.studio.vkcleaner.Friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.App.components.ListView.Item;
import com.midetra.studio.vkcleaner.App.components.ListView.ListView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.App.ui.ToolbarHome;
import com.midetra.studio.vkcleaner.Constants;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VK.VKFromResponse;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.midetra.studio.vkcleaner.Response.VKFriend;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Deletes friends, or outgoing requests when "out_requests" is 1, in batches with
 * "execute.deleteFriends" until the response reports none left or a request fails. Back press is
 * blocked meanwhile.
 */
public class FriendsDeleteAllActivity extends AppCompatActivity {

    private ListView listView;
    private TextView counterView;

    private VKAsyncListener vkAsyncListener;
    /**
     * Starts true so the first response always triggers another request. updateState clears it,
     * and so does a failed response.
     */
    private boolean has_next = true;

    //If 1 then out requests are deleted
    private int out_requests = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DarkTheme.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_delete_all_main);

        // Without an intent the activity finishes before it creates a listener or sends any
        // request.
        Intent intent = getIntent();
        if(intent == null)
        {
            finish();
            return;
        }

        // A missing extra gives 0, which means friends are deleted, not requests.
        out_requests = intent.getIntExtra("out_requests", 0);

        // The finish button calls finish directly, so it works even while has_next is still true.
        findViewById(R.id.friends_delete_finish).setOnClickListener((v) -> this.finish());

        //Toolbar without NavigationButton
        setSupportActionBar(findViewById(R.id.friends_delete_toolbar));

        // setTitle only acts once a support action bar exists, so it has to follow
        // setSupportActionBar above.
        if(out_requests == 1) {
            ToolbarHome.setTitle(this, getString(R.string.friends_out_requests_label));
        }

        counterView = findViewById(R.id.friends_delete_counter);
        listView = findViewById(R.id.friends_delete_list);

        // Each response sends the next batch while has_next is true. A failed response ends the
        // loop and shows the failure.
        vkAsyncListener = new VKAsyncListener(this, (requestCode, response, success) ->  {
            // Both codes are accepted because start picks one of them from out_requests.
            if(requestCode == Constants.FRIENDS || requestCode == Constants.FRIENDS_OUT_REQUESTS)
            {
                if(success) success(response);
                else {
                    has_next = false;
                    counterView.setText(R.string.delete_failed);
                }
                // After a success, has_next already holds whether any friends remain. A remaining
                // count of 0 stops the loop here as well.
                if(has_next) start();
            }
        });

        vkAsyncListener.attach();

        start();
    }

    @Override
    public void onBackPressed()
    {
        //Back press is ignored while friends are being removed
        if(!has_next) super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vkAsyncListener.detach();
        vkAsyncListener = null;
    }

    private void start()
    {
        VKAsyncListener.VKAsyncData vkAsyncData = new VKAsyncListener.VKAsyncData();
        // The mode is sent as text with every batch, for example "0" for friends.
        vkAsyncData.addValue("out_requests", String.valueOf(out_requests));

        // For example, 0 gives FRIENDS and 1 gives FRIENDS_OUT_REQUESTS. Any other value also
        // gives FRIENDS_OUT_REQUESTS.
        int request_code = out_requests == 0 ? Constants.FRIENDS : Constants.FRIENDS_OUT_REQUESTS;

        vkAsyncListener.sendRequest("execute.deleteFriends", vkAsyncData, request_code);
    }

    private void success(JSONObject response) {
        String vkRes = VKResponse.get(response);
        Object deleted_users = VKFromResponse.get(vkRes, "deleted_users");
        // A missing "deleted_users" becomes "[]", so Gson yields an empty list instead of failing.
        if(deleted_users == null) deleted_users = "[]";

        Gson gson = new Gson();

        List<VKFriend> vkFriends = gson.fromJson(deleted_users.toString(), new TypeToken<List<VKFriend>>() {}.getType());
        Object _lefted_count = VKFromResponse.get(vkRes, "lefted_count");
        // A missing "lefted_count" counts as 0, which ends the loop. A present value must be an
        // Integer for the cast.
        int lefted_count = _lefted_count != null ? (int) _lefted_count : 0;
        // Gson can return null, for example for a JSON null, so the empty list keeps updateState
        // safe from null.
        if(vkFriends == null) vkFriends = new ArrayList<>();

        updateState(lefted_count, vkFriends);
    }



    private void updateState(int lefted_friends, List<VKFriend> friends)
    {
        // An empty batch leaves the previous counter and list on screen.
        if(friends.size() > 0) {
            List<Item> deleted_users = new ArrayList<>();

            for(VKFriend vkFriend : friends) {
                // Each deleted friend becomes a list item built from the friend's name and photo
                // URL.
                Item item = Item.createWithImageUrl(vkFriend.name, vkFriend.photo, false);
                deleted_users.add(item);
            }
            counterView.setText(String.format("%s: %d", getString(R.string.deleted_users), friends.size()));
            // The list is replaced with this batch only, and the counter shows this batch's size,
            // not a running total.
            listView.set(deleted_users, null);
        }

        // For example, 5 remaining keeps the loop going, while 0 ends it and shows the second
        // content view.
        has_next = lefted_friends > 0;
        if(!has_next)
        {
            findViewById(R.id.friends_delete_content_first).setVisibility(View.GONE);
            findViewById(R.id.friends_delete_content_second).setVisibility(View.VISIBLE);
        }
    }
}
