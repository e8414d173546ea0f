/*
 * Callback through which an asynchronous crop reports either the cropped bitmap or the error that
 * stopped it.
 */
package com.DradaZa.Free4KSuperHD.widget.cropper.callback;

import android.graphics.Bitmap;

/**
 * Result of CropImageView.cropAsync. Exactly one method is called, always on the main thread.
 */
public interface CropCallback {
    void onSuccess(Bitmap bitmap);

    void onError(Throwable t);
}
