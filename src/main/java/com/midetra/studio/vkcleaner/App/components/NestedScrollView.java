/*
 * Scroll view that, once attached, finds the AppBarLayout tagged with the app_bar_tag string
 * anywhere under the root view and registers itself as that bar's list view; if no view carries
 * the tag, nothing is registered. The context is kept only to read that tag string.
 */
package com.midetra.studio.vkcleaner.App.components;

import android.content.Context;
import android.util.AttributeSet;

import com.midetra.studio.vkcleaner.App.components.AppBar.AppBarLayout;
import com.midetra.studio.vkcleaner.R;

public class NestedScrollView extends androidx.core.widget.NestedScrollView {
    private Context context;

    public NestedScrollView(Context context) {
        super(context);
        init(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context){
        this.context = context;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        AppBarLayout appBar = getRootView().findViewWithTag(context.getString(R.string.app_bar_tag));
        if(appBar != null){
            appBar.setListView(this);
        }
    }
}
