/*
 * Deletes videos in repeated rounds. Each round, start sends an execute.deleteVideos request
 * tagged VIDEOS, and the listener parses each reply through success. updateState shows the videos
 * removed in that round and sets has_next from the remaining count. The listener then sends the
 * next round while has_next is true. The loop stops when the remaining count reaches 0, which
 * swaps in the second content view, or when a reply fails.
 */
package com.midetra.studio.vkcleaner.Videos;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.App.components.ListView.ListView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.Constants;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VK.VKFromResponse;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.midetra.studio.vkcleaner.Response.VKVideo;
import com.midetra.studio.vkcleaner.Videos.Adapter.VideoListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class VideosDeleteAllActivity extends AppCompatActivity {

    private TextView counterView;
    private ListView listView;

    /**
     * Starts true, so back is ignored from launch until a reply reports nothing left or a request
     * fails.
     */
    private boolean has_next = true;
    private VKAsyncListener vkAsyncListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DarkTheme.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.videos_delete_all_main);

        // The finish button closes the screen at any time, even while rounds are still running.
        findViewById(R.id.videos_delete_finish).setOnClickListener(v -> finish());

        Toolbar toolbar = findViewById(R.id.videos_delete_toolbar);
        setSupportActionBar(toolbar);

        this.counterView = findViewById(R.id.videos_delete_counter);
        this.listView = findViewById(R.id.videos_delete_list);

        this.vkAsyncListener = new VKAsyncListener(this, (code, json, success) -> {
            if (code == Constants.VIDEOS) {
                // success() runs first so has_next reflects this reply; a failed reply ends the
                // loop and says so.
                if (success) success(json);
                else {
                    has_next = false;
                    counterView.setText(R.string.delete_failed);
                }
                if (has_next)  start();
            }
        });
        this.vkAsyncListener.attach();
        // Sends the first round; later rounds are sent only from the listener.
        start();
    }

    private void start() {
        VKAsyncListener.VKAsyncData data = new VKAsyncListener.VKAsyncData();
        // The same random ranges as the videos list screen: count is 0 to 49 and max is 0 to 22.
        data.addValue("count", String.valueOf(new Random().nextInt(50)));
        data.addValue("max", String.valueOf(new Random().nextInt(23)));
        vkAsyncListener.sendRequest("execute.deleteVideos", data, Constants.VIDEOS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.vkAsyncListener.detach();
        this.vkAsyncListener = null;
    }

    private void success(JSONObject json) {
        String response = VKResponse.get(json);

        Object delete = VKFromResponse.get(response, "deleted_videos");
        // A missing deleted_videos field becomes an empty JSON array, so Gson yields an empty list
        // rather than failing.
        String _videos = (delete != null) ? delete.toString() : "[]";

        Type type = new TypeToken<List<VKVideo>>() {}.getType();
        List<VKVideo> videos = new Gson().fromJson(_videos, type);

        Object left = VKFromResponse.get(response, "lefted_count");
        // A missing lefted_count is read as 0, which ends the loop after this round.
        int lefted_count = (left != null) ? (int) left : 0;

        // A null from Gson is replaced by an empty list, so updateState can always call size.
        updateState(lefted_count, (videos == null) ? new ArrayList<>() : videos);
    }

    private void updateState(int lefted_count, List<VKVideo> videos) {
        // A round that deleted nothing leaves the counter and list from the previous round in
        // place.
        if (videos.size() > 0) {
            // The counter shows only this round's count: rounds of 10 and then 5 display 10, then
            // 5, not 15.
            this.counterView.setText(String.format("%s: %d", getString(R.string.deleted_videos), videos.size()));

            VideoListAdapter adapter = new VideoListAdapter(this, videos);
            this.listView.setAdapter(adapter);
        }

        // For example, a lefted_count of 3 keeps the loop going, while 0 ends it and switches the
        // visible content.
        this.has_next = (lefted_count > 0);
        if (!has_next) {
            findViewById(R.id.videos_delete_content_first).setVisibility(View.GONE);
            findViewById(R.id.videos_delete_content_second).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back does nothing while videos are being deleted, so the screen can only be left through the
     * finish button or after a failed reply.
     */
    @Override
    public void onBackPressed() {
        if (!has_next) super.onBackPressed();
    }
}
