/*
 * Shows a short preview of items about to be cleared, a count of how many more remain, and a
 * delete button. The button opens the matching delete-all activity and closes the host activity. A
 * create method must be called before the view is created. create takes generic title-and-image
 * items with an explicit mode, while the typed methods take videos, wall posts, documents, photos
 * or photo albums and set the mode themselves. onViewCreated picks the adapter from whichever list
 * is set, and photo lists use a two-column grid.
 */
package com.midetra.studio.vkcleaner.App.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import com.midetra.studio.vkcleaner.App.Fragments.ClearShortList.CSL_Item;
import com.midetra.studio.vkcleaner.App.components.ListView.Item;
import com.midetra.studio.vkcleaner.App.components.ListView.ListView;
import com.midetra.studio.vkcleaner.App.components.TextView;
import com.midetra.studio.vkcleaner.Constants;
import com.midetra.studio.vkcleaner.Documents.Adapter.VKDocumentAdapter;
import com.midetra.studio.vkcleaner.Documents.DocumentsDeleteAllActivity;
import com.midetra.studio.vkcleaner.Friends.FriendsDeleteAllActivity;
import com.midetra.studio.vkcleaner.Groups.GroupsDeleteAllActivity;
import com.midetra.studio.vkcleaner.PhotoAlbums.Adapter.VKPhotoAlbumAdapter;
import com.midetra.studio.vkcleaner.PhotoAlbums.PhotoAlbumsDeleteAllActivity;
import com.midetra.studio.vkcleaner.Photos.Adapter.VKPhotoAdapter;
import com.midetra.studio.vkcleaner.Photos.PhotoDeleteAllActivity;
import com.midetra.studio.vkcleaner.R;
import com.midetra.studio.vkcleaner.Response.Documents.VKDocumentResult;
import com.midetra.studio.vkcleaner.Response.Photo.VKPhotoResult;
import com.midetra.studio.vkcleaner.Response.PhotoAlbum.VKPhotoAlbumResult;
import com.midetra.studio.vkcleaner.Response.VKDocument;
import com.midetra.studio.vkcleaner.Response.VKPhoto;
import com.midetra.studio.vkcleaner.Response.VKPhotoAlbum;
import com.midetra.studio.vkcleaner.Response.VKPost.VKPost;
import com.midetra.studio.vkcleaner.Response.VKVideo;
import com.midetra.studio.vkcleaner.Videos.Adapter.VideoListAdapter;
import com.midetra.studio.vkcleaner.Videos.VideosDeleteAllActivity;
import com.midetra.studio.vkcleaner.Wall.Adapter.VKPostListAdapter;
import com.midetra.studio.vkcleaner.Wall.WallDeleteAllActivity;

import java.util.ArrayList;
import java.util.List;

public class ClearShortListFragment extends Fragment {

    /**
     * Mode, one of Constants, picks the delete activity: FRIENDS and FRIENDS_OUT_REQUESTS friends,
     * GROUPS groups, and any other listed mode as set by the typed create methods.
     */
    public void create(List<CSL_Item> CSL_items, int left, int mode){
        // The lists are never reset. After a second create call the earlier list may still be set,
        // so onViewCreated shows whichever non-null list it checks first, while the button follows
        // the newer mode.
        this.csl_items = CSL_items;
        this.left = left;
        this.mode = mode;
    }

    public void createVideos(List<VKVideo> videos, int left) {
        this.vkVideos = videos;
        this.left = left;
        // Each typed create sets its own mode.
        this.mode = Constants.VIDEOS;
    }

    public void createWall(List<VKPost> posts, int left) {
        this.vkPosts = posts;
        this.left = left;
        this.mode = Constants.WALL;
    }

    /**
     * Takes both the documents and the remaining count from the result. The result must not be
     * null, since its fields are read directly.
     */
    public void createDocument(VKDocumentResult vkDocumentResult) {
        this.vkDocuments = vkDocumentResult.documents;
        this.left = vkDocumentResult.left;
        this.mode = Constants.DOCUMENTS;
    }

    /**
     * Photo and photo-album results supply their list as items, not as documents.
     */
    public void createPhoto(VKPhotoResult vkPhotoResult) {
        this.vkPhotos = vkPhotoResult.items;
        this.left = vkPhotoResult.left;
        this.mode = Constants.PHOTOS;
    }

    public void createPhotoAlbum(VKPhotoAlbumResult vkPhotoAlbumResult) {
        this.vkPhotoAlbums = vkPhotoAlbumResult.items;
        this.left = vkPhotoAlbumResult.left;
        this.mode = Constants.PHOTO_ALBUMS;
    }

