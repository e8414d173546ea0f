/*
 * Main screen with a bottom navigation bar. Its content items switch fragment slots by menu order
 * and then hand the item to the fragment being shown.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomNavigationView;
import android.view.MenuItem;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.R;

public class MainActivityNavigationBottom extends MainActivity {

    @BindView(R.id.navigation)
    BottomNavigationView navigation;

    @Override
    protected MenuItem getDefaultMenu() {
        return navigation.getMenu().getItem(0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The empty reselection listener means that tapping the current tab again never reaches
        // onOptionsItemSelected.
        navigation.setOnNavigationItemReselectedListener(item -> {});
        navigation.setOnNavigationItemSelectedListener(this::onOptionsItemSelected);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.explore:
            case R.id.favorite:
            case R.id.history:
                item.setChecked(true);
                navigator.showFragment(item.getOrder());
                // The fragment receives the item 50 ms after showFragment is called. Other items
                // are ignored but are still reported as handled.
                navigation.postDelayed(() -> navigator.getFragment(item.getOrder()).onOptionsItemSelected(item), 50L);
                break;
        }
        return true;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_main_navigation_bottom;
    }
}
