/*
 * Lets the user choose where a bitmap becomes wallpaper and hands that choice to DialogSetter.
 * From Android N the list of targets is shown first. Below N the setter opens straight away with
 * -1, which DialogSetter treats as the plain system wallpaper call.
 */
package com.DradaZa.Free4KSuperHD.ui.dialog;

import android.annotation.TargetApi;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.afollestad.materialdialogs.MaterialDialog;

public class DialogSetAs {

    /**
     * List position 0 maps to the system wallpaper, 1 to the lock screen and 2 to both, so
     * R.array.array_set must hold its entries in this order and no more than three.
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static final int[] WHICH = {
            WallpaperManager.FLAG_SYSTEM,
            WallpaperManager.FLAG_LOCK,
            WallpaperManager.FLAG_SYSTEM
                    | WallpaperManager.FLAG_LOCK
    };

    public static void show(AppCompatActivity activity, Wall wall, @Nullable Bitmap bitmap) {
        if (bitmap == null) return;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            DialogSetter.show(activity, wall, bitmap, -1);
            return;
        }

        new MaterialDialog.Builder(activity)
                .title(R.string.action_set_wallpaper)
                .items(R.array.array_set)
                .itemsCallbackSingleChoice(-1, (dialog, itemView, which, text) -> {
                    DialogSetter.show(activity, wall, bitmap, WHICH[which]);
                    return false;
                })
                .show();
    }
}
