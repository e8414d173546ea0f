package com.DradaZa.Free4KSuperHD.ui.base;

import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.App;
import com.DradaZa.Free4KSuperHD.BuildConfig;
import com.DradaZa.Free4KSuperHD.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import java.util.Random;

/**
 * Dialog showing a medium-rectangle ad in frameAd, only when App allows it, rotating through
 * ADMOB_ID_RECTANGLES.
 */
public abstract class BaseFragmentDialogAdRect extends BaseFragmentDialog
{
    private int adIndex;

    @Nullable private AdView         adView;
    @BindView(R.id.frame_frame_ad) View frameFrameAd;
    @BindView(R.id.frame_ad) ViewGroup frameAd;

    boolean     adLoaded;

    /**
     * Becomes true once any load finishes, whether it succeeds or fails, or on the first resume
     * when App allows no ad; nothing resets it.
     */
    protected boolean     adRequested;

    private final AdListener listener = new AdListener()
    {
        @Override
        public void onAdLoaded()
        {
            adRequested = true;
            adLoaded = true;
            // The outer frame is made visible on success. On failure it is set INVISIBLE, so it
            // keeps its space in the layout.
            frameFrameAd.setVisibility(View.VISIBLE);
            // Subclasses hear about the outcome only after the flags are updated.
            onAdRequested();
        }

        @Override
        public void onAdFailedToLoad(int errorCode)
        {
            adRequested = true;
            adLoaded = false;
            frameFrameAd.setVisibility(View.INVISIBLE);
            onAdRequested();
        }

        @Override
        public void onAdLeftApplication()
        {
            frameFrameAd.setVisibility(View.INVISIBLE);
            frameAd.removeAllViews();
            // Set up a fresh rectangle a while after the user left through the ad
            frameAd.postDelayed(() ->
            {

                        // Runs 15 s later, only if the fragment is still attached and has a view.
                        if (isFragmentSafe()) setupAd();

            }, 15000L);

            App.getInstance().onAdRectLeftApplication();
        }
    };

    protected void onAdRequested()
    {

    }

    @Override
    public void show(FragmentManager manager, String tag)
    {
        try
        {
            FragmentTransaction ft = manager.beginTransaction();
            ft.add(this, tag);
            ft.commit();
        } catch (IllegalStateException ignored)
        {
        }
    }

    final void setupAd()
    {
        // Wraps to 0 after the last ID. With 2 IDs the sequence goes 0, 1, 0.
        if (adIndex >= BuildConfig.ADMOB_ID_RECTANGLES.length - 1)
        {
            adIndex = 0;
        } else
        {
            adIndex++;
        }

        // Needs an attached activity. It is called from onResume and from the delayed post, which
        // is guarded. The rectangle it replaces is destroyed first.
        if (adView != null) adView.destroy();
        adView = new AdView(getActivity());
        adView.setAdSize(AdSize.MEDIUM_RECTANGLE);
        adView.setAdUnitId(BuildConfig.ADMOB_ID_RECTANGLES[adIndex]);
        adView.setAdListener(listener);
        adView.loadAd(new AdRequest.Builder().build());
        frameAd.removeAllViews();
        frameAd.addView(adView);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        if (adView == null)
        {

            // If App says no, adView stays null and the check repeats on every resume; the
            // subclass hears once that no ad is coming.
            if (App.getInstance().canShowRectAd())
            {
                // The random start is chosen only when the first rectangle is created.
                adIndex = new Random().nextInt(BuildConfig.ADMOB_ID_RECTANGLES.length);
                setupAd();
            } else if (!adRequested)
            {
                adRequested = true;
                onAdRequested();
            }
            return;
        }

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
    public void onPause()
    {
        super.onPause();
        if (adView != null) adView.pause();
    }

    @Override
    public void onDestroyView()
    {
        // Destroyed before super, because super unbinds the frame fields.
        if (adView != null)
        {
            adView.destroy();
            adView = null;
        }
        super.onDestroyView();
    }
}
