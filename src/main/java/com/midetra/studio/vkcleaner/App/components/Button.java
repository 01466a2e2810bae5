/*
 * Styles an AppCompat button in code: white 20-size text without caps, fixed side padding, no
 * state list animator, and a light or dark background chosen by DarkTheme. XML attributes named
 * translucent and ignore_dark are read before styling, and translucent replaces both background
 * and text color after the theme choice.
 */
package com.midetra.studio.vkcleaner.App.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.R;

public class Button extends AppCompatButton {
    private boolean translucent = false;
    private boolean ignore_dark = false;

    public Button(Context context) {
        super(context);
        init(context);
    }

    public Button(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrInit(attrs, context);
    }

    public Button(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrInit(attrs, context);
    }

    /**
     * Matches attributes by bare name, so any namespace prefix counts. Both flags must be set
     * before init runs, because init reads them only once; a value that is not a boolean falls
     * back to false.
     */
    private void attrInit(AttributeSet attrs, Context context) {
        if(attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                if (attrs.getAttributeName(i).equals("translucent")) {
                    translucent = attrs.getAttributeBooleanValue(i, false);
                }
                if (attrs.getAttributeName(i).equals("ignore_dark")) {
                    ignore_dark = attrs.getAttributeBooleanValue(i, false);
                }
            }
        }
        init(context);
    }

    private void init(Context context) {
        setStateListAnimator(null);
        setTextColor(Color.WHITE);
        setAllCaps(false);
        setTextSize(20);
        setPadding(40, 0, 40, 0);
        DarkTheme themeChecker = new DarkTheme(context);
        // ignore_dark forces the light background even when the dark theme is on.
        if(!themeChecker.isDark() || ignore_dark) {
            setBackgroundResource(R.drawable.abc_button_light);
        }else{
            setBackgroundResource(R.drawable.abc_button_dark);
        }
        if(translucent){
            translucent();
        }
    }

    private void translucent(){
        setBackgroundResource(R.drawable.abc_button_translucent);
        setTextColor(Color.parseColor("#2787F5"));
    }
}
