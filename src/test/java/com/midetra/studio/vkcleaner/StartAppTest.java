/*
 * Launches MainActivity with no prior sign-in and checks that Fresco is initialized and that the
 * sign-in button and the sign_in string are on screen. The server is started before the test and
 * stopped after it, and the texts shown are printed to standard output.
 */
package com.midetra.studio.vkcleaner;

import com.facebook.drawee.backends.pipeline.Fresco;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The README's start: the replacement, the Application from the manifest, then MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest {
    @Before
    public void setUp() throws Exception {
        AppHost.startServer();
    }

    @After
    public void tearDown() {
        AppHost.server.stop();
    }

    @Test
    public void startsOnTheSignInScreen() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Fresco must already be initialized once setup returns.
        assertTrue(Fresco.hasBeenInitialized());
        assertNotNull(main.get().findViewById(R.id.login_page_login_button));
        List<String> shown = AppHost.texts(main.get());
        // Printing the texts records the first screen in the test output; no assertion depends on
        // it.
        System.out.println("First screen: " + String.join(" | ", shown));
        // Comparing against getString keeps the check valid in whatever locale the resources
        // resolve to.
        assertTrue(shown.contains(main.get().getString(R.string.sign_in)));
    }
}
