package com.midetra.studio.vkcleaner.App.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.midetra.studio.vkcleaner.App.Fragments.Interfaces.OnErrorRefreshListener;
import com.midetra.studio.vkcleaner.R;

/**
 * Says that loading failed; its retry button hands the retry to the listener.
 */
public class ErrorFragment extends Fragment {
    private final OnErrorRefreshListener onErrorRefreshListener;

    /**
     * Used when the system recreates the fragment; the screen that shows it then loads again.
     */
    public ErrorFragment() {
        this(null);
    }

    public ErrorFragment(OnErrorRefreshListener onErrorRefreshListener) {
        this.onErrorRefreshListener = onErrorRefreshListener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.error_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.error_fragment_refresh).setOnClickListener(v -> onErrorRefreshListener.refresh());
    }
}
