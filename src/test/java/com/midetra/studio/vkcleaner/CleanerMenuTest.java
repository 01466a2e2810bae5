/*
 * Drives the cleaner menu end to end under Robolectric. Each test starts AppHost's local API
 * server, signs in on MainActivity, taps the start button and takes over the activity it started.
 * It then waits for nine list rows. Tests tap rows by their label text and check the started
 * intents, the interstitial counter, the theme recreation and the status-removal snackbars. The
 * server is stopped after each test.
 */
package com.midetra.studio.vkcleaner;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.midetra.studio.vkcleaner.App.DarkTheme.DarkTheme;
import com.midetra.studio.vkcleaner.Documents.DocumentsActivity;
import com.midetra.studio.vkcleaner.Friends.FriendsActivity;
import com.midetra.studio.vkcleaner.Groups.GroupsActivity;
import com.midetra.studio.vkcleaner.PhotoAlbums.PhotoAlbumsActivity;
import com.midetra.studio.vkcleaner.User.Status.VKUserClearStatus;
import com.midetra.studio.vkcleaner.Photos.PhotosActivity;
import com.midetra.studio.vkcleaner.Videos.VideosActivity;
import com.midetra.studio.vkcleaner.Wall.WallActivity;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cleaner menu, reached from MainActivity's start button: pages, ads, theme and status. */
@RunWith(RobolectricTestRunner.class)
public class CleanerMenuTest {
    /**
     * cleaner.get() returns the new activity after a recreation, so helpers always read the
     * current one.
     */
    private ActivityController<CleanerActivity> cleaner;
    /**
     * Taken before tapping start, so the count includes the interstitial shown on entering the
     * menu.
     */
    private int adsBefore;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.signIn(main);
        // The start button exists only once the signed-in user screen has loaded.
        AppHost.await(() -> main.get().findViewById(R.id.user_fragment_start) != null);
        adsBefore = InterstitialAd.shown;
        main.get().findViewById(R.id.user_fragment_start).performClick();
        cleaner = AppHost.next(main.get());
        // click searches only laid-out children, so all nine rows must be present before any test
        // taps one.
        AppHost.await(() -> list().getChildCount() == 9);
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    private RecyclerView list() {
        return cleaner.get().findViewById(R.id.cleaner_list);
    }

    /**
     * Finds the row whose shown texts include the label and taps its clickable view; a missing
     * label fails the test.
     */
    private void click(int label) {
        String text = cleaner.get().getString(label);
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            if (AppHost.texts(row).contains(text)) {
                row.findViewById(R.id.list_item_clickable).performClick();
                return;
            }
        }
        throw new AssertionError("no entry " + text);
    }

    private void opens(int label, Class<?> page) {
        click(label);
        Intent intent = shadowOf(cleaner.get()).getNextStartedActivity();
        assertEquals(page.getName(), intent.getComponent().getClassName());
        // Both friends entries open FriendsActivity and differ only by the out_requests extra: 0
        // for friends, 1 for outgoing requests. A missing extra reads as -1 and fails.
        if (page == FriendsActivity.class) {
            assertEquals(label == R.string.friends_label ? 0 : 1, intent.getIntExtra("out_requests", -1));
        }
    }

    @Test
    public void eachEntryOpensItsPageAndAnAdShowsOncePerEntry() {
        // The single show counted so far comes from opening the menu.
        assertEquals(adsBefore + 1, InterstitialAd.shown);
        opens(R.string.wall, WallActivity.class);
        opens(R.string.friends_label, FriendsActivity.class);
        opens(R.string.friends_out_requests_label, FriendsActivity.class);
        opens(R.string.groups_label, GroupsActivity.class);
        opens(R.string.photo_label, PhotosActivity.class);
        opens(R.string.photo_album_label, PhotoAlbumsActivity.class);
        opens(R.string.videos_label, VideosActivity.class);
        opens(R.string.documents_label, DocumentsActivity.class);
        // Eight entries each showed once, plus the menu's show, gives adsBefore + 9. Opening the
        // wall a second time leaves the count unchanged.
        assertEquals(adsBefore + 9, InterstitialAd.shown);
        opens(R.string.wall, WallActivity.class);
        assertEquals(adsBefore + 9, InterstitialAd.shown);
    }

    @Test
    public void themeSwitcherStoresTheFlagAndRecreatesDark() throws Exception {
        CleanerActivity light = cleaner.get();
        light.findViewById(R.id.cleaner_theme_switcher).performClick();
        // The dark flag is stored at the tap, before the activity is rebuilt.
        assertTrue(new DarkTheme(light).isDark());
        try {
            AppHost.await(() -> cleaner.get() != light);
        } catch (NullPointerException windowFocus) {
            // Robolectric's recreate adds no window for the new activity and stops at its focus
            // change; the new activity is created and resumed by then.
        }
        assertNotSame(light, cleaner.get());
        // The rebuilt activity must use the night style.
        assertEquals(R.style.AppNight, (int) shadowOf(cleaner.get()).callGetThemeResId());
    }

    /**
     * Returns whichever result message is shown, or null while neither is.
     */
    private String snackbar() {
        List<String> shown = AppHost.texts(cleaner.get());
        for (int id : new int[]{R.string.status_user_removed, R.string.status_user_remove_error}) {
            if (shown.contains(cleaner.get().getString(id))) return cleaner.get().getString(id);
        }
        return null;
    }

    private void removeStatus() throws Exception {
        click(R.string.remove_status);
        // The first tap only asks for confirmation; no result may appear until the action is
        // tapped.
        AppHost.await(() -> AppHost.texts(cleaner.get()).contains(cleaner.get().getString(R.string.remove_status_message)));
        assertNull(snackbar());
        // Looked up from the decor view because the snackbar is attached to the window, not to the
        // list.
        cleaner.get().getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        AppHost.await(() -> snackbar() != null);
    }

    @Test
    public void removeStatusAsksThenClearsTheStatus() throws Exception {
        removeStatus();
        assertEquals(cleaner.get().getString(R.string.status_user_removed), snackbar());
        // The server's stored status must now be empty.
        assertEquals("", AppHost.server.status());
    }

    @Test
    public void twoRemovalsEachGetTheirOwnResult() {
        // Each slot counts one success as +1 and one error as -1, so the value 1 means exactly one
        // success and no error for that call.
        int[] results = new int[2];
        for (int i = 0; i < 2; i++) {
            // A per-iteration copy, because the anonymous class needs an effectively final index.
            int n = i;
            new VKUserClearStatus(cleaner.get(), new VKUserClearStatus.VK_UCS_Callback() {
                @Override
                public void onSuccess() {
                    results[n]++;
                }

                @Override
                public void onError() {
                    results[n]--;
                }
            }).remove();
        }
        // Both calls run together and each must report to its own callback.
        AppHost.await(() -> results[0] == 1 && results[1] == 1);
    }

    @Test
    public void removeStatusReportsAFailure() throws Exception {
        // With the server stopped, the request fails and the error snackbar is expected.
        AppHost.server.stop();
        removeStatus();
        assertEquals(cleaner.get().getString(R.string.status_user_remove_error), snackbar());
    }
}
