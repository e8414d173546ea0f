package com.DradaZa.Free4KSuperHD;

import static com.DradaZa.Free4KSuperHD.Api.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.DradaZa.Free4KSuperHD.local.LocalClient;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.ui.activity.AboutActivity;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivity;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivityNavigation;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivityNavigationBottom;
import com.DradaZa.Free4KSuperHD.ui.activity.SearchActivity;
import com.DradaZa.Free4KSuperHD.ui.dialog.DialogAbout;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentCategory;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentLocal;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentMain;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentWall;
import com.DradaZa.Free4KSuperHD.util.Pref;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main screens: launch, explore, both navigation variants, the local lists, exit, about and
 * rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    private Api api;

    @Before
    public void setUp() throws Exception {
        api = new Api();
    }

    @After
    public void tearDown() throws Exception {
        api.server.shutdown();
    }

    private <T extends MainActivity> ActivityController<T> launch(Class<T> type) {
        ActivityController<T> controller = Robolectric.buildActivity(type).setup();
        Api.until(() -> true);
        return controller;
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (!fragment.isHidden()) return fragment;
        }
        return null;
    }

    @Test
    public void launchOpensExploreAndAsksConsentOnce() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(MainActivityNavigation.class.getName(), launch.getComponent().getClassName());
        MainActivityNavigation activity = launch(MainActivityNavigation.class).get();
        assertTrue(shown(activity) instanceof FragmentMain);
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.dismiss();
        until(() -> !Pref.getInstance().needShowGDPR());

        ShadowDialog.reset();
        launch(MainActivityNavigation.class);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
