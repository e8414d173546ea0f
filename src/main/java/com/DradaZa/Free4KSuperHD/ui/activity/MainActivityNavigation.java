/*
 * Main screen with a side drawer. Drawer selections and the default selection all go through
 * onOptionsItemSelected. It either opens a store page or the about screen, or shows the fragment
 * slot given by the item's order and forwards the item to that fragment. The activity asks for a
 * transparent window status bar, while the drawer paints the darkened primary colour behind it.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.support.theme.Theme;
import com.DradaZa.Free4KSuperHD.support.theme.customizer.StatusbarCustomizer;
import com.DradaZa.Free4KSuperHD.util.Click;

public class MainActivityNavigation extends MainActivity implements StatusbarCustomizer {

    @BindView(R.id.drawer)
    DrawerLayout drawer;

    @BindView(R.id.navigation)
    NavigationView navigation;

    @Override
    protected MenuItem getDefaultMenu() {
        return navigation.getMenu().getItem(0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        drawer.setStatusBarBackgroundColor(Theme.statusbarColor(this));
        navigation.setNavigationItemSelectedListener(this::onOptionsItemSelected);
    }

    public void openMenu() {
        drawer.openDrawer(Gravity.START);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Selecting the already checked item again does nothing and returns false.
        if (item.isChecked()) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.rate:
                Click.toPlayStoreAbout(this);
                break;
            case R.id.more:
                Click.toPlayStoreAboutDev(this);
                break;
            case R.id.about:
                startActivity(new Intent(this, AboutActivity.class));
                break;
            // The three content items switch fragments using their menu order as the slot. With
            // the two-slot adapter, order 0 shows FragmentMain and any higher order shows
            // FragmentLocal.
            case R.id.explore:
            case R.id.favorite:
            case R.id.history:
                item.setChecked(true);
                navigator.showFragment(item.getOrder());
                // Closing the drawer and forwarding the item are deferred by 50 ms, after the
                // fragment switch has been requested.
                drawer.postDelayed(() -> {
                    drawer.closeDrawer(Gravity.START);
                    navigator.getFragment(item.getOrder()).onOptionsItemSelected(item);
                }, 50L);
                return true;
        }
        drawer.postDelayed(() -> drawer.closeDrawer(Gravity.START), 50L);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only otherwise does MainActivity's back handling run.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main_navigation;
    }

    @Override
    public @ColorInt int getStatusbarColor() {
        return Color.TRANSPARENT;
    }
}
