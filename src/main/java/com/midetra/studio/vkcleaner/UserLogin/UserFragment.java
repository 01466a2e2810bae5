/*
 * Shows the loaded user's name, status and avatar and wires the sign-out and start buttons to the
 * listener given at construction. All data comes from the VKUser passed in; nothing is fetched
 * here, and the fragment only reads the user and forwards taps.
 */
package com.midetra.studio.vkcleaner.UserLogin;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VKUser;
import com.midetra.studio.vkcleaner.UserLogin.Fragments.Interfaces.StartAppFragmentListener;

public class UserFragment extends Fragment {
    private final StartAppFragmentListener startAppFragmentListener;
    private final VKUser vkUser;

    /**
     * Used when the system recreates the fragment; with no user the view keeps its defaults.
     */
    public UserFragment() {
        this(null, null);
    }

    public UserFragment(VKUser vkUser, StartAppFragmentListener startAppFragmentListener) {
        this.startAppFragmentListener = startAppFragmentListener;
        this.vkUser = vkUser;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.user_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Context context = getContext();

        // With no context or no user the method returns before any view is filled, so the layout
        // keeps its defaults and both buttons stay without listeners.
        if(context == null) return;

        if(vkUser == null) return;

        TextView name = view.findViewById(R.id.user_fragment_name);
        name.setText(vkUser.name);

        TextView status = view.findViewById(R.id.user_fragment_status);
        status.setText(vkUser.status);

        SimpleDraweeView avatar = view.findViewById(R.id.user_fragment_avatar);
        // The avatar value is passed as a string to Fresco's view, which loads the image itself.
        avatar.setImageURI(vkUser.avatar);

        View sign_out = view.findViewById(R.id.user_fragment_sign_out);
        // Both buttons only forward the tap; signing out and starting are handled by the
        // listener's owner.
        sign_out.setOnClickListener(view1 -> startAppFragmentListener.SignOut());

        View start = view.findViewById(R.id.user_fragment_start);
        start.setOnClickListener(view1 -> startAppFragmentListener.Start());
    }
}
