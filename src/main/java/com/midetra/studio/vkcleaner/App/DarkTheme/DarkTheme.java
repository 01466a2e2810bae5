/*
 * Keeps one dark-theme flag in the private THEME preferences under "dark", which defaults to
 * false. init reads the flag and applies the AppNight style to an activity, and setTheme saves a
 * new value.
 */
package com.midetra.studio.vkcleaner.App.DarkTheme;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.appcompat.app.AppCompatActivity;

import com.midetra.studio.vkcleaner.R;

public class DarkTheme {

    private final Context context;

    public DarkTheme(Context context) {
        this.context = context;
    }

    public boolean isDark() {
        SharedPreferences sharedPreferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        return sharedPreferences.getBoolean("dark", false);
    }

    /**
     * Call this before the activity inflates its views, because setTheme affects only views
     * created after it. A changed flag shows on the next activity start.
     */
    public static DarkTheme init(AppCompatActivity context) {
        DarkTheme darkTheme = new DarkTheme(context);
        if (darkTheme.isDark())
            context.setTheme(R.style.AppNight);
        return darkTheme;
    }

    public void setTheme(boolean isDark) {
        SharedPreferences sharedPreferences = context.getSharedPreferences("THEME", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("dark", isDark);
        // apply writes asynchronously, but later reads in this process already see the new value.
        editor.apply();
    }
}
