/*
 * An image button that toggles the stored dark-theme flag. Every constructor creates a DarkTheme
 * over its context, then sets the icon: a sun when dark is on, a moon when it is off. A click
 * flips the flag and calls the registered listener. The icon is set only in init, so it keeps its
 * old image until the view is built again.
 */
package com.midetra.studio.vkcleaner.App.DarkTheme;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.midetra.studio.vkcleaner.R;

public class DarkThemeSwitcher extends AppCompatImageView {

    public DarkThemeSwitcher(Context context) {
        super(context);
        init(context);
    }

    public DarkThemeSwitcher(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DarkThemeSwitcher(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private DarkTheme darkTheme;

    private void init(Context context) {
        darkTheme = new DarkTheme(context);
        setPreview();
    }

    private void setPreview() {
        if (darkTheme != null) {
            setImageResource(darkTheme.isDark() ? R.drawable.sun : R.drawable.moon);
            setBackgroundResource(R.drawable.theme_switcher_light_bg);
        }
    }

    private void switchTheme() {
        // Without a listener, a click changes nothing, not even the stored flag.
        if (darkTheme != null && onThemeSwitcherListener != null) {
            // The new value is the inverse of the value read now, so two quick clicks bring the
            // flag back to where it started.
            darkTheme.setTheme(!darkTheme.isDark());
            onThemeSwitcherListener.themeChanged();
        }
    }

    private OnThemeSwitcherListener onThemeSwitcherListener;

    public interface OnThemeSwitcherListener {
        public void themeChanged();
    }

    public void setOnThemeSwitcherListener(OnThemeSwitcherListener onThemeSwitcherListener) {
        this.onThemeSwitcherListener = onThemeSwitcherListener;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        setClickable(true);
        setFocusable(true);
        // The click handler is attached each time the view attaches to a window, not in the
        // constructors. Setting it again replaces the earlier handler.
        setOnClickListener((View v) -> {
            switchTheme();
        });
    }
}
