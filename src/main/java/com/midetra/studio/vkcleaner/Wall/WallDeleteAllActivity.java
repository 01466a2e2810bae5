/*
 * Deletes wall posts in repeated rounds for the saved user. start sends execute.deleteWallPosts
 * with the user id, tagged WALL. Each successful reply goes through success and then updateState,
 * which lists the posts removed in that round and sets has_next from the remaining count. The
 * listener sends another round while has_next is true. The loop ends when nothing is left, which
 * reveals the second content view, or when a reply fails. Back stays blocked until has_next is
 * false.
 */
package com.midetra.studio.vkcleaner.Wall;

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
import com.midetra.studio.vkcleaner.Response.VKPost.VKPost;
import com.midetra.studio.vkcleaner.VKSession.VKUserID;
import com.midetra.studio.vkcleaner.Wall.Adapter.VKPostListAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class WallDeleteAllActivity extends AppCompatActivity {

    private TextView counterView;
    private ListView listView;

    /**
     * True from launch, so back is ignored until a reply reports no posts left or a request fails.
     */
    private boolean has_next = true;
    private VKAsyncListener vkAsyncListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DarkTheme.init(this);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.wall_delete_all_main);

        // The finish button closes the screen at any time, even mid-loop.
        findViewById(R.id.wall_delete_finish).setOnClickListener(v -> finish());

        Toolbar toolbar = findViewById(R.id.wall_delete_toolbar);
        setSupportActionBar(toolbar);

        this.counterView = findViewById(R.id.wall_delete_counter);
        this.listView = findViewById(R.id.wall_delete_list);

        this.vkAsyncListener = new VKAsyncListener(this, (code, json, success) -> {
            if (code == Constants.WALL) {
                // success() runs before the check so has_next reflects this reply; a failed reply
                // ends the loop and says so.
                if (success) success(json);
                else {
                    has_next = false;
                    counterView.setText(R.string.delete_failed);
                }
                if (has_next)  start();
            }
        });
        this.vkAsyncListener.attach();
        // Only the first round is sent here; every later round is sent from the listener.
        start();
    }

    private void start() {
        VKAsyncListener.VKAsyncData data = new VKAsyncListener.VKAsyncData();
        // The id is read from preferences on every round, giving "0" if none was saved.
        data.addValue("user_id", String.valueOf(VKUserID.get(this)));
        this.vkAsyncListener.sendRequest("execute.deleteWallPosts", data, Constants.WALL);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.vkAsyncListener.detach();
        this.vkAsyncListener = null;
    }

    private void success(JSONObject json) {
        String response = VKResponse.get(json);

        Object delete = VKFromResponse.get(response, "deleted_posts");
        // A missing deleted_posts field becomes an empty JSON array, so Gson yields an empty list.
        String _posts = (delete != null) ? delete.toString() : "[]";

        Type type = new TypeToken<List<VKPost>>() {}.getType();
        List<VKPost> posts = new Gson().fromJson(_posts, type);

        Object left = VKFromResponse.get(response, "lefted_count");
        // A missing lefted_count is read as 0, which ends the loop after this round.
        int lefted_count = (left != null) ? (int) left : 0;

        // A null from Gson is replaced by an empty list, so size is always safe to call.
        updateState(lefted_count, (posts == null) ? new ArrayList<>() : posts);
    }

    private void updateState(int lefted_count, List<VKPost> posts) {
        // A round that removed no posts keeps the previous round's counter and list on screen.
        if (posts.size() > 0) {
            // The counter reflects this round only: rounds of 20 and then 4 show 20, then 4, not
            // 24.
            this.counterView.setText(String.format("%s: %d", getString(R.string.deleted_posts), posts.size()));

            VKPostListAdapter adapter = new VKPostListAdapter(this, posts);
            this.listView.setAdapter(adapter);
        }

        // For example, a lefted_count of 7 triggers another round, while 0 stops the loop and
        // swaps the visible content.
        this.has_next = (lefted_count > 0);
        if (!has_next) {
            findViewById(R.id.wall_delete_content_first).setVisibility(View.GONE);
            findViewById(R.id.wall_delete_content_second).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Ignored while posts are being deleted.
        if (!has_next) super.onBackPressed();
    }
}
