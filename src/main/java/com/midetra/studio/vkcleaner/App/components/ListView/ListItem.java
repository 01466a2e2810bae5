/*
 * Wraps one list_item_layout row and exposes setters for text, tint, icon or image, and click
 * state. ListAdapter calls them on every bind.
 */
package com.midetra.studio.vkcleaner.App.components.ListView;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.R;

public class ListItem extends RecyclerView.ViewHolder {

    public static final int ITEM_LAYOUT = R.layout.list_item_layout;

    private final SimpleDraweeView iconView;
    private final TextView textView;
    private final LinearLayout clickableLayout;
    /**
     * The text colours are captured once at creation, so clearColor can restore them after a
     * recycled row was tinted.
     */
    private final ColorStateList textColors;

    public ListItem(View itemView) {
        super(itemView);
        clickableLayout = itemView.findViewById(R.id.list_item_clickable);
        iconView = itemView.findViewById(R.id.list_item_icon);
        textView = itemView.findViewById(R.id.list_item_text);
        textColors = textView.getTextColors();
    }

    public void disableClickable() {
        clickableLayout.setClickable(false);
        clickableLayout.setFocusable(false);
        // Disabling matters here: setListener runs afterwards and setOnClickListener makes the
        // view clickable again, but a disabled view still delivers no clicks.
        clickableLayout.setEnabled(false);
    }

    public void enableClickable() {
        clickableLayout.setFocusable(true);
        clickableLayout.setEnabled(true);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setColor(int color) {
        textView.setTextColor(color);
        // The same colour tints both the text and the icon image.
        iconView.setImageTintList(ColorStateList.valueOf(color));
    }

    public void clearColor() {
        textView.setTextColor(textColors);
        // A null tint list removes any tint left from an earlier binding.
        iconView.setImageTintList(null);
    }

    public void setImage(String image) {
        iconView.setImageURI(image);
        // Remote images are drawn clipped to a circle through Fresco's drawee hierarchy.
        RoundingParams roundingParams = RoundingParams.asCircle();
        roundingParams.setRoundAsCircle(true);
        iconView.getHierarchy().setRoundingParams(roundingParams);
    }

    public void setIcon(int icon) {
        iconView.setImageResource(icon);
    }

    public void setListener(View.OnClickListener onClickListener) {
        clickableLayout.setOnClickListener(onClickListener);
    }
}
