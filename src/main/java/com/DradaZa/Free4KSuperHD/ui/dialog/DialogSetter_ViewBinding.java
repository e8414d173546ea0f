/*
 * Connects a DialogSetter to its layout after the base class binding runs. The constructor stores
 * title, progress and done in the dialog and forwards debounced clicks on done to onClickDone.
 * unbind nulls those fields and removes the listener before calling the parent's unbind, so
 * subclass state is cleared first. A second call throws IllegalStateException.
 */
package com.DradaZa.Free4KSuperHD.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragmentDialogAdRect_ViewBinding;

public class DialogSetter_ViewBinding extends BaseFragmentDialogAdRect_ViewBinding {
    private DialogSetter target;

    private View doneView;

    @UiThread
    public DialogSetter_ViewBinding(DialogSetter target, View source) {
        super(target, source);
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.progress = Utils.findRequiredView(source, R.id.progress, "field 'progress'");
        // findRequiredView fails at bind time if dialog_setter lacks this id; DialogDownload binds
        // the same layout and needs the same three views.
        View done = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onClickDone'");
        target.done = done;
        doneView = done;
        done.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickDone();
            }
        });
    }

    @Override
    public void unbind() {
        DialogSetter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.progress = null;
        target.done = null;

        doneView.setOnClickListener(null);
        doneView = null;

        super.unbind();
    }
}
