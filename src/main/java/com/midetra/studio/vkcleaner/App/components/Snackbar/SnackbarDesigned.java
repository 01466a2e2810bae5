/*
 * Builds a Material Snackbar with the app's look: slide-in animation, a drawable background, a
 * message color taken from the dark-theme state, room for up to MAX_LINES_TEXT message lines and a
 * fixed blue action color. The snackbar is returned without being shown, so the caller must call
 * show() on it.
 */
package com.midetra.studio.vkcleaner.App.components.Snackbar;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.R;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.snackbar.SnackbarContentLayout;

public class SnackbarDesigned {

    /**
     * Upper bound on message lines. Longer messages are cut off at this count, not at the Snackbar
     * default.
     */
    private static final int MAX_LINES_TEXT = 10;

    public static Snackbar create(Context context, View parent, String message, int duration)
    {
        Snackbar snackbar = Snackbar.make(parent, message,duration);
        snackbar.setAnimationMode(Snackbar.ANIMATION_MODE_SLIDE);
        //Change appearance of background
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        snackbarLayout.setBackgroundResource(R.drawable.abc_snackbar_bg);

        //Select message color
        DarkTheme theme = new DarkTheme(context);
        // White text on the dark theme, black otherwise.
        int color = theme.isDark() ? Color.WHITE : Color.BLACK;
        snackbar.setTextColor(color);

        // The message view is reached through the first child of the snackbar view. The casts
        // throw ClassCastException if that child or the message view has another type. The null
        // checks only cover a missing child or message view, which leaves the default line limit
        // in place.
        SnackbarContentLayout snackbarContentLayout = (SnackbarContentLayout) snackbarLayout.getChildAt(0);
        if(snackbarContentLayout != null)
        {
            AppCompatTextView messageTextView = (AppCompatTextView) snackbarContentLayout.getMessageView();

            if(messageTextView != null)
            {
                //Set max lines
                messageTextView.setMaxLines(MAX_LINES_TEXT);
            }

        }

        //Set action text color
        int actionColor = Color.parseColor("#2787F5");
        // The color only shows if the caller later adds an action to the returned snackbar.
        snackbar.setActionTextColor(actionColor);

        return snackbar;
    }
}
