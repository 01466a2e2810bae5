/*
 * Loads the signed-in user's profile and hosts one of three child screens in its container while
 * doing so. Each load first swaps in a loading screen, then runs the execute.user request; success
 * parses the reply into a VKUser and swaps in a UserFragment, and failure swaps in an error screen
 * whose retry calls load again. The listener is only stored here and handed on to the
 * UserFragment.
 */
package com.midetra.studio.vkcleaner.UserLogin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.midetra.studio.vkcleaner.App.Fragments.ErrorFragment;
import com.midetra.studio.vkcleaner.App.Fragments.LoadingFragment;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VK.VKResponse;
import com.midetra.studio.vkcleaner.Response.VKUser;
import com.midetra.studio.vkcleaner.UserLogin.Fragments.Interfaces.StartAppFragmentListener;
import com.midetra.studio.vkcleaner.UserLogin.UserFragment;
import com.google.gson.Gson;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.VKApiCallback;
import com.vk.api.sdk.requests.VKRequest;

import org.json.JSONObject;

public class StartAppUserFragment extends Fragment {
    /**
     * Null when the fragment comes from the no-argument constructor; it is passed on unchanged.
     */
    private final StartAppFragmentListener startAppFragmentListener;
    /**
     * The loading and error fragments are created on first use and reused by later loads and
     * retries.
     */
    private LoadingFragment loadingFragment;
    private ErrorFragment errorFragment;

    /**
     * Used when the system recreates the fragment; MainActivity then replaces it with its own.
     */
    public StartAppUserFragment() {
        this(null);
    }

    public StartAppUserFragment(StartAppFragmentListener startAppFragmentListener) {
        this.startAppFragmentListener = startAppFragmentListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.start_app_user_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs on every view creation, so a recreated view starts a fresh request.
        load();
    }

    private void load() {
        loading();

        VKRequest<JSONObject> vkRequest = new VKRequest<>("execute.user");
        VK.execute(vkRequest, new VKApiCallback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // The value from VKResponse.get is what Gson maps onto VKUser.
                VKUser vkUser = new Gson().fromJson(VKResponse.get(jsonObject), VKUser.class);
                UserFragment userFragment = new UserFragment(vkUser, startAppFragmentListener);
                changeFragment(userFragment);
            }

            @Override
            public void fail(@NonNull Exception e) {
                error();
            }
        });
    }

    private void loading() {
        if(loadingFragment == null) loadingFragment = new LoadingFragment();
        changeFragment(loadingFragment);
    }

    private void error() {
        if(errorFragment == null) {
            errorFragment = new ErrorFragment(this::load);
        }

        changeFragment(errorFragment);
    }

    /**
     * Replaces the child container synchronously, also after state is saved, so the swap is done
     * before the next request starts.
     */
    private void changeFragment(Fragment fragment) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(R.id.start_app_user_container, fragment);
            transaction.commitNowAllowingStateLoss();
        } catch (IllegalStateException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
