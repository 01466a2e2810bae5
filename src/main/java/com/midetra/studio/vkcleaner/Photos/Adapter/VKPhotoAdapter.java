/*
 * Shows a list of photos as grid cells: on each bind it picks a large image URL from the photo's
 * sizes via VKImageSizeType.getLargeImage and hands it, with the position, to PhotoHolder, which
 * uses the position for column padding.
 */
package com.midetra.studio.vkcleaner.Photos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.Photo.VKImageSizeType;
import com.midetra.studio.vkcleaner.Response.VKPhoto;

import java.util.List;

public class VKPhotoAdapter extends RecyclerView.Adapter<PhotoHolder> {

    private final List<VKPhoto> vkPhotos;
    private final LayoutInflater layoutInflater;
    private final WindowManager windowManager;

    public VKPhotoAdapter(Context context, List<VKPhoto> vkPhotos) {
        layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Fetched once here and passed to every holder, which reads the display width from it to
        // size its cell.
        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        this.vkPhotos = vkPhotos;
    }

    @NonNull
    @Override
    public PhotoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PhotoHolder(layoutInflater.inflate(R.layout.photo_list_item, parent, false), windowManager);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoHolder holder, int position) {
        // The URL is resolved on each bind rather than stored, so a recycled holder gets the URL
        // for its new position.
        String url = VKImageSizeType.getLargeImage(vkPhotos.get(position).sizes);
        holder.set(url, position);
    }

    @Override
    public int getItemCount() {
        return vkPhotos.size();
    }
}
