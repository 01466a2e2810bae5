/*
 * Loads the user's documents with "execute.documents" and shows one of three fragments in
 * documents_main_container. A loading fragment appears while the request runs. On success the JSON
 * is parsed with Gson into a VKDocumentResult and shown in a ClearShortListFragment. On failure an
 * error fragment appears, and its retry calls load again. The listener is created and attached in
 * onCreate before the first request and detached in onDestroy.
 */
package com.midetra.studio.vkcleaner.Documents;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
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
import com.midetra.studio.vkcleaner.Response.Documents.VKDocumentResult;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsyncListener;
import com.google.gson.Gson;

import org.json.JSONObject;

public class DocumentsActivity extends AppCompatActivity {

    private VKAsyncListener vkAsyncListener;
    private LoadingFragment loadingFragment;
    private ErrorFragment errorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        DarkTheme.init(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.documents_main);

        ToolbarHome.set(this, R.id.documents_main_toolbar);

        // Only request code DOCUMENTS is handled, the same code load() sends. Other codes are
        // ignored.
        vkAsyncListener = new VKAsyncListener(this,(requestCode, response, success) -> {
            if(requestCode == Constants.DOCUMENTS) {
                if(success) success(response);
                else error();
            }
        });

        vkAsyncListener.attach();

        load();
    }

    private void success(JSONObject response) {
        // The "response" part of the reply is taken out as text and then mapped onto
        // VKDocumentResult by Gson.
        String vkRes = VKResponse.get(response);

        Gson gson = new Gson();
        VKDocumentResult vkDocumentResult = gson.fromJson(vkRes, VKDocumentResult.class);

        ClearShortListFragment clearShortListFragment = new ClearShortListFragment();
        // The parsed result is handed to the fragment before the fragment is added.
        clearShortListFragment.createDocument(vkDocumentResult);

        changeFragment(clearShortListFragment);
    }

    private void load() {
        // The loading fragment is shown before the request goes out, so it stays visible until the
        // listener swaps in a result or an error.
        loading();
        vkAsyncListener.sendRequest("execute.documents", Constants.DOCUMENTS);
    }

    private void loading() {
        // The fragment is created on first use and then reused, so every retry shows the same
        // loading instance.
        if(loadingFragment == null) loadingFragment = new LoadingFragment();
        changeFragment(loadingFragment);
    }

    private void error() {
        // ErrorFragment gets load as its retry action. Each retry therefore shows loading again
        // and resends the same request.
        if(errorFragment == null) errorFragment = new ErrorFragment(this::load);
        changeFragment(errorFragment);
    }

    private void changeFragment(Fragment fragment)
    {
        // Replaces the fragment at once, also after state is saved. IllegalStateException and
        // IllegalArgumentException are only logged, so the screen keeps whatever fragment it had.
        try {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();

            transaction.replace(R.id.documents_main_container, fragment);
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // The home (back arrow) button closes the screen. super still runs after finish.
        if(item.getItemId() == android.R.id.home) this.finish();
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // vkAsyncListener is null from here on, so load() must not run after onDestroy.
        vkAsyncListener.detach();
        vkAsyncListener = null;
    }
}
