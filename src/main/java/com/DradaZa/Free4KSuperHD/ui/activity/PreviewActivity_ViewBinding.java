/*
 * Binds PreviewActivity's annotated fields to views found by id under a root view. It also
 * connects the retry button to onLoad and the set button to onClickSet through debouncing
 * listeners. unbind reverses all of this: it clears the fields, removes both listeners and the
 * stored views, then calls the base unbind. A second unbind throws.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.ui.base.BaseActivityAd_ViewBinding;

public class PreviewActivity_ViewBinding extends BaseActivityAd_ViewBinding {

    private PreviewActivity target;
    private View view2131296263;
    private View view2131296444;

    @UiThread
    public PreviewActivity_ViewBinding(PreviewActivity activity) {
        // Uses the window's decor view as the root for every lookup.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public PreviewActivity_ViewBinding(final PreviewActivity target, View view) {
        super(target, view);
        this.target = target;

        // Each required lookup throws if the id is missing or has the wrong type, so the layout
        // must contain all six views.
        target.image = Utils.findRequiredViewAsType(view, R.id.image, "field 'image'", ImageView.class);
        target.pager = Utils.findRequiredViewAsType(view, R.id.pager, "field 'pager'", ViewFlipper.class);
        target.toolbar = Utils.findRequiredViewAsType(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.bottom = Utils.findRequiredView(view, R.id.bottom, "field 'bottom'");
        target.download = Utils.findRequiredView(view, R.id.download, "field 'download'");
        target.fragment = Utils.findRequiredView(view, R.id.fragment, "field 'fragment'");

        view2131296263 = Utils.findRequiredView(view, R.id.action, "method 'onLoad'");

        // The debouncing listener drops clicks that arrive right after another, so a quick double
        // tap starts one load.
        view2131296263.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onLoad();
            }
        });

        view2131296444 = Utils.findRequiredView(view, R.id.set, "method 'onClickSet'");

        view2131296444.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClickSet();
            }
        });
    }

    @Override
    public void unbind() {
        // The target is nulled first, so any later unbind call fails the check above.
        PreviewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.image = null;
        target.pager = null;
        target.toolbar = null;
        target.bottom = null;
        target.download = null;
        target.fragment = null;

        view2131296263.setOnClickListener(null);

        view2131296263 = null;
        view2131296444.setOnClickListener(null);

        view2131296444 = null;

        // Base bindings are released last, after this class's own.
        super.unbind();
    }
}
