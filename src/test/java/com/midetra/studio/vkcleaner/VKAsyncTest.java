package com.midetra.studio.vkcleaner;

import com.midetra.studio.vkcleaner.Response.VKAsync.VKAsync;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The request service as Android runs it. */
@RunWith(RobolectricTestRunner.class)
public class VKAsyncTest {

    @Test
    public void stickyRestartWithNoIntentIsIgnored() {
        // After the process was killed, Android restarts a sticky service with a null intent.
        Robolectric.buildService(VKAsync.class).create().get().onStartCommand(null, 0, 1);
    }
}
