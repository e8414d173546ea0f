/*
 * Switches the visible fragment in one container. showFragment walks every position of the Adapter
 * in a single transaction: it adds the target the first time, shows it after that, and hides
 * whichever others are visible. Fragments are looked up by tag each time, so fragments that the
 * FragmentManager restored after a recreation are reused instead of added twice.
 */
package com.DradaZa.Free4KSuperHD.support.fragment;

import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

/**
 * Shows one fragment at a time in a container, hiding the others. Each fragment is created on its
 * first showing and kept under its tag afterwards.
 */
public class FragmentNavigator {

    private final FragmentManager manager;
    private final Adapter adapter;
    private final int containerId;
    /**
     * Stays -1 until the first showFragment call.
     */
    private int currentPosition = -1;

    public FragmentNavigator(FragmentManager manager, Adapter adapter, @IdRes int containerId) {
        this.manager = manager;
        this.adapter = adapter;
        this.containerId = containerId;
    }

    /**
     * Committed at once, so getFragment(position) finds the fragment right after.
     */
    public void showFragment(int position) {
        FragmentTransaction transaction = manager.beginTransaction();
        // Tags must be unique per position, or getFragment would return another position's
        // fragment.
        for (int i = 0; i < adapter.getCount(); i++) {
            Fragment fragment = getFragment(i);
            if (i == position) {
                if (fragment == null) {
                    transaction.add(containerId, adapter.onCreateFragment(i), adapter.getTag(i));
                } else {
                    transaction.show(fragment);
                }
            } else if (fragment != null && !fragment.isHidden()) {
                transaction.hide(fragment);
            }
        }
        transaction.commitNow();
        currentPosition = position;
    }

    public Fragment getFragment(int position) {
        return manager.findFragmentByTag(adapter.getTag(position));
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public interface Adapter {
        Fragment onCreateFragment(int position);

        String getTag(int position);

        int getCount();
    }
}
