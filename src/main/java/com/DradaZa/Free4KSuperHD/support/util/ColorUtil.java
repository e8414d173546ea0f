/*
 * Holds a single helper that derives a darker shade of a color.
 */
package com.DradaZa.Free4KSuperHD.support.util;

import android.graphics.Color;
import android.support.annotation.ColorInt;

/**
 * Color arithmetic on packed ARGB ints.
 */
public class ColorUtil {

    /**
     * Scales the HSV value (brightness) by 0.8, keeping hue, saturation and alpha.
     */
    @ColorInt
    public static int darkenColor(@ColorInt int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        // colorToHSV ignores alpha, so alpha is passed back in here. Example: 0xFF808080 has value
        // about 0.50, which becomes about 0.40, giving roughly 0xFF666666.
        return Color.HSVToColor(Color.alpha(color), hsv);
    }
}
