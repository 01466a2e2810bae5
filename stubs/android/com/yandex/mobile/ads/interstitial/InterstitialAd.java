// Stand-in for the Yandex Mobile Ads SDK: only the members the app calls. It reaches no ad
// network: loadAd reports a loaded ad to the listener, and show() only records that it showed.
package com.yandex.mobile.ads.interstitial;

import android.content.Context;

import com.yandex.mobile.ads.common.AdRequest;

public final class InterstitialAd {
    /** How many ads were shown in this process. */
    public static int shown;

    private InterstitialAdEventListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setInterstitialAdEventListener(InterstitialAdEventListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdLoaded();
    }

    public void show() {
        shown++;
        if (listener != null) listener.onAdShown();
    }
}
