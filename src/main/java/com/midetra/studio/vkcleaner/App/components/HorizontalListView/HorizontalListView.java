/*
 * A RecyclerView that starts with a horizontal linear layout; vertical() swaps in a vertical one.
 */
package com.midetra.studio.vkcleaner.App.components.HorizontalListView;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class HorizontalListView extends RecyclerView {

    /**
     * Kept so that vertical() can build a new layout manager after construction.
     */
    private Context context;

    public HorizontalListView(Context context) {
        super(context);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        // Tells RecyclerView that adapter changes don't alter this view's own size.
        setHasFixedSize(true);
        this.context = context;
    }

    public void vertical() {
        setLayoutManager(new LinearLayoutManager(context, VERTICAL, false));
    }
}
