/*
 * Looks up FragmentMain's toolbar, pager and tab views by ID when its view is created, throwing if
 * any is missing or of another type. unbind clears these fields again.
 */
package com.DradaZa.Free4KSuperHD.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;

/**
 * Assigns the toolbar, pager and tabs of FragmentMain.
 */
public class FragmentMain_ViewBinding implements Unbinder {
  private FragmentMain target;

  @UiThread
  public FragmentMain_ViewBinding(FragmentMain target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.pager = Utils.findRequiredViewAsType(source, R.id.pager, "field 'pager'", ViewPager.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentMain target = this.target;
    // Only one unbind is allowed: target is nulled first, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment keeps no view references after this.
    target.toolbar = null;
    target.pager = null;
    target.tab = null;
  }
}
