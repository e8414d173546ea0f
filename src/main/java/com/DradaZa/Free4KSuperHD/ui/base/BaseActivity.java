/*
 * Base for activities: onCreate applies the theme before it inflates the subclass's layout and
 * binds annotated views after that, and configuration changes reach subclasses only as a
 * landscape-or-portrait flag.
 */
package com.DradaZa.Free4KSuperHD.ui.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.DradaZa.Free4KSuperHD.support.theme.Theme;

public abstract class BaseActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstance)
    {
        super.onCreate(savedInstance);
        // The theme is set before setContentView so the inflated views pick it up.
        setTheme();
        setContentView(getLayoutRes());
        ButterKnife.bind(this);
    }

    protected void setTheme()
    {
        Theme.theme(this);
    }

    @LayoutRes
    protected abstract int getLayoutRes();

    @Override
    public final void onConfigurationChanged(Configuration configuration)
    {
        super.onConfigurationChanged(configuration);

        // Other orientation values, such as undefined, are dropped and no callback fires.
        if (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
                || configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
        {
            onOrientationChanged(configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);
        }
    }

    public void onOrientationChanged(boolean isLandscape)
    {
    }
}
