/*
 * Drives each cleaner list page under Robolectric against the server AppHost starts, with setUp
 * signing in through MainActivity first. Most tests go through run, which records every category's
 * server count, opens the page with the extras that open builds, and waits for the delete button,
 * a non-empty list and the expected texts. It then checks the remaining-count line, clicks delete,
 * and follows the started delete-all activity until its second content shows and only the chosen
 * category is empty. The other tests cover a failed load with retry, a list arriving while
 * stopped, failed deletes and the toolbar up arrow.
 */
package com.midetra.studio.vkcleaner;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.midetra.studio.vkcleaner.App.Fragments.ClearShortListFragment;
import com.midetra.studio.vkcleaner.Documents.DocumentsActivity;
import com.midetra.studio.vkcleaner.Documents.DocumentsDeleteAllActivity;
import com.midetra.studio.vkcleaner.Friends.FriendsActivity;
import com.midetra.studio.vkcleaner.Friends.FriendsDeleteAllActivity;
import com.midetra.studio.vkcleaner.Groups.GroupsActivity;
import com.midetra.studio.vkcleaner.Groups.GroupsDeleteAllActivity;
import com.midetra.studio.vkcleaner.PhotoAlbums.PhotoAlbumsActivity;
import com.midetra.studio.vkcleaner.PhotoAlbums.PhotoAlbumsDeleteAllActivity;
import com.midetra.studio.vkcleaner.Photos.PhotoDeleteAllActivity;
import com.midetra.studio.vkcleaner.Photos.PhotosActivity;
import com.midetra.studio.vkcleaner.Videos.VideosActivity;
import com.midetra.studio.vkcleaner.Videos.VideosDeleteAllActivity;
import com.midetra.studio.vkcleaner.Wall.WallActivity;
import com.midetra.studio.vkcleaner.Wall.WallDeleteAllActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Each list page opened as CleanerActivity opens it, its preview from the replacement's account,
 * its delete button, and the delete-all screen looping until the category is empty.
 */
@RunWith(RobolectricTestRunner.class)
public class ListScreensTest {
    /**
     * The categories run counts before the page opens and again after deletion: the page's own
     * category must reach zero and each other one must keep its count.
     */
    private static final List<String> CATEGORIES =
            List.of("friends", "out_requests", "groups", "photos", "albums", "videos", "documents", "wall");
    /** Items the replacement removes per delete call. */
    private static final int BATCH = 3;

