/*
 * Checks AdMobFullscreen.show against the interstitial counter. A repeat call with identical
 * arguments shows nothing, while changing the third or fourth argument shows one again.
 */
package com.midetra.studio.vkcleaner;

import android.app.Activity;

import com.midetra.studio.vkcleaner.App.AdMob.AdMobFullscreen;
import com.yandex.mobile.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** AdMobFullscreen with AppSession: one interstitial per key and session hash. */
@RunWith(RobolectricTestRunner.class)
public class AdTest {

    private static int showsAfter(Runnable call) {
        // Measures the difference around the call, so shows from earlier calls don't affect the
        // result.
        int before = InterstitialAd.shown;
        call.run();
        return InterstitialAd.shown - before;
    }

    @Test
    public void interstitialShowsOncePerKeyAndHash() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(1, showsAfter(() -> AdMobFullscreen.show(a, "ad", 7, 999)));
        // Same arguments as the call just before, so no new show is counted.
        assertEquals(0, showsAfter(() -> AdMobFullscreen.show(a, "ad", 7, 999)));
        assertEquals(1, showsAfter(() -> AdMobFullscreen.show(a, "ad", 7, 3)));
        assertEquals(1, showsAfter(() -> AdMobFullscreen.show(a, "ad", 8, 999)));
    }
}
