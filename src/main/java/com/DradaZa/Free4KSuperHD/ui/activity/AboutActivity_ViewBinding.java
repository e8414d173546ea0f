/*
 * Binds AboutActivity's views for ButterKnife. The constructor sets the title field and attaches
 * debounced click listeners that call the activity's three handlers. It keeps each clicked view so
 * unbind can detach the listener later. unbind clears all of this and may run only once.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;

public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  private View actionView;

  private View privacyView;

  private View closeView;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws with the given description when the id is missing from the layout.
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action, "method 'onClickAction'");
    actionView = view;
    // DebouncingOnClickListener drops extra clicks that arrive in the same frame, so a quick
    // double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickAction();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy, "method 'onClickPrivacy'");
    privacyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickPrivacy();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'onBackPressed'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackPressed();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;

    actionView.setOnClickListener(null);
    actionView = null;
    privacyView.setOnClickListener(null);
    privacyView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
