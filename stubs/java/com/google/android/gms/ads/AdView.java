// Stand-in for the Google Mobile Ads SDK (not served here): loads report no fill; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

/**
 * Banner view. Every load ends, on the main thread, with onAdFailedToLoad(ERROR_CODE_NO_FILL), so
 * the view stays empty.
 */
public class AdView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdListener listener;
    private boolean loading;

    public AdView(Context context) {
        super(context);
    }

    /**
     * The size is ignored here, while the SDK keeps it for the load.
     */
    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Nothing is fetched: unlike the SDK, every load reports no fill on a later main-loop turn.
     */
    public void loadAd(AdRequest request) {
        loading = true;
        handler.post(() -> {
            loading = false;
            if (listener != null) {
                listener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
            }
        });
    }

    public boolean isLoading() {
        return loading;
    }

    public void resume() {
    }

    public void pause() {
    }

    /** Drops the listener, so a load still pending reports nothing. */
    public void destroy() {
        listener = null;
    }
}
