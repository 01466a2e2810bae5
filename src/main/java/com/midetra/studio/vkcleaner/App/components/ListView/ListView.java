/*
 * A vertical RecyclerView that links itself to the app bar when attached, so the bar switches
 * between line and shadow as the list scrolls. set() installs a ListAdapter over the given items.
 */
package com.midetra.studio.vkcleaner.App.components.ListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.midetra.studio.vkcleaner.App.components.AppBar.AppBarLayout;
import com.midetra.studio.vkcleaner.R;

import java.util.List;

public class ListView extends RecyclerView {

    private Context context;

    public ListView(Context context) {
        super(context);
        init(context);
    }

    public ListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        this.context = context;

        setLayoutManager(new LinearLayoutManager(context));
        setHasFixedSize(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The search starts from the root, so an app bar anywhere in the same window hierarchy is
        // found; if no view carries the tag, the list just stays unlinked.
        View rootView = this.getRootView();

        // The tag string must match the one AppBarLayout sets in init.
        AppBarLayout appBarLayout = rootView.findViewWithTag(context.getString(R.string.app_bar_tag));

        if (appBarLayout != null) {
            appBarLayout.setListView(this);
        }
    }

    /**
     * Each call creates a fresh adapter, replacing whatever list was shown before.
     */
    public void set(@NonNull List<Item> itemsList, OnListItemClickListener onListItemClickListener) {

        if (context != null) {
            ListAdapter listAdapter = new ListAdapter(context, itemsList, onListItemClickListener);
            setAdapter(listAdapter);
        }
    }
}
