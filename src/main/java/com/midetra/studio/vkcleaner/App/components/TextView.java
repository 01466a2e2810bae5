/*
 * Sets the text color from DarkTheme, white in the dark theme and black otherwise, after the
 * superclass constructor has applied any style. An XML attribute named textColor, in any
 * namespace, sets ignore_dark so the declared color is kept; the code-only constructor always
 * applies the theme color.
 */
package com.midetra.studio.vkcleaner.App.components;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;

public class TextView extends AppCompatTextView {
    private boolean ignore_dark = false;

    public TextView(Context context) {
        super(context);
        init(context);
    }

    public TextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        attrInit(attrs, context);
    }

    public TextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrInit(attrs, context);
    }

    private void attrInit(AttributeSet attrs, Context context) {
        if(attrs != null) {
            for (int i = 0; i < attrs.getAttributeCount(); i++) {
                // Only the presence of the attribute matters; its value is not read.
                if (attrs.getAttributeName(i).equals("textColor")) {
                    ignore_dark = true;
                }
            }
        }
        init(context);
    }

    private void init(Context context) {
        if(!ignore_dark) {
            DarkTheme themeChecker = new DarkTheme(context);
            if(themeChecker.isDark()){
                setTextColor(Color.WHITE);
            }else{
                setTextColor(Color.BLACK);
            }
        }
    }
}
