/*
 * Applies a bitmap as wallpaper inside a full-screen, non-cancelable dialog built on the ad layout
 * base class. show stores the wall, bitmap and target flags in fields, and onAdRequested starts a
 * background Task that calls WallpaperManager. The result updates the title, adds the wall to
 * history and reveals the Done view. taskCompleted gates the back key and a second run, and
 * dismissing the dialog cancels any running Task.
 */
package com.DradaZa.Free4KSuperHD.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.DradaZa.Free4KSuperHD.App;
import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.local.LocalClient;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragmentDialogAdRect;

public class DialogSetter extends BaseFragmentDialogAdRect {
    private Wall wall;
    private Bitmap bitmap;
    /**
     * WallpaperManager flag set passed in from DialogSetAs, or -1 to use the call without flags.
     */
    private int which;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.done)
    View done;

    private Task task;
    private boolean taskCompleted = false;

    public static void show(AppCompatActivity activity, Wall wall, Bitmap bitmap, int which) {
        if (activity.isFinishing() || bitmap == null) return;
        DialogSetter dialog = new DialogSetter();
        dialog.wall = wall;
        dialog.bitmap = bitmap;
        dialog.which = which;
        dialog.show(activity.getSupportFragmentManager(), "DialogSetter");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.dialog_setter;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Recreated by the system, the dialog has lost its fields, bitmap included, so it closes.
        if (savedInstanceState != null) dismiss();
        Dialog dialog = new Dialog(getActivity(), R.style.AppStyle_Dialog_AdRect) {
            @Override
            public void onBackPressed() {
                if (!taskCompleted) {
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
    protected void onAdRequested() {
        // Starts the Task only when no earlier run has completed, so a repeated call after success
        // does not set the wallpaper again.
        if (!taskCompleted) {
            task = new Task();
            task.execute();
        }
    }

    @SuppressLint({"NewApi", "StaticFieldLeak"})
    private class Task extends AsyncTask<Void, Void, Integer> {
        @Override
        protected Integer doInBackground(Void... params) {
            try {
                // Two-second wait before the call; an interrupt from cancel(true) during the wait
                // lands in the catch.
                Thread.sleep(2000);

                WallpaperManager manager = WallpaperManager.getInstance(App.getInstance());
                // Example: which = FLAG_LOCK uses the flags overload, added in API 24 and covered
                // by the NewApi suppression. which = -1 falls back to setBitmap(bitmap), and
                // DialogSetAs passes -1 only below N.
                if (which >= 0) {
                    manager.setBitmap(bitmap, null, false, which);
                } else {
                    manager.setBitmap(bitmap);
                }

                return R.string.notif_set_wall_success;
            } catch (Exception e) {
                return R.string.notif_error_unknown;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The wall is written to History whether the call succeeded or the error message was
            // returned.
            LocalClient.get().update("History", wall);
            taskCompleted = true;
            title.setText(result);
            progress.setVisibility(View.GONE);
            done.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.done)
    void onClickDone() {
        dismiss();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // cancel(true) interrupts a running Task; a cancelled AsyncTask gets onCancelled instead
        // of onPostExecute, so no history entry is written.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
