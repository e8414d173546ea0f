/*
 * Binds the two ad views of a BaseFragmentDialogAdRect inside the given source view:
 * frame_frame_ad as any View and frame_ad as a ViewGroup. unbind nulls both, and it throws if
 * called again after that.
 */
package com.DradaZa.Free4KSuperHD.ui.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;

public class BaseFragmentDialogAdRect_ViewBinding implements Unbinder {
  private BaseFragmentDialogAdRect target;

  @UiThread
  public BaseFragmentDialogAdRect_ViewBinding(BaseFragmentDialogAdRect target, View source) {
    this.target = target;

    target.frameFrameAd = Utils.findRequiredView(source, R.id.frame_frame_ad, "field 'frameFrameAd'");
    target.frameAd = Utils.findRequiredViewAsType(source, R.id.frame_ad, "field 'frameAd'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseFragmentDialogAdRect target = this.target;
    // target is the only record of a live binding, so null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frameFrameAd = null;
    target.frameAd = null;
  }
}
