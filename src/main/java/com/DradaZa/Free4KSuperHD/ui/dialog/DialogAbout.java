/*
 * Shows an About dialog built with MaterialDialogs around a custom layout whose title and subtitle
 * TextViews are bound by ButterKnife. The static show method attaches a new instance to the
 * activity's fragment manager. onCreateDialog inflates and binds the view, and the show listener
 * then appends a version suffix and a disclaimer to the layout's own texts. The binding is
 * released in onDestroyView, so the TextViews are only usable between those two calls.
 */
package com.DradaZa.Free4KSuperHD.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.util.Click;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogAbout extends DialogFragment {
    private Unbinder binder;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.subtitle)
    TextView subtitle;

    /**
     * The context must be an AppCompatActivity; any other Context makes the cast throw
     * ClassCastException.
     */
    public static void show(Context context) {
        DialogFragment dialog = new DialogAbout();
        dialog.show(((AppCompatActivity) context).getSupportFragmentManager(), "DialogAbout");
    }

    @SuppressLint({"InflateParams", "SetTextI18n"})
    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_about, null);
        binder = ButterKnife.bind(this, view);

        return new MaterialDialog.Builder(getActivity())
                .customView(view, false)
                .showListener(di -> {
                    title.setText(title.getText() + " v1.0");
                    subtitle.setText(subtitle.getText() + "\n\n" + getString(R.string.app_disclaimer));
                })
                .positiveText(R.string.action_close)
                .neutralText(R.string.action_more_apps)
                .onNeutral((dialog, which) -> Click.toPlayStoreAboutDev(getActivity()))
                .build();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binder.unbind();
        binder = null;
    }
}
