/*
 * Base for the app's fragments. onCreateView inflates the subclass's layout and binds its views,
 * and onDestroyView releases them. Subclasses see configuration changes only as
 * onOrientationChanged. isFragmentSafe lets async callbacks check that the views still exist
 * before touching them.
 */
package com.DradaZa.Free4KSuperHD.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment that binds views on creation and releases them when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment
{
    private Unbinder binder;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstance)
    {
        View view = inflater.inflate(getLayoutRes(), container, false);
        // The Unbinder is kept so onDestroyView can clear the same bindings.
        binder = ButterKnife.bind(this, view);
        return view;
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    /**
     * True only while the fragment is attached and still has a view.
     */
    public boolean isFragmentSafe()
    {
        return getActivity() != null && getView() != null;
    }

    /**
     * Final, so subclasses react only through onOrientationChanged and cannot skip the super call.
     */
    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);
        // Undefined and square orientations are not passed on.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            onOrientationChanged(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public void onOrientationChanged(boolean isLandscape)
    {
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // After this the bound fields are null until the next onCreateView.
        binder.unbind();
    }
}
