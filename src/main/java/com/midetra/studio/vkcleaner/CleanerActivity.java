/*
 * Shows the cleaner's main menu and sends each selection to the screen or action for that
 * category. A fullscreen ad is shown at launch and again after each screen opens. A random session
 * id survives recreation through the saved-state bundle and is passed to AdMobFullscreen.show
 * together with the last selected position. Most entries start an activity through startPage, the
 * two friends entries add an extra that tells FriendsActivity which list to show, and the status
 * entry asks for confirmation in a snackbar before calling VKUserClearStatus.
 */
package com.midetra.studio.vkcleaner;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.midetra.studio.vkcleaner.App.AdMob.AdMobFullscreen;
import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.App.DarkTheme.DarkThemeSwitcher;
import com.midetra.studio.vkcleaner.App.components.ListView.Item;
import com.midetra.studio.vkcleaner.App.components.ListView.ListView;
import com.midetra.studio.vkcleaner.App.components.Snackbar.SnackbarDesigned;
import com.midetra.studio.vkcleaner.Documents.DocumentsActivity;
import com.midetra.studio.vkcleaner.Friends.FriendsActivity;
import com.midetra.studio.vkcleaner.Groups.GroupsActivity;
import com.midetra.studio.vkcleaner.PhotoAlbums.PhotoAlbumsActivity;
import com.midetra.studio.vkcleaner.Photos.PhotosActivity;
import com.midetra.studio.vkcleaner.User.Status.VKUserClearStatus;
import com.midetra.studio.vkcleaner.Videos.VideosActivity;
import com.midetra.studio.vkcleaner.Wall.WallActivity;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class CleanerActivity extends AppCompatActivity {
    /**
     * Stays -1 until onCreate assigns it; after that, onSaveInstanceState carries it across
     * recreation.
     */
    private int app_session_id = -1;
    /**
     * Holds the most recent selection so that showAd(false), called after a page starts, reports
     * which entry led to the ad; stays -1 until the first selection.
     */
    private int app_session_id_index = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate and setContentView, so it runs ahead of any view inflation.
        DarkTheme.init(this);
        super.onCreate(savedInstanceState);
        // The default argument is evaluated even when the key exists, so a random value is drawn
        // and then dropped; the saved id wins whenever the key is present.
        if (savedInstanceState != null) app_session_id = savedInstanceState.getInt("app_session_id", generateSessionID());
        else app_session_id = generateSessionID();

        setContentView(R.layout.cleaner_main);
        DarkThemeSwitcher themeSwitcher = findViewById(R.id.cleaner_theme_switcher);
        if (themeSwitcher != null) {
            // recreate reruns onCreate, which calls DarkTheme.init again, and the session id
            // carries over through the saved bundle. The null check keeps the screen working if
            // the layout has no switcher.
            themeSwitcher.setOnThemeSwitcherListener(this::recreate);
        }
        ListView listView = findViewById(R.id.cleaner_list);

        // The last argument of each Item is a Constants value, and the order of this list differs
        // from the numeric order of those constants.
        List<Item> list = new ArrayList<>();
        list.add(Item.createWithColorIcon(getString(R.string.remove_status), R.drawable.vk_icon_user_24, Color.parseColor("#2787F5"), true, Constants.REMOVE_STATUS));
        list.add(Item.createWithColorIcon(getString(R.string.wall), R.drawable.vk_icon_article_outline_56, Color.parseColor("#304FFE"), true, Constants.WALL));
        list.add(Item.createWithColorIcon(getString(R.string.friends_label), R.drawable.vk_icon_users_outline_56, Color.parseColor("#FF0000"), true, Constants.FRIENDS));
        list.add(Item.createWithColorIcon(getString(R.string.friends_out_requests_label), R.drawable.vk_icon_users_outline_56, Color.parseColor("#FF0000"), true, Constants.FRIENDS_OUT_REQUESTS));
        list.add(Item.createWithColorIcon(getString(R.string.groups_label), R.drawable.vk_icon_users_3_outline_56, Color.parseColor("#FFAA00"), true, Constants.GROUPS));
        list.add(Item.createWithColorIcon(getString(R.string.photo_label), R.drawable.vk_icon_gallery_outline_56, Color.parseColor("#FF5722"), true, Constants.PHOTOS));
        list.add(Item.createWithColorIcon(getString(R.string.photo_album_label), R.drawable.vk_icon_gallery_outline_56, Color.parseColor("#FF5722"), true, Constants.PHOTO_ALBUMS));
        list.add(Item.createWithColorIcon(getString(R.string.videos_label), R.drawable.vk_icon_video_circle_outline_56, Color.parseColor("#A45BED"), true, Constants.VIDEOS));
        list.add(Item.createWithColorIcon(getString(R.string.documents_label), R.drawable.vk_icon_document_outline_56, Color.parseColor("#673AB7"), true, Constants.DOCUMENTS));

        listView.set(list, position -> {
            // Recorded before any branch runs, so the ad requested by startPage already sees this
            // selection.
            app_session_id_index = position;
            // Groups selected
            if (position == Constants.GROUPS) {
                startPage(GroupsActivity.class);
            }
            // Videos selected
            if (position == Constants.VIDEOS) {
                startPage(VideosActivity.class);
            }
            // Wall selected
            if (position == Constants.WALL) {
                startPage(WallActivity.class);
            }
            // Photos selected
            if (position == Constants.PHOTOS) {
                startPage(PhotosActivity.class);
            }
            // Photo Albums selected
            if (position == Constants.PHOTO_ALBUMS) {
                startPage(PhotoAlbumsActivity.class);
            }
            // Documents selected
            if (position == Constants.DOCUMENTS) {
                startPage(DocumentsActivity.class);
            }
            // Friends selected
            if (position == Constants.FRIENDS_OUT_REQUESTS || position == Constants.FRIENDS) {
                // Both friends entries open the same screen; out_requests is 0 for FRIENDS and 1
                // for FRIENDS_OUT_REQUESTS, so a selection equal to 7 sends 1.
                Bundle ext = new Bundle();
                ext.putInt("out_requests", position == Constants.FRIENDS ? 0 : 1);
                startPage(FriendsActivity.class, ext);
            }
            if (position == Constants.REMOVE_STATUS) {
                // Nothing is removed until the user taps the snackbar action; only then is
                // VKUserClearStatus created and remove called, and its callback reports the result
                // in a short snackbar. No ad follows this entry, because startPage is not called.
                SnackbarDesigned.create(this, listView, getString(R.string.remove_status_message), Snackbar.LENGTH_LONG).setAction(getString(R.string.remove), view1 -> new VKUserClearStatus(this, new VKUserClearStatus.VK_UCS_Callback() {
                    @Override
                    public void onSuccess() {
                        SnackbarDesigned.create(CleanerActivity.this, listView, getString(R.string.status_user_removed), Snackbar.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError() {
                        SnackbarDesigned.create(CleanerActivity.this, listView, getString(R.string.status_user_remove_error), Snackbar.LENGTH_SHORT).show();
                    }
                }).remove()).show();
            }
        });
        // Passing true makes showAd send index 999 instead of a selection, which marks the launch
        // ad.
        showAd(true);
    }
    private int generateSessionID(){
        return new Random().nextInt();
    }
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Keeps the session id so that a recreate from the theme switcher or a configuration
        // change reuses the same id for ads.
        outState.putInt("app_session_id", app_session_id);
        super.onSaveInstanceState(outState);
    }
    private void startPage(Class<?> activity){
        // Opens the page with no extras.
        startPage(activity, new Bundle());
    }
    private void startPage(Class<?> activity, Bundle bundle){
        Intent intent = new Intent(this, activity);
        intent.putExtras(bundle);
        startActivity(intent);
        // The ad is requested right after startActivity and uses the position the listener stored.
        showAd(false);
    }
    private void showAd(boolean start){
        // For example, after the wall entry is picked this receives the session id and index 0; at
        // launch it receives 999.
        AdMobFullscreen.show(this, "YOUR_AD_UNIT_ID", app_session_id,
                start ? 999 : app_session_id_index
                );
    }
}
