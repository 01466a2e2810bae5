/*
 * Sets a toolbar view as the activity's support action bar with a back arrow that matches the
 * theme, and can later change its title. setTitle reads the support action bar, so it does nothing
 * until set, or another setSupportActionBar call, has run.
 */
package com.midetra.studio.vkcleaner.App.ui;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.R;

public class ToolbarHome {
    public static void set(AppCompatActivity context, int toolbar_id)
    {
        // findViewById needs the content view in place, so call this after setContentView.
        context.setSupportActionBar(context.findViewById(toolbar_id));
        ActionBar actionBar = context.getSupportActionBar();

        if(actionBar != null) {
            DarkTheme theme = new DarkTheme(context);
            // The white arrow is for the dark theme, so it stays visible on a dark toolbar.
            int icon = theme.isDark() ? R.drawable.ic_baseline_arrow_back_24_white : R.drawable.ic_baseline_arrow_back_24;
            actionBar.setHomeAsUpIndicator(icon);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    public static void setTitle(AppCompatActivity context, String title)
    {
        ActionBar actionBar = context.getSupportActionBar();

        if(actionBar != null)
        {
            actionBar.setTitle(title);
        }
    }
}
