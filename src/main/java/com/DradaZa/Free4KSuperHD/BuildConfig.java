package com.DradaZa.Free4KSuperHD;

/**
 * Build settings. The project builds with Maven rather than Gradle, so this file is written by hand
 * with the fields that the code reads.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.DradaZa.Free4KSuperHD";

    /** The wall API; the stand-in in stubs/api listens on this port of the loopback. */
    public static final String API_URL = "http://localhost:8337/";

    // Google's published test unit ids.
    public static final String[] ADMOB_ID_BANNERS = {
            "ca-app-pub-3940256099942544/6300978111",
            "ca-app-pub-3940256099942544/9214589741"
    };
    public static final String[] ADMOB_ID_RECTANGLES = {
            "ca-app-pub-3940256099942544/6300978111"
    };
    public static final String ADMOB_ID_INTERSTITIAL = "ca-app-pub-3940256099942544/1033173712";
}
