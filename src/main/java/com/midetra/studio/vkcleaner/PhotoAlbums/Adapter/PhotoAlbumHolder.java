/*
 * Binds one photo album into a list row, filling its cover image, title, description and count;
 * the adapter calls set each time a row is shown for an album.
 */
package com.midetra.studio.vkcleaner.PhotoAlbums.Adapter;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VKPhotoAlbum;

public class PhotoAlbumHolder extends RecyclerView.ViewHolder {
    private final SimpleDraweeView cover;
    private final AppCompatTextView title, description, count;

    /**
     * The four views are looked up once per row, and findViewById yields null for an id the layout
     * lacks, which is why set checks each view before use.
     */
    public PhotoAlbumHolder(View v) {
        super(v);
        cover = v.findViewById(R.id.cover);
        title = v.findViewById(R.id.title);
        description = v.findViewById(R.id.description);
        count = v.findViewById(R.id.count);
    }

    /**
     * Expects a non-null album, since its fields are read directly.
     */
    public void set(VKPhotoAlbum album) {
        // A null or whitespace-only cover clears the image, so a recycled row drops the one it
        // showed before.
        if (cover != null) {
            cover.setImageURI(album.cover != null && album.cover.trim().length() > 0 ? album.cover : null);
        }
        if (title != null) {
            title.setText(album.title);
        }
        if (description != null) {
            description.setText(album.description);
        }
        if (count != null) {
            count.setText(String.valueOf(album.count));
        }
    }
}
