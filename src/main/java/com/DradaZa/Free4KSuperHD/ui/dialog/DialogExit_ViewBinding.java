/*
 * Connects a DialogExit to its layout. After the base class binding runs, the constructor finds
 * the exit and cancel views and forwards their debounced clicks to onClickExit and onClickCancel.
 * No fields of the dialog are set; the views are kept only here so unbind can remove both
 * listeners before the parent unbinds. A second unbind throws IllegalStateException.
 */
package com.DradaZa.Free4KSuperHD.ui.dialog;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragmentDialogAdRect_ViewBinding;

public class DialogExit_ViewBinding extends BaseFragmentDialogAdRect_ViewBinding {
    private DialogExit target;

    private View exitView;
    private View cancelView;

    @UiThread
    public DialogExit_ViewBinding(DialogExit target, View source) {
        super(target, source);
        this.target = target;

        // findRequiredView fails at bind time if the layout lacks this id, so dialog_exit must
        // contain both exit and cancel.
        View exit = Utils.findRequiredView(source, R.id.exit, "method 'onClickExit'");
        exitView = exit;
        exit.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickExit();
            }
        });

        View cancel = Utils.findRequiredView(source, R.id.cancel, "method 'onClickCancel'");
        cancelView = cancel;
        cancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickCancel();
            }
        });
    }

    @Override
    public void unbind() {
        DialogExit target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        exitView.setOnClickListener(null);
        exitView = null;

        cancelView.setOnClickListener(null);
        cancelView = null;

        super.unbind();
    }
}
