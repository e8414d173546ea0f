/*
 * Starts activities outside the app: store pages by package name with a web fallback, plain links,
 * and sharing a bitmap as a JPEG file from the cache. Every launch goes through start, which adds
 * a new-task flag for non-Activity contexts. A missing handler is either retried as a web link or
 * ignored, so callers never see ActivityNotFoundException.
 */
package com.DradaZa.Free4KSuperHD.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.DradaZa.Free4KSuperHD.BuildConfig;
import com.DradaZa.Free4KSuperHD.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Actions that leave the app: store pages, links and sharing a wall.
 */
public class Click {

    private static final String DEVELOPER_PAGE =
            "https://play.google.com/store/apps/developer?id=DradaZa";

    public static void toPlayStoreAbout(Context context) {
        // Uses the app's own package, so this opens the app's own store page.
        toPlayStore(context, BuildConfig.APPLICATION_ID);
    }

    public static void toPlayStoreAboutDev(Context context) {
        toLinkView(context, DEVELOPER_PAGE);
    }

    /**
     * Opens the store app on the package's page, or the web page when no store app is installed.
     */
    public static void toPlayStore(Context context, String packageName) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            // Reached only when no installed app handles the market scheme.
            toLinkView(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void toLinkView(Context context, String url) {
        try {
            start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /**
     * Writes the bitmap to the cache as a JPEG and offers it to other apps through the
     * FileProvider declared in the manifest.
     */
    public static void share(Context context, @Nullable Bitmap bitmap) {
        if (bitmap == null) return;
        // The file name is the same every time, so each share overwrites the previous image.
        File file = new File(context.getCacheDir(), "share/wall.jpg");
        try {
            File dir = file.getParentFile();
            // mkdirs is tried only when the folder is missing, and a false result then means it
            // could not be created.
            if (!dir.isDirectory() && !dir.mkdirs()) {
                throw new IOException("Cannot create " + dir);
            }
            OutputStream out = new FileOutputStream(file);
            try {
                // Quality 100 keeps the most detail; compress returns false when it cannot encode
                // the bitmap.
                if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                    throw new IOException("Cannot encode the wall");
                }
            } finally {
                // Closed in finally; an IOException from close also ends in the error toast.
                out.close();
            }
        } catch (IOException e) {
            Toast.makeText(context, R.string.notif_error_unknown, Toast.LENGTH_SHORT).show();
            return;
        }
        // The authority must match the provider in the manifest, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, BuildConfig.APPLICATION_ID + ".provider", file);
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType("image/jpeg")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            start(context, Intent.createChooser(send, context.getString(R.string.action_share)));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** A context that is not an Activity can only start activities in a new task. */
    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
