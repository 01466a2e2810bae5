/*
 * Shows a full-screen interstitial ad at most once for each pair of key and ad_hash. AppSession
 * keeps the last ad_hash requested for each key, and show() does nothing when the stored value
 * already matches. Otherwise it initializes the ads SDK and builds an interstitial for the given
 * ad unit id. A listener shows the ad as soon as it loads, and the other callbacks do nothing.
 */
package com.midetra.studio.vkcleaner.App.AdMob;

import android.app.Activity;

import com.midetra.studio.vkcleaner.App.Session.AppSession;
import com.yandex.mobile.ads.common.AdRequest;
import com.yandex.mobile.ads.common.AdRequestError;
import com.yandex.mobile.ads.common.ImpressionData;
import com.yandex.mobile.ads.common.MobileAds;
import com.yandex.mobile.ads.interstitial.InterstitialAd;
import com.yandex.mobile.ads.interstitial.InterstitialAdEventListener;

public class AdMobFullscreen {

    /**
     * With nothing stored, getID returns -1, so any ad_hash other than -1 gets the ad on the first
     * call for a key.
     */
    public static void show(Activity context, String id, int ad_hash, int key) {
        // Реклама показывается, только если для этого ключа ещё не сохранён этот ad_hash.
        if (AppSession.getID(context, key) != ad_hash) {
            MobileAds.initialize(context, () -> {});
            InterstitialAd interstitialAd = new InterstitialAd(context);
            interstitialAd.setAdUnitId(id);
            interstitialAd.setInterstitialAdEventListener(new InterstitialAdEventListener() {
                @Override
                public void onAdLoaded() {
                    // show() runs from the load callback, so the ad appears only after a
                    // successful load, and a failed load shows nothing.
                    interstitialAd.show();
                }

                @Override
                public void onAdFailedToLoad(AdRequestError adRequestError) {

                }

                @Override
                public void onAdShown() {

                }

                @Override
                public void onAdDismissed() {

                }

                @Override
                public void onAdClicked() {

                }

                @Override
                public void onLeftApplication() {

                }

                @Override
                public void onReturnedToApplication() {

                }

                @Override
                public void onImpression(ImpressionData impressionData) {

                }
            });
            AdRequest adRequest = new AdRequest.Builder().build();
            interstitialAd.loadAd(adRequest);
            // The hash is stored as soon as the load is requested, not when the ad is displayed. A
            // later call with the same key and hash is therefore skipped even if this load fails.
            AppSession.setID(context, ad_hash, key);
        }
    }
}
