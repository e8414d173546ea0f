// Stand-in for the Google Mobile Ads SDK (not served here): loads report no fill; nothing is fetched.
package com.google.android.gms.ads;

/**
 * A request for one ad; it carries no targeting.
 */
public final class AdRequest {

    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Builds an AdRequest.
     */
    public static final class Builder {

        /**
         * The request carries nothing: unlike the SDK's builder, this one takes no keywords or
         * extras.
         */
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
