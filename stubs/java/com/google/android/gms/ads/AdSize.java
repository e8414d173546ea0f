// Stand-in for the Google Mobile Ads SDK (not served here): loads report no fill; nothing is fetched.
package com.google.android.gms.ads;

/**
 * Size of a banner ad. Nothing is ever shown, so the stand-in keeps no dimensions.
 */
public final class AdSize {

    /**
     * These sizes hold no width or height, unlike the SDK's.
     */
    public static final AdSize SMART_BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
