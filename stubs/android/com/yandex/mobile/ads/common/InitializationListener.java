// Stand-in for the Yandex Mobile Ads SDK: only the members the app calls.
package com.yandex.mobile.ads.common;

public interface InitializationListener {
    void onInitializationCompleted();
}
