/*
 * Shows a short list of videos. onCreate sets the theme and toolbar, attaches a VKAsyncListener
 * and calls load, which shows a loading fragment and sends an execute.videos request tagged
 * VIDEOS. A successful reply is parsed into VKVideo items plus a remaining count and shown in a
 * ClearShortListFragment. A failed reply shows an ErrorFragment whose retry calls load again.
 * Every screen change goes through changeFragment, which swaps the single container at once.
 */
package com.midetra.studio.vkcleaner.Videos;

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
import com.midetra.studio.vkcleaner.Response.VKVideo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Random;

import needle.Needle;

import org.json.JSONObject;

public class VideosActivity extends AppCompatActivity {

    /**
     * Created on first use and reused, so each retry shows the same loading instance.
     */
    private LoadingFragment loadingFragment;
    private ErrorFragment errorFragment;

    private VKAsyncListener vkAsyncListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so whatever it applies is in place
        // before the layout is inflated.
        DarkTheme.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_main);

        ToolbarHome.set(this, R.id.videos_main_toolbar);

        // Only replies tagged with code VIDEOS, the code load() sends, are handled here; other
        // codes are ignored.
        this.vkAsyncListener = new VKAsyncListener(this, (code, json, success) -> {
            if (code == Constants.VIDEOS) {
                if (success) success(json);
                else error();
            }
        });
        // Attached before load sends the first request, so the reply has a receiver.
        this.vkAsyncListener.attach();

        load();
    }

    private void success(JSONObject json) {
        // The reply is unwrapped in two steps: the response part of the JSON, then its items
        // array, which Gson turns into the list.
        String response = VKResponse.get(json);
        String list = VKItems.get(response);

        Type type = new TypeToken<List<VKVideo>>() {}.getType();
        final List<VKVideo> items = new Gson().fromJson(list, type);

        Object left = VKFromResponse.get(response, "left");
        // A missing "left" field counts as 0; a present one is cast straight to int.
        int lefted_count = (left != null) ? (int) left : 0;

        ClearShortListFragment fragment = new ClearShortListFragment();
        fragment.createVideos(items, lefted_count);

        // The commit must run on the main thread, so the final swap is posted there.
        Needle.onMainThread().execute(() -> changeFragment(fragment));
    }

    private void load() {
        loading();

        VKAsyncListener.VKAsyncData data = new VKAsyncListener.VKAsyncData();
        // nextInt(50) yields 0 to 49 and nextInt(23) yields 0 to 22, so each request carries fresh
        // random values in those ranges.
        data.addValue("count", String.valueOf(new Random().nextInt(50)));
        data.addValue("max", String.valueOf(new Random().nextInt(23)));
        this.vkAsyncListener.sendRequest("execute.videos", data, Constants.VIDEOS);
    }

    private void loading() {
        if (this.loadingFragment == null) this.loadingFragment = new LoadingFragment();
        changeFragment(this.loadingFragment);
    }

    private void error() {
        // Retry is wired to load, so pressing it shows the loading fragment again and resends the
        // request.
        if (this.errorFragment == null) this.errorFragment = new ErrorFragment(this::load);
        changeFragment(this.errorFragment);
    }

    /**
     * The swap is applied at once, also after state is saved, so the next call replaces the
     * fragment just shown.
     */
    private void changeFragment(Fragment fragment) {
        try {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.replace(R.id.videos_main_container, fragment);
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Paired with attach in onCreate, so replies arriving after destruction no longer reach
        // this activity.
        this.vkAsyncListener.detach();
        this.vkAsyncListener = null;
    }
}
