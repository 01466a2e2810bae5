/*
 * Checks MainActivity's account flow against the server AppHost starts: sign-in, a cancelled
 * sign-in, a stored login, sign-out, recreation, a revoked token, a failed load with retry, and
 * the start button. Several tests rebuild main to act as a new launch with whatever login state
 * the previous instance left behind. setUp starts the server before building main, and tearDown
 * stops it.
 */
package com.midetra.studio.vkcleaner;

import android.animation.AnimationHandler;
import android.app.Activity;

import com.midetra.studio.vkcleaner.VKSession.VKUserID;
import com.vk.api.sdk.VK;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sign-in, the start screen, sign-out and an expired token, from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    /**
     * Tests that relaunch or recreate reassign this field, and shows reads it on every call.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    private boolean shows(int id) {
        return main.get().findViewById(id) != null && main.get().findViewById(id).isShown();
    }

    /**
     * Signs in and waits until the user's name shows, which marks the start screen as ready.
     */
    private void signedIn() throws Exception {
        AppHost.signIn(main);
        AppHost.await(() -> shows(R.id.user_fragment_name));
    }

    @Test
    public void signInSavesTheUserAndShowsNameAndStatus() throws Exception {
        signedIn();
        assertTrue(VK.isLoggedIn());
        // The stored user id must match the server's account, which proves sign-in saved it.
        assertEquals(AppHost.server.userId(), VKUserID.get(main.get()));
        assertTrue(AppHost.texts(main.get()).contains("Anna Petrova"));
        assertTrue(AppHost.texts(main.get()).contains(AppHost.server.status()));
        // The loading spinner's endless animation ends once it leaves the screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // No animator may still be registered after two seconds of main-looper time.
        assertEquals(0, AnimationHandler.getAnimationCount());
    }

    @Test
    public void cancelledSignInStaysOnTheSignInScreen() {
        // The login click starts an activity for a result. Pausing, delivering RESULT_CANCELED
        // with no data and resuming mimics the user backing out.
        main.get().findViewById(R.id.login_page_login_button).performClick();
        main.pause();
        shadowOf(main.get()).receiveResult(shadowOf(main.get()).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        main.resume();
        assertFalse(VK.isLoggedIn());
        assertTrue(shows(R.id.login_page_login_button));
    }

    @Test
    public void storedLoginGoesStraightToTheStartScreen() throws Exception {
        signedIn();
        // A new MainActivity after sign-in must skip the sign-in screen, because the login
        // outlives the instance.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.await(() -> shows(R.id.user_fragment_name));
    }

    @Test
    public void signOutShowsTheSignInScreen() throws Exception {
        signedIn();
        main.get().findViewById(R.id.user_fragment_sign_out).performClick();
        // Sign-out takes effect at once, without any wait, and logs the VK SDK out.
        assertFalse(VK.isLoggedIn());
        assertTrue(shows(R.id.login_page_login_button));
        // Coming back to the screen keeps the sign-in screen.
        main.pause().resume();
        assertTrue(shows(R.id.login_page_login_button));
    }

    @Test
    public void recreatedStartScreenShowsTheUserAgain() throws Exception {
        signedIn();
        // recreate returns the new controller, which replaces main so that shows reads the new
        // instance.
        main = AppHost.recreate(main);
        AppHost.await(() -> shows(R.id.user_fragment_name));
    }

    @Test
    public void expiredTokenSignsOut() throws Exception {
        signedIn();
        // After the token is revoked, the relaunched screen's load must lead back to the sign-in
        // screen and log out.
        AppHost.server.revokeToken();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.await(() -> shows(R.id.login_page_login_button));
        assertFalse(VK.isLoggedIn());
    }

    @Test
    public void failedLoadShowsErrorAndRetryLoadsAgain() throws Exception {
        signedIn();
        // Stopping the server before a relaunch makes the user load fail while the app is still
        // signed in.
        AppHost.server.stop();
        main = Robolectric.buildActivity(MainActivity.class).setup();
        AppHost.await(() -> shows(R.id.error_fragment_refresh));
        // The server is restarted before the refresh click so that the retry succeeds.
        AppHost.server.restart();
        main.get().findViewById(R.id.error_fragment_refresh).performClick();
        AppHost.await(() -> shows(R.id.user_fragment_name));
    }

    @Test
    public void startOpensTheCleaner() throws Exception {
        signedIn();
        main.get().findViewById(R.id.user_fragment_start).performClick();
        // Start must finish MainActivity and start CleanerActivity.
        assertTrue(main.get().isFinishing());
        assertEquals(CleanerActivity.class.getName(), shadowOf(main.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
