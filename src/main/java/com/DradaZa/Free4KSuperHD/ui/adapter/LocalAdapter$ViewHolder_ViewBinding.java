/*
 * Wires a LocalAdapter.ViewHolder to its row: the constructor finds the image and close views by
 * id in the source view and stores them in the holder, and unbind clears both fields again.
 */
package com.DradaZa.Free4KSuperHD.ui.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;

public class LocalAdapter$ViewHolder_ViewBinding implements Unbinder {
  private LocalAdapter.ViewHolder target;

  @UiThread
  public LocalAdapter$ViewHolder_ViewBinding(LocalAdapter.ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.close = Utils.findRequiredView(source, R.id.close, "field 'close'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalAdapter.ViewHolder target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.close = null;
  }
}
