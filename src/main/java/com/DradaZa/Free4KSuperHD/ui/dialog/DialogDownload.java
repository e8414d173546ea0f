/*
 * Saves a wallpaper bitmap as a full-quality JPEG on external storage inside a full-screen,
 * non-cancelable dialog built on the ad layout base class. show passes the bitmap and the wall
 * title straight into fields, and onAdRequested builds the target path and starts a background
 * Task. The Task reports title changes and the saved path back on the main thread before revealing
 * the Done view. taskCompleted gates the back key and a second run, and dismissing the dialog
 * cancels any running Task.
 */
package com.DradaZa.Free4KSuperHD.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragmentDialogAdRect;

import java.io.File;
import java.io.FileOutputStream;

public class DialogDownload extends BaseFragmentDialogAdRect {
    private Bitmap bitmap;
    private String name;

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.progress)
    View progress;
    @BindView(R.id.done)
    View done;

    private Task task;
    private boolean taskCompleted;

    /**
     * Does nothing when the activity is finishing or no bitmap was loaded, so a null bitmap never
     * reaches the Task.
     */
    public static void show(AppCompatActivity activity, Wall wall, @Nullable Bitmap bitmap) {
        if (activity.isFinishing() || bitmap == null) return;
        DialogDownload dialog = new DialogDownload();
        dialog.bitmap = bitmap;
        dialog.name = wall.getTitle();
        dialog.show(activity.getSupportFragmentManager(), "DialogDownload");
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
            // Shows a please-wait toast on back while the Task has not yet finished.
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
        dialog.setOnShowListener(di -> title.setText(R.string.notif_download_progress));

        return dialog;
    }

    @Override
    protected void onAdRequested() {
        // Starts the save only if no earlier run has completed. Example: with app_name "Walls" and
        // wall title "Sunset", the file is the external storage root plus /Walls/Sunset.jpg. The
        // result of mkdirs is not checked; if the folder cannot be made, opening the stream fails
        // inside the Task and the error text is shown.
        if (!taskCompleted) {
            File dir = new File(Environment.getExternalStorageDirectory() + "/"
                    + getString(R.string.app_name));
            dir.mkdirs();
            File file = new File(dir + "/" + name + ".jpg");

            task = new Task();
            task.execute(file);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class Task extends AsyncTask<File, Object, Integer> {
        @Override
        protected Integer doInBackground(File... files) {
            try {
                // Waits two seconds before writing; an interrupt from cancel(true) during this
                // wait lands in the catch.
                Thread.sleep(2000);

                // Integer progress values are string resource ids for the title, which
                // onProgressUpdate tells apart from String paths.
                publishProgress(R.string.notif_saving);
                try (FileOutputStream fos = new FileOutputStream(files[0])) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    fos.flush();
                }

                // Passes the written path back so the main thread can ask the media scanner to
                // index the new JPEG.
                publishProgress(files[0].getPath());
                return R.string.notif_download_wall_success;
            } catch (Exception e) {
                return R.string.notif_error_unknown;
            }
        }

        @Override
        protected void onProgressUpdate(Object... values) {
            // Example: publishProgress(R.string.notif_saving) arrives as an Integer and replaces
            // the title, while publishProgress with the file path arrives as a String and is
            // scanned as image/jpeg.
            if (values[0] instanceof Integer) {
                title.setText((int) values[0]);
            } else {
                MediaScannerConnection.scanFile(getActivity(), new String[]{(String) values[0]},
                        new String[]{"image/jpeg"}, null);
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // Runs on success and on error, because doInBackground returns a message id in both
            // cases; it is not reached once the Task is cancelled. Setting taskCompleted lets back
            // through and stops onAdRequested from starting a second save.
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
        // of onPostExecute and publishes no further progress.
        if (task != null) {
            task.cancel(true);
            task = null;
        }
    }
}
