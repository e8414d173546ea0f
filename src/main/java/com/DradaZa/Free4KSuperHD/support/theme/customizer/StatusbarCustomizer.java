/*
 * Lets an activity supply its own status bar colour to Theme.theme.
 */
package com.DradaZa.Free4KSuperHD.support.theme.customizer;

import android.support.annotation.ColorInt;

public interface StatusbarCustomizer {
    @ColorInt int getStatusbarColor();
}
