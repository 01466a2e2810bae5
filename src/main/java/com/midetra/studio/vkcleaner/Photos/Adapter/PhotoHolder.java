/*
 * Holds one square photo cell sized at half the display width, loading its image from a URL and
 * padding it by column parity.
 */
package com.midetra.studio.vkcleaner.Photos.Adapter;

import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midetra.studio.vkcleaner.R;

public class PhotoHolder extends RecyclerView.ViewHolder {
    private final LinearLayout container;
    private final SimpleDraweeView imageView;

    public PhotoHolder(View v, WindowManager windowManager) {
        super(v);
        container = v.findViewById(R.id.photo_list_item_container);
        imageView = v.findViewById(R.id.photo_list_item_image);
        Display display = windowManager.getDefaultDisplay();
        // Half the display width makes a square cell, e.g. a 1080 px display gives 540 by 540.
        int width = display.getWidth() / 2;
        container.setLayoutParams(new LinearLayout.LayoutParams(width, width));
    }

    public void set(String item, int position) {
        imageView.setImageURI(item);
        // In a two-column grid even positions sit on the left, so outer edges get 10 px and the
        // gap between columns totals 10 (5 + 5).
        if (position % 2 == 0) {
            container.setPadding(10, 5, 5, 5);
        } else {
            container.setPadding(5, 5, 10, 5);
        }
    }
}