    /**
     * The server must run before MainActivity is built. Waiting for the user's name means sign-in
     * has finished before any list page is opened.
     */
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.signIn(main);
        AppHost.await(() -> shows(main.get(), R.id.user_fragment_name));
    }

    @After
    public void tearDown() {
        // The server is a static field of AppHost, so it is stopped here even when a test fails
        // midway.
        AppHost.server.stop();
    }

    @Test
    public void wallShowsPostCardsThenDeletesAllPosts() throws Exception {
        // Passing -1 leaves out the out_requests extra. The shown texts must all be on the first
        // cards, and Documents is checked only after the scroll.
        run(WallActivity.class, -1, "wall", WallDeleteAllActivity.class, "wall_delete", page -> {
            // Each attachment type shows; the documents sit on a later card.
            page.<RecyclerView>findViewById(R.id.clear_short_list_fragment_recycler).scrollToPosition(4);
            AppHost.await(() -> AppHost.texts(page).contains("Documents"));
        }, "Anna Petrova", "Hello, world! My first post.", "12", "Photos", "Videos", "Audio");
    }

    @Test
    public void friendsListThenDeleteAll() throws Exception {
        // Passing 0 as out_requests picks the friends list, and run checks that the same 0 reaches
        // the delete-all screen.
        run(FriendsActivity.class, 0, "friends", FriendsDeleteAllActivity.class, "friends_delete", null,
                "Ivan Sokolov", "Friends");
    }

    @Test
    public void outgoingRequestsHaveTheirOwnTitleAndDeleteOnlyRequests() throws Exception {
        // Passing 1 picks outgoing requests with the same delete-all activity and view ids. run's
        // count check proves that only out_requests is emptied while friends keeps its count.
        run(FriendsActivity.class, 1, "out_requests", FriendsDeleteAllActivity.class, "friends_delete", null,
                "Nikita Fedorov", "Outgoing friend requests");
    }

    @Test
    public void groupsListThenLeaveAll() throws Exception {
        run(GroupsActivity.class, -1, "groups", GroupsDeleteAllActivity.class, "groups_delete", null,
                "Cat Pictures Daily");
    }

    @Test
    public void photosShowATwoColumnGridThenDeleteAll() throws Exception {
        // Besides run's own checks, the grid must have two columns and exactly ten items in its
        // adapter.
        run(PhotosActivity.class, -1, "photos", PhotoDeleteAllActivity.class, "photos_delete", page -> {
            RecyclerView grid = page.findViewById(R.id.clear_short_list_fragment_recycler);
            assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
            // With ten items bound, run's left is the server total minus ten, so a remaining-count
            // line is expected only when the total exceeds ten.
            assertEquals(10, grid.getAdapter().getItemCount());
            // Each cell loads the photo's largest size: x of s, m, x for the first, y of s, m, x, y for the second.
            assertTrue(imageOf(grid, 0).contains("/img/photo1_x.jpg"));
            assertTrue(imageOf(grid, 1).contains("/img/photo2_y.jpg"));
        });
    }

    @Test
    public void photoAlbumsShowCoverTitleDescriptionCountThenDeleteAll() throws Exception {
        // The album delete-all layout uses the photos_delete view ids. The preview checks that the
        // album grid also has two columns.
        run(PhotoAlbumsActivity.class, -1, "albums", PhotoAlbumsDeleteAllActivity.class, "photos_delete", page ->
                assertEquals(2, ((GridLayoutManager) ((RecyclerView) page.findViewById(R.id.clear_short_list_fragment_recycler))
                        .getLayoutManager()).getSpanCount()),
                "Summer 2023", "Beach and mountains", "42");
    }

    @Test
    public void videosShowTitleAndDurationThenDeleteAll() throws Exception {
        run(VideosActivity.class, -1, "videos", VideosDeleteAllActivity.class, "videos_delete", null,
                "Cat plays piano", "0:45", "Views: 1520");
    }

    @Test
    public void documentsShowTitleAndSizeThenDeleteAll() throws Exception {
        // 512 B is the byte form that VKFileSize.get gives for sizes below 1024.
        run(DocumentsActivity.class, -1, "documents", DocumentsDeleteAllActivity.class, "documents_delete", null,
                "notes.txt", "512 B");
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoadsTheList() throws Exception {
        // Stopping the server before the page is built makes its first load fail, so the error
        // view's refresh button must show instead of the list.
        AppHost.server.stop();
        ActivityController<GroupsActivity> controller = Robolectric.buildActivity(GroupsActivity.class).setup();
        AppHost.await(() -> shows(controller.get(), R.id.error_fragment_refresh));
        // A recreated page, as after a rotation, loads again and fails again.
        AppCompatActivity page = AppHost.recreate(controller).get();
        AppHost.await(() -> shows(page, R.id.error_fragment_refresh));
        // The server is restarted before the click so that the retry's request succeeds and the
        // list replaces the error view.
        AppHost.server.restart();
        page.findViewById(R.id.error_fragment_refresh).performClick();
        AppHost.await(() -> AppHost.texts(page).contains("Cat Pictures Daily"));
    }

    @Test
    public void listArrivingInTheBackgroundShowsOnReturn() throws Exception {
        ActivityController<GroupsActivity> controller = Robolectric.buildActivity(GroupsActivity.class).setup();
        // Pausing, saving state and stopping right after setup leaves the load in flight while the
        // activity is not visible.
        controller.pause().saveInstanceState(new Bundle()).stop();
        // The list fragment must be put into the container while the activity is still stopped,
        // which proves the result was handled in the background.
        AppHost.await(() -> controller.get().getSupportFragmentManager()
                .findFragmentById(R.id.groups_main_container) instanceof ClearShortListFragment);
        // After start and resume, the group's name must be on screen, so the fragment added while
        // stopped is shown.
        controller.start().resume();
        AppHost.await(() -> AppHost.texts(controller.get()).contains("Cat Pictures Daily"));
    }

    @Test
    public void failedDeleteStopsAndBackLeaves() {
        // With the server down, the first delete call of every delete-all screen fails.
        AppHost.server.stop();
        // LinkedHashMap keeps put order, so the screens are tried in this order. Photo albums
        // share the photos_delete ids with photos.
        Map<Class<? extends AppCompatActivity>, String> screens = new LinkedHashMap<>();
        screens.put(WallDeleteAllActivity.class, "wall_delete");
        screens.put(FriendsDeleteAllActivity.class, "friends_delete");
        screens.put(GroupsDeleteAllActivity.class, "groups_delete");
        screens.put(PhotoDeleteAllActivity.class, "photos_delete");
        screens.put(PhotoAlbumsDeleteAllActivity.class, "photos_delete");
        screens.put(VideosDeleteAllActivity.class, "videos_delete");
        screens.put(DocumentsDeleteAllActivity.class, "documents_delete");
        screens.forEach((screen, ids) -> {
            AppCompatActivity delete = Robolectric.buildActivity(screen).setup().get();
            // The counter id is built from the prefix, for example wall_delete becomes
            // wall_delete_counter.
            TextView counter = delete.findViewById(id(ids + "_counter"));
            AppHost.await(() -> counter.getText().toString().equals(delete.getString(R.string.delete_failed)));
            // getNextStartedService returning null means the application has recorded no service
            // start at this point.
            assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService() == null);
            // After a failure, back must finish the screen, unlike in run, where back during
            // deletion keeps it open.
            delete.onBackPressed();
            assertTrue(screen.getName(), delete.isFinishing());
        });
    }

    @Test
    public void toolbarBackArrowClosesThePage() throws Exception {
        AppCompatActivity page = open(DocumentsActivity.class, -1);
        // The up flag must be set in the display options, and clicking android.R.id.home must then
        // finish the page.
        assertTrue((page.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(page).clickMenuItem(android.R.id.home);
        assertTrue(page.isFinishing());
    }

    /** The page as CleanerActivity starts it: an extras bundle, with out_requests for friends. */
    private static AppCompatActivity open(Class<? extends AppCompatActivity> page, int outRequests) {
        Bundle extras = new Bundle();
        // A negative outRequests leaves the key out entirely, as for every page but friends; 0 and
        // 1 are put as they are.
        if (outRequests >= 0) extras.putInt("out_requests", outRequests);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), page).putExtras(extras);
        // setup runs the activity through create, start and resume, so the page has begun its load
        // when it is returned.
        return Robolectric.buildActivity(page, intent).setup().get();
    }

    /**
     * Runs the full flow for one list page: counts before, the page showing every string in shown,
     * the remaining-count line, the optional preview, the delete click, then the delete-all screen
     * running until the category is empty. ids is the view id prefix of the delete-all layout.
     */
    private static void run(Class<? extends AppCompatActivity> pageClass, int outRequests, String category,
                            Class<? extends Activity> deleteAll, String ids, Consumer<AppCompatActivity> preview,
                            String... shown) throws Exception {
        Map<String, Integer> before = new LinkedHashMap<>();
        for (String c : CATEGORIES) before.put(c, AppHost.server.count(c));
        int total = before.get(category);
        // The category must hold more than BATCH items, so deleting needs more than one call and
        // the final counter shows the size of the last batch.
        assertTrue(total > BATCH);

        AppCompatActivity page = open(pageClass, outRequests);
        try {
            AppHost.await(() -> shows(page, R.id.clear_short_list_fragment_delete_button)
                    && page.<RecyclerView>findViewById(R.id.clear_short_list_fragment_recycler).getChildCount() > 0
                    && AppHost.texts(page).containsAll(List.of(shown)));
        } catch (AssertionError e) {
            // The AssertionError from await is replaced by one that lists both the expected texts
            // and the texts actually on screen.
            throw new AssertionError(List.of(shown) + " not all in " + AppHost.texts(page));
        }
        List<String> texts = AppHost.texts(page);
        // left is what the server holds beyond what the list bound: a total of 12 with 10 items
        // bound gives a left of 2.
        int left = total - page.<RecyclerView>findViewById(R.id.clear_short_list_fragment_recycler).getAdapter().getItemCount();
        String yet = page.getString(R.string.yet_count) + " " + left;
        // The yet_count string, a space and left must be shown exactly when left is positive; for
        // a left of 2 it ends in " 2".
        assertEquals(texts.toString(), left > 0, texts.contains(yet));
        if (preview != null) preview.accept(page);

        // Clicking delete must finish the list page and start the given delete-all activity.
        page.findViewById(R.id.clear_short_list_fragment_delete_button).performClick();
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).peekNextStartedActivity();
        assertEquals(deleteAll.getName(), next.getComponent().getClassName());
        // For friends pages the out_requests extra must reach the delete-all screen unchanged,
        // since it picks which list is emptied.
        if (outRequests >= 0) assertEquals(outRequests, next.getIntExtra("out_requests", -1));

        Activity delete = AppHost.next(page).get();
        // Back while deletion runs must not finish the screen.
        delete.onBackPressed();
        assertFalse(delete.isFinishing());
        // The second content shows once deletion ends, and the first content must then be hidden.
        AppHost.await(() -> shows(delete, id(ids + "_content_second")));
        assertFalse(shows(delete, id(ids + "_content_first")));
        // Only the chosen category drops to 0; every other count must equal its count from before.
        for (String c : CATEGORIES) assertEquals(c, c.equals(category) ? 0 : (int) before.get(c), AppHost.server.count(c));
        String counter = ((TextView) delete.findViewById(id(ids + "_counter"))).getText().toString();
        // The counter ends with the size of the last call, total % BATCH, or BATCH when that is 0.
        // A total of 12 ends in ": 3", and a total of 10 ends in ": 1".
        assertTrue(counter, counter.endsWith(": " + (total % BATCH == 0 ? BATCH : total % BATCH)));
        delete.findViewById(id(ids + "_finish")).performClick();
        assertTrue(delete.isFinishing());
    }

    /** The request the cell's image view was given, as Fresco's controller describes it. */
    private static String imageOf(RecyclerView grid, int position) {
        // findViewHolderForAdapterPosition finds only laid-out positions, so only cells on screen
        // can be read.
        View cell = grid.findViewHolderForAdapterPosition(position).itemView;
        return String.valueOf(((SimpleDraweeView) cell.findViewById(R.id.photo_list_item_image)).getController());
    }

    /**
     * Resolving ids by name lets run and the failed-delete test serve every delete-all layout,
     * whose ids differ only in their prefix.
     */
    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.midetra.studio.vkcleaner");
    }

    /**
     * A view counts only if it is in the current layout and isShown is true, which needs it and
     * every ancestor to be visible.
     */
    private static boolean shows(Activity activity, int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }
}
