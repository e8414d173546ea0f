/*
 * Connects a DialogAbout to its inflated layout. The constructor looks up the title and subtitle
 * views by id and stores them in the dialog's fields, and unbind clears those fields again. An
 * instance may be unbound only once; a second call throws IllegalStateException.
 */
package com.DradaZa.Free4KSuperHD.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.DradaZa.Free4KSuperHD.R;

public class DialogAbout_ViewBinding implements Unbinder {
    private DialogAbout target;

    @UiThread
    public DialogAbout_ViewBinding(DialogAbout target, View source) {
        this.target = target;

        target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
        target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        DialogAbout target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.title = null;
        target.subtitle = null;
    }
}
