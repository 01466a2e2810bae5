/*
 * Adapts a list of one attachment type to RecyclerView rows. classType decides both the row layout
 * inflated in onCreateViewHolder and the branch Holder.set binds with. Every item must be an
 * instance of classType, since set casts each item to it. All rows share one view type, because
 * the layout depends only on the adapter's classType.
 */
package com.midetra.studio.vkcleaner.Wall.Adapter.Attachments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.Duration.VKDuration;
import com.midetra.studio.vkcleaner.Response.Photo.VKImageSizeType;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Audio;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Document;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Photo;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Video;

import java.util.List;

/**
 * Binds attachments of one type, given as the class of every item in the list: Photo, Video,
 * Audio or Document. Each type has its own row layout.
 */
public class VKAttachmentMultiAdapter extends RecyclerView.Adapter<VKAttachmentMultiAdapter.Holder> {

    /**
     * Kept as passed in; getItemCount reads its size live.
     */
    private final List<Object> attachments;
    /**
     * Compared with ==, so a subclass of Photo, Video, Audio or Document does not match its
     * parent's branch.
     */
    private final Class<?> classType;
    private final LayoutInflater layoutInflater;

    public VKAttachmentMultiAdapter(Context context, List<Object> attachments, Class<?> classType) {
        // Inflates with the given context, so that context's theme styles the rows.
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.attachments = attachments;
        this.classType = classType;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false gives the row the parent's layout params without
        // adding it.
        return new Holder(layoutInflater.inflate(getLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The same classType is passed for every position.
        holder.set(attachments.get(position), classType);
    }

    @Override
    public int getItemCount() {
        return attachments.size();
    }

    /**
     * For example, Audio.class gives vk_attachment_audio; Photo.class and any class other than
     * Video, Audio or Document give the photo layout.
     */
    private int getLayout() {
        if (classType == Video.class) return R.layout.vk_attachment_video;
        if (classType == Audio.class) return R.layout.vk_attachment_audio;
        if (classType == Document.class) return R.layout.vk_attachment_document;
        return R.layout.vk_attachment_photo;
    }

    static class Holder extends RecyclerView.ViewHolder {

        // Each row layout has only the views of its type; the others stay null.
        private final SimpleDraweeView image;
        private final TextView artist;
        private final TextView title;
        private final TextView duration;
        private final TextView size;

        Holder(View item) {
            super(item);

            this.image = item.findViewById(R.id.vk_attachment_image);
            this.artist = item.findViewById(R.id.vk_attachment_artist);
            this.title = item.findViewById(R.id.vk_attachment_title);
            this.duration = item.findViewById(R.id.vk_attachment_duration);
            this.size = item.findViewById(R.id.vk_attachment_size);
        }

        /**
         * Fills only the views its type's layout has. A class matching no branch leaves the row as
         * inflated.
         */
        public void set(Object attachment, Class<?> classType) {
            if (classType == Photo.class) {
                // A photo row shows the medium size picked from the photo's sizes.
                image.setImageURI(VKImageSizeType.getMediumImage(((Photo) attachment).sizes));
            } else if (classType == Video.class) {
                Video video = (Video) attachment;
                image.setImageURI(VKImageSizeType.getMediumImage(video.image));
                // A video gets its duration text from Video itself, while an audio's duration goes
                // through VKDuration.get.
                duration.setText(video.getDuration());
            } else if (classType == Audio.class) {
                Audio audio = (Audio) attachment;
                artist.setText(audio.artist);
                title.setText(audio.title);
                duration.setText(VKDuration.get(audio.duration));
            } else if (classType == Document.class) {
                Document document = (Document) attachment;
                title.setText(document.title);
                // The size text comes from Document.getSize.
                size.setText(document.getSize());
            }
        }
    }
}
