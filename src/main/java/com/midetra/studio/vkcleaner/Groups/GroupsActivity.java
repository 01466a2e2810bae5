/*
 * Shows the user's groups as a short list. onCreate attaches a VKAsyncListener, then load shows
 * the loading fragment and sends "execute.groups" tagged GROUPS. A successful reply becomes a
 * ClearShortListFragment built from each group's photo and title plus a "left" count. A failed
 * reply shows an error fragment whose retry calls load again. Every screen swap goes through
 * changeFragment into the one container, and the listener is detached in onDestroy.
 */
package com.midetra.studio.vkcleaner.Groups;

import android.os.Bundle;
import android.view.MenuItem;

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
import com.midetra.studio.vkcleaner.Response.VKGroup;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import needle.Needle;

import org.json.JSONObject;

public class GroupsActivity extends AppCompatActivity {
	private LoadingFragment loadingFragment;
	private ErrorFragment errorFragment;
	private VKAsyncListener vkAsyncListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DarkTheme.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groups_main);
		ToolbarHome.set(this, R.id.groups_main_toolbar);
		
		// GROUPS is the tag passed with the request in load. Responses with any other type are
		// ignored here.
		vkAsyncListener = new VKAsyncListener(this,
				(type, response, success) -> {
					if(type == Constants.GROUPS) {
						if(success) {
							success(response);
						} else {
							error();
						}
					}
				});
		
		// The listener is attached before load runs, so it is in place when the first request goes
		// out.
		vkAsyncListener.attach();
		
		load();
	}
	
	/**
	 * The text is narrowed in two steps, first to the response part of the reply and then to its
	 * items array. Gson then maps that array to VKGroup objects.
	 */
	private void success(JSONObject object) {
		String response = VKResponse.get(object);
		
		String items = VKItems.get(response);
		
		// The anonymous TypeToken subclass keeps the List element type, which erasure would drop,
		// so Gson builds VKGroup objects rather than maps.
		Type itemType = new TypeToken<List<VKGroup>>() {}.getType();
		
		List<VKGroup> groups = new Gson().fromJson(items, itemType);
		
		Object leftCountObj = VKFromResponse.get(response, "left");
		
		// A missing "left" field is passed on as zero.
		int left = leftCountObj != null? (int) leftCountObj : 0;
		
		List<CSL_Item> data = new ArrayList<>();
		// Each group becomes one row of photo and title, kept in the order the server sent.
		for(VKGroup group : groups) {
			data.add(new CSL_Item(group.photo, group.title));
		}
		
		final ClearShortListFragment fragment = new ClearShortListFragment();
		fragment.create(data, left, Constants.GROUPS);
		
		// Only this swap is posted to the main thread, because fragment commits must run there.
		Needle.onMainThread().execute(() -> changeFragment(fragment));
	}
	
	private void load() {
		// The loading screen is shown first, so a retry from the error fragment also replaces the
		// error screen while the new request runs.
		loading();
		vkAsyncListener.sendRequest("execute.groups", Constants.GROUPS);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		vkAsyncListener.detach();
		vkAsyncListener = null;
	}
	
	private void loading() {
		// The loading and error fragments are created once and reused on every retry.
		if(loadingFragment == null) {
			loadingFragment = new LoadingFragment();
		}
		
		changeFragment(loadingFragment);
	}
	
	private void error() {
		if(errorFragment == null) {
			errorFragment = new ErrorFragment(this::load);
		}
		
		changeFragment(errorFragment);
	}
	
	
	/**
	 * Applies the swap immediately, also after state is saved, since a reply may arrive in the
	 * background. Other exceptions are logged and the current fragment stays.
	 */
	private void changeFragment(Fragment fragment) {
		try {
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.groups_main_container, fragment);
			ft.commitNowAllowingStateLoss();
		} catch(IllegalStateException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The toolbar home button closes the screen, and the event is still passed on to the
		// superclass.
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
