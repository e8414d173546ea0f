/*
 * Generic callback that delivers a result of type T, which may be null.
 */
package com.DradaZa.Free4KSuperHD.support.listener;

import android.support.annotation.Nullable;

public interface OnResponseListener<T> {
    void onResponse(@Nullable T data);
}
