/*
 * Shows a short list of wall posts for the saved user. onCreate sets the theme and toolbar,
 * attaches a VKAsyncListener and calls load, which shows a loading fragment and sends execute.wall
 * with the user id, tagged WALL. A successful reply is parsed into VKPost items plus a remaining
 * count and shown in a ClearShortListFragment. A failed reply shows an ErrorFragment whose retry
 * reruns load. changeFragment swaps the single container at once.
 */
package com.midetra.studio.vkcleaner.Wall;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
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
import com.midetra.studio.vkcleaner.Response.VKPost.VKPost;
import com.midetra.studio.vkcleaner.VKSession.VKUserID;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONObject;

public class WallActivity extends AppCompatActivity {

    /**
     * Created on first use and reused across retries.
     */
    private LoadingFragment loadingFragment;
    private ErrorFragment errorFragment;

    private VKAsyncListener vkAsyncListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate and setContentView, so whatever it applies is in place before
        // inflation.
        DarkTheme.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wall_main);

        ToolbarHome.set(this, R.id.wall_main_toolbar);

        // Only replies tagged with code WALL, the code load() sends, are handled here.
        this.vkAsyncListener = new VKAsyncListener(this, (code, json, success) -> {
            if (code == Constants.WALL) {
                if (success) success(json);
                else error();
            }
        });
        // Attached before load sends the first request, so the reply can be received.
        this.vkAsyncListener.attach();

        load();
    }

    private void success(JSONObject json) {
        String response = VKResponse.get(json);
        // The items array is pulled from the response part of the reply and read by Gson as VKPost
        // objects.
        String list = VKItems.get(response);

        Type type = new TypeToken<List<VKPost>>() {}.getType();
        final List<VKPost> items = new Gson().fromJson(list, type);

        Object left = VKFromResponse.get(response, "left");
        // A missing "left" field counts as 0; a present one is cast directly to int.
        int lefted_count = (left != null) ? (int) left : 0;

        ClearShortListFragment fragment = new ClearShortListFragment();
        fragment.createWall(items, lefted_count);

        // The commit is made directly from the reply callback, without posting to the main thread.
        changeFragment(fragment);
    }

    private void load() {
        loading();

        VKAsyncListener.VKAsyncData data = new VKAsyncListener.VKAsyncData();
        // The id comes from VKUserID, so it is sent as "0" when no id has been saved.
        data.addValue("user_id", String.valueOf(VKUserID.get(this)));
        this.vkAsyncListener.sendRequest("execute.wall", data, Constants.WALL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the attach from onCreate, so later replies are no longer delivered here.
        this.vkAsyncListener.detach();
        this.vkAsyncListener = null;
    }

    private void loading() {
        if (this.loadingFragment == null) this.loadingFragment = new LoadingFragment();
        changeFragment(this.loadingFragment);
    }

    private void error() {
        // Retry is bound to load, which shows the loading fragment and resends the request.
        if (this.errorFragment == null) this.errorFragment = new ErrorFragment(this::load);
        changeFragment(this.errorFragment);
    }

    private void changeFragment(Fragment fragment) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.wall_main_container, fragment);
            // commitNowAllowingStateLoss applies the swap synchronously, even after state is
            // saved.
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }
}
