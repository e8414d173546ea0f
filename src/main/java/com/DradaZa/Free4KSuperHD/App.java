/*
 * Holds the process-wide Application instance for code that has no Context, plus the ad state that
 * all screens share. That state is a lazily created interstitial, which each request call either
 * shows or starts loading, and a time-based pause on rectangle ads. canShowRectAd checks that
 * pause against the monotonic clock.
 */
package com.DradaZa.Free4KSuperHD;

import android.app.Application;
import android.os.SystemClock;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Application singleton. It also holds the app-wide ad state: the one interstitial and the pause
 * on rectangle ads after the user left the app through one.
 */
public class App extends Application {

    /** How long rectangle ads stay off after the user left through one. */
    private static final long RECT_AD_PAUSE = 60_000L;

    /**
     * Assigned in onCreate, so it is null for any code that runs before the Application is
     * created.
     */
    private static App instance;

    private InterstitialAd interstitialAd;
    /** elapsedRealtime before which rectangle ads are not shown; 0 means no pause yet. */
    private long rectAdPauseEnd;

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public boolean canShowRectAd() {
        // While rectAdPauseEnd is still 0 this is always true, because elapsedRealtime is never
        // negative.
        return SystemClock.elapsedRealtime() >= rectAdPauseEnd;
    }

    public void onAdRectLeftApplication() {
        // Example: leaving at elapsedRealtime 100000 pauses rectangle ads until 160000.
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
        rectAdPauseEnd = SystemClock.elapsedRealtime() + RECT_AD_PAUSE;
    }

    /**
     * Shows the interstitial if one is ready, otherwise starts loading one for a later call.
     */
    public void requestInterstitialAd() {
        if (interstitialAd == null) {
            interstitialAd = new InterstitialAd(this);
            interstitialAd.setAdUnitId(BuildConfig.ADMOB_ID_INTERSTITIAL);
        }
        if (interstitialAd.isLoaded()) {
            interstitialAd.show();
        } else if (!interstitialAd.isLoading()) {
            interstitialAd.loadAd(new AdRequest.Builder().build());
        }
    }
}
