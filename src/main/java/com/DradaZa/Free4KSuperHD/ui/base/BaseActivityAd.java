/*
 * Adds a rotating banner to activities whose layout has frame_ad. One banner id is picked at
 * random in onCreate. Each setupAd call advances to the next id, wrapping to the first, before it
 * builds a new SMART_BANNER AdView in the frame. onResume builds the first banner, resumes a
 * loaded one or retries a failed one, while pause, destroy and orientation changes keep the AdView
 * in step with the activity.
 */
package com.DradaZa.Free4KSuperHD.ui.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.BuildConfig;
import com.DradaZa.Free4KSuperHD.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

public abstract class BaseActivityAd extends BaseActivity
{
    private int adIndex;

    @Nullable private AdView adView;
    @BindView(R.id.frame_ad) ViewGroup frameAd;

    /**
     * Set by the listener, it tells onResume whether to resume the banner or request it again.
     */
    boolean adLoaded;
    private final AdListener listener = new AdListener()
    {
        @Override
        public void onAdLoaded()
        {
            adLoaded = true;
            // Subclasses can keep a loaded banner hidden by overriding canShowAdOnAdLoaded.
            frameAd.setVisibility(canShowAdOnAdLoaded() ? View.VISIBLE : View.GONE);
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            adLoaded = false;
            frameAd.setVisibility(View.GONE);
        }

        @Override
        public void onAdLeftApplication()
        {
            frameAd.removeAllViews();
            // Set up a fresh banner a while after the user left through the ad
            frameAd.postDelayed(() ->
            {

                        if (!isFinishing()) setupAd();

            }, 15000L);
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // Needs at least one banner id, since nextInt throws for a bound of zero.
        adIndex = new Random().nextInt(BuildConfig.ADMOB_ID_BANNERS.length);
    }

    final void setupAd()
    {
        // With 3 ids, index 2 wraps to 0 and index 0 becomes 1, so the random start is stepped
        // once before its first use.
        if (adIndex >= BuildConfig.ADMOB_ID_BANNERS.length - 1)
        {
            adIndex = 0;
        } else
        {
            adIndex++;
        }

        // The banner it replaces is destroyed first.
        if (adView != null) adView.destroy();
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(BuildConfig.ADMOB_ID_BANNERS[adIndex]);
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        frameAd.removeAllViews();
        frameAd.addView(adView);
    }

    protected void showAd(boolean show)
    {
        frameAd.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    protected boolean canShowAdOnAdLoaded()
    {
        return true;
    }

    @Override
    public void onOrientationChanged(boolean isLandscape)
    {
        // Without a banner there is nothing to rebuild; otherwise a new AdView loads the next id.
        if (adView == null) return;
        setupAd();
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        if (adView == null)
        {
            setupAd();
            return;
        }

        // A request still in flight is left to finish.
        if (adView.isLoading()) return;

        if (adLoaded)
        {
            adView.resume();
        } else
        {
            adView.loadAd(new AdRequest.Builder().build());
        }
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    protected void onDestroy()
    {
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }
        super.onDestroy();
    }
}
