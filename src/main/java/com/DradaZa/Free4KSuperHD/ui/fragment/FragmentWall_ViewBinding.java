/*
 * Looks up FragmentWall's pager, swipe and recycler by ID and routes taps on the action view to
 * onRefresh. unbind undoes both, leaving the fragment with null view fields and the action view
 * with no listener.
 */
package com.DradaZa.Free4KSuperHD.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;

/**
 * Wires the views and the action click for FragmentWall.
 */
public class FragmentWall_ViewBinding implements Unbinder {
  private FragmentWall target;

  private View view2131296263;

  @UiThread
  public FragmentWall_ViewBinding(final FragmentWall target, View source) {
    this.target = target;

    View view;
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewFlipper.class);
    target.swipe = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipe'", SwipeRefreshLayout.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
    // The description names the bound method, so a missing action view fails with a message that
    // points at onRefresh.
    view = Utils.findRequiredView(source, R.id.action, "method 'onRefresh'");
    // Kept so unbind can detach the click listener from the action view.
    view2131296263 = view;
    // The debouncing listener drops clicks that come in quick succession, so one tap starts only
    // one refresh.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefresh();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentWall target = this.target;
    // unbind may run only once. After it, target is null and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulled so the fragment holds no destroyed views.
    target.pager = null;
    target.swipe = null;
    target.recycler = null;

    // The listener captures the fragment, so removing it keeps the view from holding on to the
    // fragment.
    view2131296263.setOnClickListener(null);
    view2131296263 = null;
  }
}
