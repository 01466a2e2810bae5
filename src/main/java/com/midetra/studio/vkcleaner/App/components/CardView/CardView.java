/*
 * A CardView that, under the dark theme, replaces its background with the colour from a
 * card_dark_color XML attribute. The constructors that take attributes scan them in attrInit and
 * then call init to apply the colour. The one-argument constructor skips the scan, so the field
 * stays WHITE and the background is left alone.
 */
package com.midetra.studio.vkcleaner.App.components.CardView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.NonNull;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;

public class CardView extends androidx.cardview.widget.CardView {

    /**
     * WHITE means no dark colour was given; init then leaves the background untouched.
     */
    private int card_dark_color = Color.WHITE;

    public CardView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public CardView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        attrInit(attrs, context);
    }

    public CardView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        attrInit(attrs, context);
    }

    private void attrInit(AttributeSet attr, Context context) {
        if (attr != null) {
            // The attribute is matched by name only; its namespace is not checked.
            for (int i = 0; i < attr.getAttributeCount(); i++) {

                try {
                    if (attr.getAttributeName(i).equals("card_dark_color")) {
                        // WHITE doubles as "not set". If the int read stays WHITE and the attribute
                        // is a resource reference, it is resolved through getColor.
                        card_dark_color = attr.getAttributeIntValue(i, Color.WHITE);

                        // This is -1 when the attribute is not a resource reference.
                        int get_theme_color = attr.getAttributeResourceValue(i, -1);

                        if (card_dark_color == Color.WHITE && get_theme_color != -1) {
                            card_dark_color = this.getResources().getColor(get_theme_color);
                        }
                    }
                } catch (NullPointerException | IndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

        init(context);
    }

    private void init(Context context) {
        if (new DarkTheme(context).isDark()) {
            // An explicit WHITE dark colour can't be applied, because it equals the "not set"
            // value.
            if (card_dark_color != Color.WHITE) {
                this.setCardBackgroundColor(card_dark_color);
            }
        }

        Log.i("VKCLEANER1", card_dark_color + "");
    }
}
