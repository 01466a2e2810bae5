/*
 * Deletes the user's photo albums in rounds. Each "execute.deletePhotoAlbums" request, tagged
 * PHOTO_ALBUMS, returns the albums removed in that round under "deleted_photos" and a
 * "lefted_count". The callback keeps sending requests while has_next is true. Each non-empty round
 * is shown in a two-column grid, and a zero count swaps the first content view for the second. A
 * failed round shows delete_failed and ends the loop. Back is blocked until the loop stops, while
 * the finish button works throughout.
 */
package com.midetra.studio.vkcleaner.PhotoAlbums;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.App.components.ListView.ListView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.Constants;
import com.midetra.studio.vkcleaner.PhotoAlbums.Adapter.VKPhotoAlbumAdapter;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VK.VKFromResponse;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.midetra.studio.vkcleaner.Response.VKPhotoAlbum;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PhotoAlbumsDeleteAllActivity extends AppCompatActivity {
	private TextView counterView;
	private ListView listView;
	private VKAsyncListener vkAsyncListener;
	/**
	 * Starts true, and a failed round clears it, so a failed round ends the request loop.
	 */
	private boolean has_next = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DarkTheme.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photos_delete_all_main);
		
		// The finish button closes the screen even while rounds are still running, which the back
		// key does not allow.
		findViewById(R.id.photos_delete_finish).setOnClickListener(v -> finish());
		
		Toolbar toolbar = findViewById(R.id.photos_delete_toolbar);
		setSupportActionBar(toolbar);
		
		counterView = findViewById(R.id.photos_delete_counter);
		listView = findViewById(R.id.photos_delete_list);
		
		// PHOTO_ALBUMS matches the tag sent in start. Responses with any other type are ignored.
		vkAsyncListener = new VKAsyncListener(this,
				(type, response, success) -> {
					if(type == Constants.PHOTO_ALBUMS) {
						if(success) {
							success(response);
						} else {
							// Failure leaves the content views unchanged, and clearing the flag is
							// also what re-enables back.
							has_next = false;
							counterView.setText(R.string.delete_failed);
						}
						
						// Keep requesting until the server reports nothing left
						if(has_next) {
							start();
						}
					}
				});
		// The listener is attached before start sends the first request.
		vkAsyncListener.attach();
		
		start();
	}
	
	private void start() {
		vkAsyncListener.sendRequest("execute.deletePhotoAlbums", Constants.PHOTO_ALBUMS);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		vkAsyncListener.detach();
		vkAsyncListener = null;
	}
	
	private void success(JSONObject object) {
		String response = VKResponse.get(object);
		
		Object deletedPhotos = VKFromResponse.get(response, "deleted_photos");
		// A missing "deleted_photos" field is parsed as an empty JSON array, giving an empty list.
		String photos = deletedPhotos != null ? deletedPhotos.toString() : "[]";
		
		Type itemType = new TypeToken<List<VKPhotoAlbum>>() {}.getType();
		// The TypeToken keeps the VKPhotoAlbum element type for Gson across erasure.
		List<VKPhotoAlbum> data = new Gson().fromJson(photos, itemType);
		
		Object lefted_countObj = VKFromResponse.get(response, "lefted_count");
		
		int lefted_count = lefted_countObj != null ? (int) lefted_countObj : 0;
		
		// Gson can return null, so updateState always gets a non-null list.
		updateState(lefted_count, data != null ? data : new ArrayList<>());
	}
	
	private void updateState(int lefted_count, List<VKPhotoAlbum> data) {
		// A round with no albums keeps the previous counter and grid on screen.
		if(data.size() > 0) {
			// Only this round's size is shown. For example, rounds of 4 and then 2 leave 2 on the
			// counter.
			counterView.setText(String.format("%s: %d", getString(R.string.deleted_photo_albums), data.size()));
			VKPhotoAlbumAdapter adapter = new VKPhotoAlbumAdapter(this, data);
			// A new adapter and a new two-column grid layout are set on every non-empty round,
			// replacing the previous round's albums.
			listView.setLayoutManager(new GridLayoutManager(this, 2));
			listView.setAdapter(adapter);
		}
		
		// This value decides, in the callback right after success returns, whether another request
		// is sent. A missing lefted_count counts as zero and stops the loop.
		has_next = lefted_count > 0;
		
		if(!has_next) {
			findViewById(R.id.photos_delete_content_first).setVisibility(View.GONE);
			findViewById(R.id.photos_delete_content_second).setVisibility(View.VISIBLE);
		}
	}
	
	// Back navigation is disabled while deletion is running
	@Override
	public void onBackPressed() {
		// The key only works once has_next is false, which happens after a zero lefted_count or a
		// failed round.
		if(!has_next) super.onBackPressed();
	}
}
