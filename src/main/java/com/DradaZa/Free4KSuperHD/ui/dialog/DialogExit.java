/*
 * Asks the user to confirm leaving the app in a full-screen, non-cancelable dialog built on the ad
 * layout base class. Back, Exit and Cancel all stay inactive until the inherited adRequested flag
 * is true. After that, Exit dismisses the dialog and finishes the hosting activity, while Cancel
 * only dismisses.
 */
package com.DradaZa.Free4KSuperHD.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.Toast;

import butterknife.OnClick;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragmentDialogAdRect;

public class DialogExit extends BaseFragmentDialogAdRect {

    public static void show(AppCompatActivity activity) {
        // Nothing is shown once the activity is finishing.
        if (activity.isFinishing()) return;
        DialogExit dialog = new DialogExit();
        dialog.show(activity.getSupportFragmentManager(), "DialogExit");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.AppStyle_Dialog_AdRect) {
            @Override
            public void onBackPressed() {
                // Until adRequested is set, back only shows a please-wait toast.
                if (!adRequested) {
                    Toast.makeText(getActivity(), R.string.notif_please_wait, Toast.LENGTH_SHORT).show();
                } else super.onBackPressed();
            }
        };

        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);
        dialog.getWindow().setGravity(Gravity.CENTER);

        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_exit;
    }

    @OnClick(R.id.exit)
    void onClickExit() {
        // Taps before adRequested is set are ignored without any feedback, unlike back, which
        // shows a toast.
        if (adRequested) {
            dismiss();
            getActivity().finish();
        }
    }

    @OnClick(R.id.cancel)
    void onClickCancel() {
        if (adRequested) dismiss();
    }
}
