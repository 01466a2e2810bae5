/*
 * Shows the user's friends, or outgoing friend requests when the intent extra "out_requests" is 1.
 * The list is loaded with "execute.friends" and cycles through loading, result and error fragments
 * in friends_main_container. The out_requests value is read once in onCreate and then decides the
 * title, the request parameter, the request code and the type code passed to the fragment. On
 * success the items are parsed with Gson into VKFriend objects and turned into CSL_Item rows. The
 * rows are handed to a ClearShortListFragment with the "left" count. The listener is attached
 * before the first request and detached in onDestroy.
 */
package com.midetra.studio.vkcleaner.Friends;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.App.Fragments.ClearShortList.CSL_Item;
import com.midetra.studio.vkcleaner.App.Fragments.ClearShortListFragment;
import com.midetra.studio.vkcleaner.App.Fragments.ErrorFragment;
import com.midetra.studio.vkcleaner.App.Fragments.LoadingFragment;
import com.midetra.studio.vkcleaner.App.ui.ToolbarHome;
import com.midetra.studio.vkcleaner.Constants;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VK.VKFromResponse;
import com.midetra.studio.vkcleaner.Response.VK.VKItems;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.midetra.studio.vkcleaner.Response.VKFriend;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FriendsActivity extends AppCompatActivity {

    private VKAsyncListener vkAsyncListener;

    //If out_requests is 1 then open out requests
    private int out_requests = 0;

    private LoadingFragment loadingFragment;
    private ErrorFragment errorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DarkTheme.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friends_main);

        Intent intent = getIntent();
        // Without an intent the activity finishes before it creates a listener or sends any
        // request.
        if(intent == null) {
            finish();
            return;
        }

        // A missing extra gives 0, which selects the plain friends list.
        out_requests = intent.getIntExtra("out_requests", 0);
        vkAsyncListener = new VKAsyncListener(this, (requestCode, response, success)  -> {
            // Both codes are accepted because load() sends FRIENDS_OUT_REQUESTS for outgoing
            // requests and FRIENDS otherwise.
            if(requestCode == Constants.FRIENDS || requestCode == Constants.FRIENDS_OUT_REQUESTS) {
                if(success) success(response);
                else error();
            }
        });

        vkAsyncListener.attach();

        //ActionBar with Back Button
        ToolbarHome.set(this, R.id.friends_main_toolbar);

        // Only the value 1 changes the title. The layout title is kept otherwise.
        if(out_requests == 1)
        {
            ToolbarHome.setTitle(this, getString(R.string.friends_out_requests_label));
        }

        load();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // vkAsyncListener is null from here on, so load() must not run after onDestroy.
        vkAsyncListener.detach();
        vkAsyncListener = null;
    }

    private void load()
    {
        loading();

        VKAsyncListener.VKAsyncData vkAsyncData = new VKAsyncListener.VKAsyncData();
        // The mode goes to the server as a text parameter, for example "1" for outgoing requests.
        vkAsyncData.addValue("out_requests", String.valueOf(out_requests));

        // The request code marks the mode: FRIENDS_OUT_REQUESTS only when out_requests is exactly
        // 1, otherwise FRIENDS.
        vkAsyncListener.sendRequest("execute.friends", vkAsyncData,out_requests == 1 ? Constants.FRIENDS_OUT_REQUESTS : Constants.FRIENDS);
    }

    private void success(JSONObject response)
    {
        String vkRes = VKResponse.get(response);

        // Only the items part of the response is parsed into the friend list.
        String vkItems = VKItems.get(vkRes);

        Gson gson = new Gson();

        List<VKFriend> deleted_users = gson.fromJson(vkItems, new TypeToken<List<VKFriend>>() {}.getType());

        Object _lefted = VKFromResponse.get(vkRes, "left");
        // A missing "left" counts as 0. A present value must be an Integer for the cast.
        int lefted = _lefted != null ? (int) _lefted : 0;

        List<CSL_Item> clearShortListItems = new ArrayList<>();
        // Each friend becomes one row with its photo and name, in the order the response lists
        // them.
        for(VKFriend vkFriend : deleted_users)
        {
            clearShortListItems.add(new CSL_Item(vkFriend.photo, vkFriend.name));
        }

        // FRIENDS when out_requests is 0, otherwise FRIENDS_OUT_REQUESTS. It tells the fragment
        // which mode the list came from.
        int accept_type = out_requests == 0 ? Constants.FRIENDS : Constants.FRIENDS_OUT_REQUESTS;

        ClearShortListFragment clearShortListFragment = new ClearShortListFragment();
        // The fragment receives the rows, the remaining count and the mode code before it is
        // shown.
        clearShortListFragment.create(clearShortListItems, lefted, accept_type);
        changeFragment(clearShortListFragment);
    }

    private void loading()
    {
        // The loading fragment is created once and reused on every reload.
        if(loadingFragment == null) loadingFragment = new LoadingFragment();
        changeFragment(loadingFragment);
    }

    private void error() {
        // The retry action is load, so a retry shows loading again and resends the request with
        // the same out_requests value.
        if(errorFragment == null) errorFragment = new ErrorFragment(this::load);
        changeFragment(errorFragment);
    }

    private void changeFragment(Fragment fragment)
    {
        // Replaces the fragment at once, also after state is saved. IllegalStateException and
        // IllegalArgumentException are only logged, so the current fragment stays.
        try
        {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.friends_main_container, fragment);
            // Committing now, with state loss allowed, means the swap takes effect even if the
            // response arrives after state was saved.
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException | IllegalArgumentException e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home (back arrow) button closes the screen. super still runs after finish.
        if(item.getItemId() == android.R.id.home) this.finish();
        return super.onOptionsItemSelected(item);
    }
}
