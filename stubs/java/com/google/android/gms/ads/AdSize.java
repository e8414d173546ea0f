// Stand-in for the Google Mobile Ads SDK (not served here): loads report no fill; nothing is fetched.
package com.google.android.gms.ads;

/**
 * Size of a banner ad in dp; -1 means full width and -2 an automatic height.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize(-1, -2);
    public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
