/*
 * Feeds a list of photo albums to a RecyclerView: each row is inflated from the album item layout
 * and filled by PhotoAlbumHolder.set with the album at its position.
 */
package com.midetra.studio.vkcleaner.PhotoAlbums.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VKPhotoAlbum;

import java.util.List;

public class VKPhotoAlbumAdapter extends RecyclerView.Adapter<PhotoAlbumHolder> {

    /**
     * Held by reference and not copied, so getItemCount and onBindViewHolder always read the
     * caller's current list.
     */
    private final List<VKPhotoAlbum> vkPhotoAlbums;
    private final LayoutInflater layoutInflater;

    public VKPhotoAlbumAdapter(Context context, List<VKPhotoAlbum> vkPhotoAlbums) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vkPhotoAlbums = vkPhotoAlbums;
    }

    @NonNull
    @Override
    public PhotoAlbumHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false uses the parent's layout params but leaves adding the
        // row to the RecyclerView.
        return new PhotoAlbumHolder(layoutInflater.inflate(R.layout.photo_album_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoAlbumHolder holder, int position) {
        holder.set(vkPhotoAlbums.get(position));
    }

    @Override
    public int getItemCount() {
        return vkPhotoAlbums.size();
    }
}
