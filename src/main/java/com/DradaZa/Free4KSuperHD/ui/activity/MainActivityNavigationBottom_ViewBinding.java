/*
 * Binds MainActivityNavigationBottom's bottom navigation bar on top of the base ad activity's
 * bindings, and clears it on unbind.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.support.annotation.UiThread;
import android.support.design.widget.BottomNavigationView;
import android.view.View;

import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.ui.base.BaseActivityAd_ViewBinding;

public class MainActivityNavigationBottom_ViewBinding extends BaseActivityAd_ViewBinding {
  private MainActivityNavigationBottom target;

  @UiThread
  public MainActivityNavigationBottom_ViewBinding(MainActivityNavigationBottom target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivityNavigationBottom_ViewBinding(MainActivityNavigationBottom target, View source) {
    // The base binding runs first, so inherited views are bound before this class's own field.
    super(target, source);

    this.target = target;

    target.navigation = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigation'", BottomNavigationView.class);
  }

  @Override
  public void unbind() {
    MainActivityNavigationBottom target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.navigation = null;

    // This class's field is cleared before the base unbind runs; calling unbind twice throws.
    super.unbind();
  }
}
