/*
 * Hosts the photo screen's content in one container whose fragment is swapped by state: a loading
 * fragment while the request is out, a ClearShortListFragment built from the parsed VKPhotoResult
 * on success, or an error fragment. Replies come through the VKAsyncListener created in onCreate,
 * attached before the first load and detached in onDestroy. The loading and error fragments are
 * created once and reused across retries, while each success builds a new list fragment.
 */
package com.midetra.studio.vkcleaner.Photos;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.midetra.studio.vkcleaner.Response.Photo.VKPhotoResult;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Shows loading, requests photo data under code PHOTOS, then shows either the result list or an
 * error screen whose retry calls load() again.
 */
public class PhotosActivity extends AppCompatActivity {

    /**
     * Created on the first load and reused, so every retry shows the same instance again.
     */
    private LoadingFragment loadingFragment;
    /**
     * Built once with load as its retry action; later failures show the same instance.
     */
    private ErrorFragment errorFragment;
    private VKAsyncListener vkAsyncListener;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        DarkTheme.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_main);
        ToolbarHome.set(this, R.id.photos_main_toolbar);
        // The code must match load(); replies with other codes are ignored.
        vkAsyncListener = new VKAsyncListener(this, (requestCode, response, successful) -> {
            if (requestCode == Constants.PHOTOS) {
                if (successful) {
                    success(response);
                } else {
                    error();
                }
            }
        });
        vkAsyncListener.attach();
        load();
    }

    private void success(JSONObject response) {
        String resp = VKResponse.get(response);
        // Gson maps the whole response text onto VKPhotoResult; keys without a matching field are
        // ignored and fields without a key keep their defaults.
        VKPhotoResult photoResult = new Gson().fromJson(resp, VKPhotoResult.class);
        ClearShortListFragment photoFragment = new ClearShortListFragment();
        photoFragment.createPhoto(photoResult);
        changeFragment(photoFragment);
    }

    private void load() {
        // The loading fragment is shown before sending, so it also replaces the error screen when
        // retrying.
        loading();
        vkAsyncListener.sendRequest("execute.photos", Constants.PHOTOS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        vkAsyncListener.detach();
        vkAsyncListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Home finishes the activity, and the call still goes on to super, whose result is
        // returned.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    private void loading() {
        if (loadingFragment == null) {
            loadingFragment = new LoadingFragment();
        }
        changeFragment(loadingFragment);
    }

    private void error() {
        if (errorFragment == null) {
            errorFragment = new ErrorFragment(this::load);
        }
        changeFragment(errorFragment);
    }

    private void changeFragment(Fragment fragment) {
        // Runs at once, also after state is saved, as a reply may arrive in the background; other
        // failures are only logged, and the old fragment stays.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.photos_main_container, fragment);
            fragmentTransaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException|IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
