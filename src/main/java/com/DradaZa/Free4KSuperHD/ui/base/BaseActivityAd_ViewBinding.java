/*
 * Binds the frame_ad container of a BaseActivityAd: the one-argument constructor searches the
 * activity's window decor view and the two-argument one a given view, while unbind nulls frameAd
 * again.
 */
package com.DradaZa.Free4KSuperHD.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;

public class BaseActivityAd_ViewBinding implements Unbinder {
  private BaseActivityAd target;

  @UiThread
  public BaseActivityAd_ViewBinding(BaseActivityAd target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseActivityAd_ViewBinding(BaseActivityAd target, View source) {
    this.target = target;

    // Fails at bind time if the layout has no frame_ad or that view is not a ViewGroup.
    target.frameAd = Utils.findRequiredViewAsType(source, R.id.frame_ad, "field 'frameAd'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseActivityAd target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameAd = null;
  }
}
