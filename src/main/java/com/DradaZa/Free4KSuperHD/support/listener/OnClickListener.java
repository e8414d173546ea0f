/*
 * Generic callback that hands an item of type T to a click listener.
 */
package com.DradaZa.Free4KSuperHD.support.listener;

public interface OnClickListener<T> {
    void onClick(T data);
}
