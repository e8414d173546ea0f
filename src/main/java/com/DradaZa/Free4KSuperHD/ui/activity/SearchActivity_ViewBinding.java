/*
 * Binds SearchActivity's toolbar, flipper, swipe layout and grid to views found by id under a root
 * view. It connects the retry button to onRefresh through a debouncing listener. unbind clears
 * those fields and the listener and then calls the base unbind, and a second call throws.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.ui.base.BaseActivityAd_ViewBinding;

public class SearchActivity_ViewBinding extends BaseActivityAd_ViewBinding {

    private SearchActivity target;
    private View view2131296263;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity activity) {
        // Uses the window's decor view as the root for every lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public SearchActivity_ViewBinding(final SearchActivity target, View view) {
        super(target, view);
        this.target = target;

        // Each required lookup throws if the id is missing or has the wrong type.
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewFlipper.class);
        target.swipe = Utils.findRequiredViewAsType(view, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
        target.recycler = Utils.findRequiredViewAsType(view, R.id.recycler, "field 'recycler'", RecyclerView.class);

        view2131296263 = Utils.findRequiredView(view, R.id.action, "method 'onRefresh'");

        // The debouncing listener drops rapid repeat clicks, so a double tap starts one refresh.
        view2131296263.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onRefresh();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled first so a second unbind fails the check.
        SearchActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.toolbar = null;
        target.pager = null;
        target.swipe = null;
        target.recycler = null;

        // Removing the listener stops later clicks from reaching the released activity.
        view2131296263.setOnClickListener(null);

        view2131296263 = null;

        super.unbind();
    }
}
