/*
 * Inflates a fixed layout and keeps no state or arguments.
 */
package com.midetra.studio.vkcleaner.App.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.midetra.studio.vkcleaner.R;

/**
 * Shown while a request runs: only the project's ProgressBar, centred.
 */
public class LoadingFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.loading_fragment, container, false);
    }
}
