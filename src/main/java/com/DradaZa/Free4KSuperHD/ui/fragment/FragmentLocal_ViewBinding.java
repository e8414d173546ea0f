/*
 * Looks up each view by ID once at bind time and fails at once if one is missing. FragmentLocal
 * can therefore use these fields without null checks until unbind clears them.
 */
package com.DradaZa.Free4KSuperHD.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;

/**
 * Assigns the toolbar, flipper and list of FragmentLocal.
 */
public class FragmentLocal_ViewBinding implements Unbinder {
  private FragmentLocal target;

  @UiThread
  public FragmentLocal_ViewBinding(FragmentLocal target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewFlipper.class);
    target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentLocal target = this.target;
    // unbind works once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the fragment's references to the destroyed view.
    target.toolbar = null;
    target.pager = null;
    target.recycler = null;
  }
}
