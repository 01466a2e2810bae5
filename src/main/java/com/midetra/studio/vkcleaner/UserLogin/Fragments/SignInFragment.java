/*
 * Shows the sign-in screen and, on a button tap, starts the VK SDK login from the host activity
 * with a fixed set of permissions. No result is handled here; the login outcome goes to that
 * activity.
 */
package com.midetra.studio.vkcleaner.UserLogin.Fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.midetra.studio.vkcleaner.R;
import com.vk.api.sdk.VK;
import com.vk.api.sdk.auth.VKScope;

import java.util.ArrayList;
import java.util.List;

public class SignInFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.sign_in_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Activity activity = getActivity();

        // Without an attached activity there is nothing to start the login from, so the button is
        // left without a listener.
        if(activity == null) return;

        View button = view.findViewById(R.id.login_page_login_button);
        button.setOnClickListener(view1 -> {
            // The list holds eight scopes covering wall, photos, video, friends, groups, status
            // and documents, and OFFLINE asks for a token that does not expire.
            List<VKScope> scopes = new ArrayList<>();
            scopes.add(VKScope.WALL);
            scopes.add(VKScope.PHOTOS);
            scopes.add(VKScope.VIDEO);
            scopes.add(VKScope.FRIENDS);
            scopes.add(VKScope.GROUPS);
            scopes.add(VKScope.STATUS);
            scopes.add(VKScope.DOCS);
            scopes.add(VKScope.OFFLINE);
            VK.login(activity, scopes);
        });
    }
}
