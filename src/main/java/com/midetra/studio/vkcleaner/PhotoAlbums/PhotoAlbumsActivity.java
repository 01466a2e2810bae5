package com.midetra.studio.vkcleaner.PhotoAlbums;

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
import com.midetra.studio.vkcleaner.Response.PhotoAlbum.VKPhotoAlbumResult;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Lists photo albums in a ClearShortListFragment, with loading and error screens around one
 * request tagged PHOTO_ALBUMS.
 */
public class PhotoAlbumsActivity extends AppCompatActivity {
	private LoadingFragment loadingFragment;
	private ErrorFragment errorFragment;
	private VKAsyncListener vkAsyncListener;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		DarkTheme.init(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_main);
		ToolbarHome.set(this, R.id.photos_main_toolbar);
		
		vkAsyncListener = new VKAsyncListener(this, (type, response, success) -> {
			// PHOTO_ALBUMS matches the tag passed in load. Responses with any other type are
			// ignored.
			if(type == Constants.PHOTO_ALBUMS) {
				if (success) {
					success(response);
				} else {
					error();
				}
			}
		});
		
		// Attached before load() sends anything, so the first response has a receiver. It is
		// detached in onDestroy.
		vkAsyncListener.attach();
		
		load();
	}
	
	private void success(JSONObject object) {
		String response = VKResponse.get(object);
		VKPhotoAlbumResult data = new Gson().fromJson(response, VKPhotoAlbumResult.class);
		
		ClearShortListFragment fragment = new ClearShortListFragment();
		fragment.createPhotoAlbum(data);
		// Called directly from the callback rather than posted, so this relies on the callback
		// running on the main thread, where the commit must run.
		changeFragment(fragment);
	}
	
	private void load() {
		loading();
		vkAsyncListener.sendRequest("execute.photoAlbums", Constants.PHOTO_ALBUMS);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		vkAsyncListener.detach();
		vkAsyncListener = null;
	}
	
	private void loading() {
		if(loadingFragment == null) {
			loadingFragment = new LoadingFragment();
		}
		
		changeFragment(loadingFragment);
	}
	
	private void error() {
		if(errorFragment == null) {
			// Retry reruns load, which shows the loading fragment again before resending.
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
			ft.replace(R.id.photos_main_container, fragment);
			ft.commitNowAllowingStateLoss();
		} catch(IllegalStateException | IllegalArgumentException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if(item.getItemId() == android.R.id.home){
			finish();
		}
		return super.onOptionsItemSelected(item);
	}
}
