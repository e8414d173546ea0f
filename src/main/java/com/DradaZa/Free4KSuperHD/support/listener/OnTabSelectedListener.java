/*
 * Base for TabLayout listeners where subclasses supply only onTabSelected, so tapping the tab that
 * is already selected does nothing.
 */
package com.DradaZa.Free4KSuperHD.support.listener;

import android.support.design.widget.TabLayout;

/**
 * Tab listener that only needs onTabSelected; unselect and reselect are ignored.
 */
public abstract class OnTabSelectedListener implements TabLayout.OnTabSelectedListener {

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
