/*
 * Points FragmentCrop's toolbar, crop image, tab row and progress fields at views in an inflated
 * layout; each lookup fails if the id is missing or the view has the wrong type. unbind nulls
 * those fields and throws if called a second time.
 */
package com.DradaZa.Free4KSuperHD.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.widget.cropper.CropImageView;

public class FragmentCrop_ViewBinding implements Unbinder {
  private FragmentCrop target;

  @UiThread
  public FragmentCrop_ViewBinding(FragmentCrop target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", CropImageView.class);
    target.tab = Utils.findRequiredViewAsType(source, R.id.tab, "field 'tab'", TabLayout.class);
    // The progress view is bound as a plain View, so no type check applies to it.
    target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
  }

  @Override
  @CallSuper
  public void unbind() {
    FragmentCrop target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind fail at the check above instead of nulling the
    // fields twice.
    this.target = null;

    target.toolbar = null;
    target.image = null;
    target.tab = null;
    target.progress = null;
  }
}