    /**
     * Constants value set by the last create call. It is read only when the delete button is
     * clicked, so a later create changes what the button opens.
     */
    private int mode;
    /**
     * Count of items beyond the preview. Any value above zero is shown, and zero or a negative
     * value hides the counter.
     */
    private int left;
    /**
     * onViewCreated shows only the first non-null list, checked in this declaration order from
     * csl_items down to vkDocuments.
     */
    private List<CSL_Item> csl_items;
    private List<VKVideo> vkVideos;
    private List<VKPost> vkPosts;
    private List<VKPhoto> vkPhotos;
    private List<VKPhotoAlbum> vkPhotoAlbums;
    private List<VKDocument> vkDocuments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The create setup lives only in fields, so the instance is kept across configuration
        // changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.clear_short_list_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = getContext();
        Activity activity = getActivity();
        // With no context, as when the fragment is detached, nothing is bound: no adapter, no
        // counter text and no click handler.
        if (context != null) {
            ListView recyclerView = view.findViewById(R.id.clear_short_list_fragment_recycler);
            if (csl_items != null) {
                List<Item> items = new ArrayList<>();
                // Each CSL_Item becomes one list Item built from its title and image, in the input
                // order.
                for (CSL_Item item : csl_items) {
                    items.add(Item.createWithImageUrl(item.getTitle(), item.getImage(), false));
                }
                recyclerView.set(items, null);
            } else {
                // If none of the lists was set, the recycler gets no adapter, but the counter and
                // the button below are still set up.
                if (vkVideos != null) {
                    VideoListAdapter videoListAdapter = new VideoListAdapter(context, vkVideos);
                    recyclerView.setAdapter(videoListAdapter);
                } else if (vkPosts != null) {
                    VKPostListAdapter vkPostListAdapter = new VKPostListAdapter(context, vkPosts);
                    recyclerView.setAdapter(vkPostListAdapter);
                } else if (vkPhotos != null) {

                    VKPhotoAdapter vkPhotoAdapter = new VKPhotoAdapter(context, vkPhotos);
                    // Photos and albums use a two-column grid. Videos, posts and documents keep
                    // whatever layout manager the list already has.
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                    recyclerView.setAdapter(vkPhotoAdapter);
                } else if (vkPhotoAlbums != null) {
                    VKPhotoAlbumAdapter vkPhotoAlbumAdapter = new VKPhotoAlbumAdapter(context, vkPhotoAlbums);
                    recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
                    recyclerView.setAdapter(vkPhotoAlbumAdapter);
                } else if (vkDocuments != null) {

                    VKDocumentAdapter documentAdapter = new VKDocumentAdapter(context, vkDocuments);
                    recyclerView.setAdapter(documentAdapter);
                }
            }

            TextView lefted = view.findViewById(R.id.clear_short_list_fragment_lefted);
            if (left > 0) {
                // With left 12, the counter reads the yet_count string, a space, then 12.
                lefted.setText(String.format("%s %d", context.getString(R.string.yet_count), left));
            } else {
                // GONE removes the counter from the layout entirely, so it takes no space.
                lefted.setVisibility(View.GONE);
            }

            // context and activity are captured from this call, while mode is read from the field
            // at click time.
            view.findViewById(R.id.clear_short_list_fragment_delete_button).setOnClickListener((View v) -> {

                if (mode == Constants.FRIENDS || mode == Constants.FRIENDS_OUT_REQUESTS) {
                    Intent intent = new Intent(context, FriendsDeleteAllActivity.class);
                    // FRIENDS passes out_requests = 0 and FRIENDS_OUT_REQUESTS passes 1.
                    intent.putExtra("out_requests", mode == Constants.FRIENDS ? 0 : 1);
                    // Fragment.startActivity needs the fragment to still be attached when the
                    // button is clicked.
                    startActivity(intent);
                }
                if (mode == Constants.GROUPS) {
                    Intent intent = new Intent(context, GroupsDeleteAllActivity.class);
                    startActivity(intent);
                }
                if (mode == Constants.VIDEOS) {
                    Intent intent = new Intent(context, VideosDeleteAllActivity.class);
                    startActivity(intent);
                }
                if (mode == Constants.WALL) {
                    Intent intent = new Intent(context, WallDeleteAllActivity.class);
                    startActivity(intent);
                }
                if (mode == Constants.PHOTOS) {
                    Intent intent = new Intent(context, PhotoDeleteAllActivity.class);
                    startActivity(intent);
                }
                if (mode == Constants.PHOTO_ALBUMS) {
                    Intent intent = new Intent(context, PhotoAlbumsDeleteAllActivity.class);
                    startActivity(intent);
                }
                if (mode == Constants.DOCUMENTS) {
                    Intent intent = new Intent(context, DocumentsDeleteAllActivity.class);
                    startActivity(intent);
                }
                // Runs for every mode, so a mode with no branch here (such as REMOVE_STATUS) only
                // closes the activity.
                if (activity != null)
                    activity.finish();
            });
        }
    }
}
