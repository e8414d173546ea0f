/*
 * Binds MainActivityNavigation's drawer and navigation view on top of the base ad activity's
 * bindings, and releases them on unbind.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.ui.base.BaseActivityAd_ViewBinding;

public class MainActivityNavigation_ViewBinding extends BaseActivityAd_ViewBinding {
  private MainActivityNavigation target;

  @UiThread
  public MainActivityNavigation_ViewBinding(MainActivityNavigation target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityNavigation_ViewBinding(MainActivityNavigation target, View source) {
    super(target, source);

    this.target = target;

    // Both views are required: a missing id or a view of the wrong type makes
    // findRequiredViewAsType throw.
    target.drawer = Utils.findRequiredViewAsType(source, R.id.drawer, "field 'drawer'", DrawerLayout.class);
    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", NavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivityNavigation target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null first makes a second unbind throw instead of clearing the fields
    // twice.
    this.target = null;

    target.drawer = null;
    target.navigation = null;

    // The base unbind runs last, after this class's fields are cleared.
    super.unbind();
  }
}
