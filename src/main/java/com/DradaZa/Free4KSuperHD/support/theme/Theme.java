/*
 * Reads theme colours and sizes for activities and views. theme() sets the window status bar
 * colour. It takes that colour from the activity when the activity implements StatusbarCustomizer,
 * and otherwise darkens the theme's colorPrimary. Every colour getter goes through resolveColor,
 * which looks up one attribute in the context's current theme.
 */
package com.DradaZa.Free4KSuperHD.support.theme;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorInt;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.support.theme.customizer.StatusbarCustomizer;
import com.DradaZa.Free4KSuperHD.support.util.ColorUtil;

public class Theme {

    public static void theme(AppCompatActivity activity) {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            window.setStatusBarColor(activity instanceof StatusbarCustomizer ? ((StatusbarCustomizer) activity).getStatusbarColor() : statusbarColor(activity));
        }
    }

    @ColorInt
    public static int statusbarColor(Context context) {
        return ColorUtil.darkenColor(primaryColor(context));
    }

    @ColorInt
    public static int primaryColor(Context context) {
        return resolveColor(context, R.attr.colorPrimary);
    }

    @ColorInt
    public static int accentColor(Context context) {
        return resolveColor(context, R.attr.colorAccent);
    }

    @ColorInt
    public static int resolveColor(Context c, @AttrRes int attr) {
        TypedArray a = c.getTheme().obtainStyledAttributes(new int[] {attr});
        try {
            // Falls back to 0, a fully transparent colour, when the attribute is not set in the
            // theme. The recycle in finally releases the TypedArray even if getColor throws.
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }

    public static int resolveStatusBarHeight(Resources res){
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return 0;
        // Looks up the platform's status bar height dimen by name. Returns 0 below Lollipop or
        // when no such resource id is found.
        int resId = res.getIdentifier("status_bar_height", "dimen", "android");
        return resId > 0 ? res.getDimensionPixelSize(resId) : 0;
    }
}
