/*
 * Deletes the user's photos in repeated server batches and shows each batch's deleted photos in a
 * two-column grid. onCreate attaches the listener and sends the first execute.deletePhotos
 * request; each successful reply goes through success, which parses it and hands the remaining
 * count to updateState. updateState sets has_next, and the listener sends another request while it
 * stays true, so batches run one after another until nothing is left or a reply fails. When
 * nothing is left, the first content panel is hidden and the second shown.
 */
package com.midetra.studio.vkcleaner.Photos;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.App.components.ListView.ListView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.Constants;
import com.midetra.studio.vkcleaner.Photos.Adapter.VKPhotoAdapter;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VK.VKFromResponse;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.midetra.studio.vkcleaner.Response.VKPhoto;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoDeleteAllActivity extends AppCompatActivity {

    private VKAsyncListener vkAsyncListener;
    private TextView counterView;
    private ListView listView;

    /**
     * Starts true, so back is blocked from the first request on; cleared when nothing is left or a
     * reply fails.
     */
    private boolean has_next = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DarkTheme.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_delete_all_main);
        findViewById(R.id.photos_delete_finish).setOnClickListener(v -> finish());
        setSupportActionBar(findViewById(R.id.photos_delete_toolbar));
        counterView = findViewById(R.id.photos_delete_counter);
        listView = findViewById(R.id.photos_delete_list);
        vkAsyncListener = new VKAsyncListener(PhotoDeleteAllActivity.this,
                (code, response, successful) -> {
                    // The code must match start(); replies with other codes are ignored.
                    if (code == Constants.PHOTOS) {
                        if (successful) {
                            success(response);
                        } else {
                            // A failed reply ends the loop and says so.
                            has_next = false;
                            counterView.setText(R.string.delete_failed);
                        }
                        // The next request is sent only from here, after a reply, so at most one
                        // delete request is out at a time.
                        if (has_next) {
                            start();
                        }
                    }
                });
        vkAsyncListener.attach();
        start();
    }

    private void start() {
        vkAsyncListener.sendRequest("execute.deletePhotos", Constants.PHOTOS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vkAsyncListener.detach();
        vkAsyncListener = null;
    }

    /**
     * Back does nothing while photos are being deleted, so the screen closes only through the
     * finish button or after a failed reply.
     */
    @Override
    public void onBackPressed() {
        if (!has_next) super.onBackPressed();
    }

    private void success(JSONObject response) {
        String resp = VKResponse.get(response);
        // A missing deleted_photos key becomes an empty JSON array, so Gson yields an empty list
        // instead of failing.
        Object deletedPhotos = VKFromResponse.get(resp, "deleted_photos");
        String deletedPhotosString = deletedPhotos == null ? "[]" : deletedPhotos.toString();
        Type listType = new TypeToken<List<VKPhoto>>() {
        }.getType();
        List<VKPhoto> photos = new Gson().fromJson(deletedPhotosString, listType);
        Object leftedCountObject = VKFromResponse.get(resp, "lefted_count");
        // A missing lefted_count counts as zero, which ends the loop instead of repeating
        // requests.
        int leftedCount = leftedCountObject == null ? 0 : (int) leftedCountObject;
        // Gson can return null, for instance for the JSON text null, so an empty list is passed
        // instead to keep size() in updateState safe.
        updateState(leftedCount, photos == null ? new ArrayList<>() : photos);
    }

    private void updateState(int leftCount, List<VKPhoto> photos) {
        // Each non-empty batch replaces both counter and grid: after batches of 20 and 5, the
        // counter shows 5 and the grid holds only those 5; an empty batch leaves the previous ones
        // in place.
        if (photos.size() > 0) {
            counterView.setText(String.format("%s: %d", getString(R.string.deleted_photos), photos.size()));
            VKPhotoAdapter adapter = new VKPhotoAdapter(this, photos);
            listView.setLayoutManager(new GridLayoutManager(this, 2));
            listView.setAdapter(adapter);
        }
        // E.g. a remaining count of 0 sets has_next false, so the listener sends no further
        // request and back works again.
        has_next = leftCount > 0;
        if (!has_next) {
            findViewById(R.id.photos_delete_content_first).setVisibility(View.GONE);
            findViewById(R.id.photos_delete_content_second).setVisibility(View.VISIBLE);
        }
    }
}
