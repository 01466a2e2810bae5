// Stand-in for the Yandex Mobile Ads SDK, which no registry serves: only the members the app calls.
// It reaches no ad network.
package com.yandex.mobile.ads.common;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, InitializationListener listener) {
        listener.onInitializationCompleted();
    }
}
