/*
 * Binds posts to cards in a RecyclerView. The Holder constructor looks up the views and wires the
 * attachment handle once per holder. set then rewrites every field on each bind, so a recycled
 * card keeps nothing from the post it showed before. Attachments are cleared and rebuilt each time
 * as one VKAttachmentItem per non-empty type, always ordered photos, videos, audios, documents.
 * The handle is shown only when at least one group was added.
 */
package com.midetra.studio.vkcleaner.Wall.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midetra.studio.vkcleaner.App.components.ExpandedLinearLayout;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Audio;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Document;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Photo;
import com.midetra.studio.vkcleaner.Response.VKAttachments.VKAttachments;
import com.midetra.studio.vkcleaner.Response.VKAttachments.Video;
import com.midetra.studio.vkcleaner.Response.VKPost.VKPost;
import com.midetra.studio.vkcleaner.Wall.Adapter.view.VKAttachmentItem;
import com.midetra.studio.vkcleaner.Wall.views.CounterView;

import java.util.List;

/**
 * One card a post: author, date, text, counters and, when present, its attachments grouped by
 * type under a handle that shows and hides them. The list is kept as given, not copied.
 */
public class VKPostListAdapter extends RecyclerView.Adapter<VKPostListAdapter.Holder> {

    /**
     * getItemCount reads this list live, so it reflects changes to the caller's list.
     */
    private final List<VKPost> vkPosts;
    /**
     * Passed to set for the date text and to build attachment groups.
     */
    private final Context context;
    private final LayoutInflater layoutInflater;

    public VKPostListAdapter(Context context, List<VKPost> vkPosts) {
        this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.vkPosts = vkPosts;
        this.context = context;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every post uses the same card layout, with a single view type.
        return new Holder(layoutInflater.inflate(R.layout.vk_post_card, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.set(vkPosts.get(position), context);
    }

    @Override
    public int getItemCount() {
        return vkPosts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {

        private final SimpleDraweeView avatar;
        private final TextView name;
        private final TextView date;
        private final TextView text;
        private final TextView attachmentsHandle;
        private final ExpandedLinearLayout attachments;
        private final CounterView likes;
        private final CounterView comments;
        private final CounterView reposts;
        private final CounterView views;

        Holder(View item) {
            super(item);

            this.avatar = item.findViewById(R.id.vk_post_card_avatar);
            this.name = item.findViewById(R.id.vk_post_card_name);
            this.date = item.findViewById(R.id.vk_post_card_date);
            this.text = item.findViewById(R.id.vk_post_card_text);
            this.attachmentsHandle = item.findViewById(R.id.vk_post_card_attachments_handle);
            this.attachments = item.findViewById(R.id.vk_post_card_attachments);
            this.likes = item.findViewById(R.id.vk_post_card_likes);
            this.comments = item.findViewById(R.id.vk_post_card_comments);
            this.reposts = item.findViewById(R.id.vk_post_card_reposts);
            this.views = item.findViewById(R.id.vk_post_card_views);

            // The handle texts must be set before setHandle, which shows the first one.
            attachments.setHandleCollapsedTextResID(R.string.post_attachments_show);
            attachments.setHandleExpandedTextResID(R.string.post_attachments_hide);
            // Called once per holder, so the handle stays wired across rebinds.
            attachments.setHandle(attachmentsHandle);
        }

        public void set(VKPost post, Context context) {
            // A post without a user clears the author views, so a recycled card keeps no old name.
            name.setText(post.user != null ? post.user.name : null);
            avatar.setImageURI(post.user != null ? post.user.avatar : null);
            // getDate takes the context to produce the date text.
            date.setText(post.getDate(context));

            // The text view is made visible again explicitly, because a recycled card may have had
            // it hidden.
            if (post.hasText()) {
                text.setText(post.text);
                text.setVisibility(View.VISIBLE);
            } else {
                text.setVisibility(View.GONE);
            }

            // The icon is chosen on every bind, so a liked post's icon does not carry over to an
            // unliked one.
            likes.setIcon(post.is_liked ? R.drawable.counter_liked : R.drawable.counter_like);
            likes.setCount(post.likes);
            comments.setCount(post.comments);
            reposts.setCount(post.reposts);
            views.setCount(post.views);

            // Cleared first, so groups from the previous post never stack up with the new ones.
            attachments.removeAllViews();
            if (post.hasAttachments()) {
                // VKAttachments splits the post's attachments into typed lists.
                VKAttachments vkAttachments = new VKAttachments(post.attachments);
                // Each group gets its label string and its class, which selects the row type. For
                // example, 2 photos and 1 document give two children: photos, then documents.
                if (vkAttachments.hasPhotos())
                    addAttachments(context, R.string.post_attachments_photos, vkAttachments.getPhotoAttachments(), Photo.class);
                if (vkAttachments.hasVideos())
                    addAttachments(context, R.string.post_attachments_videos, vkAttachments.getVideoAttachments(), Video.class);
                if (vkAttachments.hasAudios())
                    addAttachments(context, R.string.post_attachments_audios, vkAttachments.getAudioAttachments(), Audio.class);
                if (vkAttachments.hasDocuments())
                    addAttachments(context, R.string.post_attachments_documents, vkAttachments.getDocumentAttachments(), Document.class);
            }
            // An empty ExpandedLinearLayout has no height, so only the handle is hidden.
            attachmentsHandle.setVisibility(attachments.getChildCount() > 0 ? View.VISIBLE : View.GONE);
        }

        /**
         * Creates a new VKAttachmentItem on every bind and appends it to the expandable container.
         */
        private void addAttachments(Context context, int label, List<Object> items, Class<?> classType) {
            VKAttachmentItem attachmentItem = new VKAttachmentItem(context);
            attachmentItem.set(label, items, classType);
            attachments.addView(attachmentItem);
        }
    }
}
