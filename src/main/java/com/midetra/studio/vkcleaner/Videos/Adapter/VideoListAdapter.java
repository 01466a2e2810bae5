/*
 * Shows a list of VKVideo items in a RecyclerView, one inflated video_list_item_layout row per
 * item. onCreateViewHolder inflates a row and Holder looks up its four views once;
 * onBindViewHolder then passes the item at that position to Holder.set, which fills title,
 * duration, view count and thumbnail. The list is stored by reference, so its size and contents at
 * bind time decide what is shown.
 */
package com.midetra.studio.vkcleaner.Videos.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VKVideo;

import java.util.List;
import java.util.Locale;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.Holder> {

    private final List<VKVideo> vkVideos;
    private final Context context;
    private final LayoutInflater layoutInflater;

    public VideoListAdapter(Context context, List<VKVideo> data) {
        // The inflater is taken from the given context once and reused for every row.
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vkVideos = data;
        this.context = context;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself, while
        // parent still supplies the layout params.
        return new Holder(layoutInflater.inflate(R.layout.video_list_item_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.set(vkVideos.get(position), context);
    }

    @Override
    public int getItemCount() {
        return vkVideos.size();
    }

    /**
     * Static, so it holds no reference to the adapter; the context is passed into set on each bind
     * instead.
     */
    static class Holder extends RecyclerView.ViewHolder {

        private final TextView title;
        private final TextView views;
        private final TextView duration;
        private final SimpleDraweeView image;

        Holder(View item) {
            super(item);

            this.title = item.findViewById(R.id.video_list_item_title);
            this.views = item.findViewById(R.id.video_list_item_views);
            this.duration = item.findViewById(R.id.video_list_item_duration);
            this.image = item.findViewById(R.id.video_list_item_image);
        }

        public void set(VKVideo video, Context context) {
            this.title.setText(video.title);
            this.duration.setText(video.duration);
            // The label comes from the views string resource and the count is formatted in the
            // default locale, so a label of "label" and 1200 views gives "label: 1200".
            this.views.setText(String.format(Locale.getDefault(), "%s: %d", context.getString(R.string.views), video.views));
            // The image field is handed to the drawee view as a URI string, which loads the
            // picture asynchronously.
            this.image.setImageURI(video.image);
        }
    }
}
