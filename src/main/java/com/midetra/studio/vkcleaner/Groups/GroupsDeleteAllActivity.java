/*
 * Deletes the user's groups in rounds. Each "execute.deleteGroups" request, tagged GROUPS, returns
 * the groups handled in that round and a "lefted_count". The callback sends the next request while
 * has_next stays true. When lefted_count reaches zero, the first content view is hidden and the
 * second is shown. A failed round shows delete_failed and stops the loop. Back is blocked until
 * has_next is false, but the finish button closes the screen at any time.
 */
package com.midetra.studio.vkcleaner.Groups;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.App.components.ListView.Item;
import com.midetra.studio.vkcleaner.App.components.ListView.ListView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.Constants;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VK.VKFromResponse;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.midetra.studio.vkcleaner.Response.VKGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class GroupsDeleteAllActivity extends AppCompatActivity {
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
		setContentView(R.layout.groups_delete_all_main);
		
		findViewById(R.id.groups_delete_finish).setOnClickListener(v -> finish());
		
		Toolbar toolbar = findViewById(R.id.groups_delete_toolbar);
		
		setSupportActionBar(toolbar);
		
		counterView = findViewById(R.id.groups_delete_counter);
		listView = findViewById(R.id.groups_delete_list);
		
		// GROUPS matches the tag sent in start. Responses with any other type are ignored.
		vkAsyncListener = new VKAsyncListener(this,
				(type, response, success) -> {
					if(type == Constants.GROUPS) {
						if(success) {
							success(response);
						} else {
							// On failure the content views stay as they are. Only the counter text
							// changes, and back is allowed again.
							has_next = false;
							counterView.setText(R.string.delete_failed);
						}
						
						// Keep requesting until the server reports nothing left
						if(has_next) {
							start();
						}
					}
				});
		vkAsyncListener.attach();
		
		start();
	}
	
	private void start() {
		vkAsyncListener.sendRequest("execute.deleteGroups", Constants.GROUPS);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		vkAsyncListener.detach();
		vkAsyncListener = null;
	}
	
	
	private void success(JSONObject object) {
		String response = VKResponse.get(object);
		
		Object deletedGroups = VKFromResponse.get(response, "deleted_groups");
		// A missing list is read as an empty JSON array, so Gson gives an empty list instead of
		// failing.
		String groups = deletedGroups != null? deletedGroups.toString() : "[]";
		
		Type itemType = new TypeToken<List<VKGroup>>() {}.getType();
		List<VKGroup> data = new Gson().fromJson(groups, itemType);
		
		Object lefted_countObj = VKFromResponse.get(response, "lefted_count");
		
		int lefted_count = lefted_countObj != null ? (int) lefted_countObj : 0;
		
		// Gson can still return null, so updateState always receives a list.
		updateState(lefted_count, data != null ? data : new ArrayList<>());
	}
	
	private void updateState(int lefted_count, List<VKGroup> data) {
		// An empty round leaves the previous counter and list on screen.
		if(data.size() > 0) {
			List<Item> listData = new ArrayList<>();
			for(VKGroup group : data) {
				listData.add(Item.createWithImageUrl(group.title, group.photo, false));
			}
			
			// The counter shows this round's count, not a running total. For example, rounds of 5
			// and then 3 end up showing 3.
			counterView.setText(String.format("%s: %d", getString(R.string.deleted_groups), data.size()));
			listView.set(listData, null);
		}
		
		// The callback reads this value right after success returns to decide whether to send
		// another request. A missing lefted_count counts as zero and ends the loop.
		has_next = lefted_count > 0;
		
		if(!has_next) {
			findViewById(R.id.groups_delete_content_first).setVisibility(View.GONE);
			findViewById(R.id.groups_delete_content_second).setVisibility(View.VISIBLE);
		}
	}
	
	// Back navigation is disabled while deletion is running
	@Override
	public void onBackPressed() {
		if(!has_next) super.onBackPressed();
	}
}
