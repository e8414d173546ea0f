/*
 * Tints drawables and text widgets. The drawable overloads mutate and wrap the drawable, then
 * apply either one colour in SRC_IN mode or a ColorStateList. The Context overloads default the
 * colour to the theme's colorControlNormal. The EditText and SearchView overloads use reflection
 * on private TextView, Editor and SearchView fields to swap the text cursor drawables for tinted
 * copies.
 */
package com.DradaZa.Free4KSuperHD.support.util;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.support.annotation.CheckResult;
import android.support.annotation.ColorInt;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.SearchView;
import android.widget.EditText;
import android.widget.TextView;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.support.theme.Theme;

import java.lang.reflect.Field;

public class TintUtil {

    @CheckResult
    @Nullable
    public static Drawable tint(Context context, @DrawableRes int resId) {
        // Returns null when the resource yields no drawable, through the null check in the colour
        // overload.
        return tint(ContextCompat.getDrawable(context, resId), Theme.resolveColor(context, R.attr.colorControlNormal));
    }

    @CheckResult
    @Nullable
    public static Drawable tint(Context context, Drawable drawable) {
        return tint(drawable, Theme.resolveColor(context, R.attr.colorControlNormal));
    }

    @CheckResult
    @Nullable
    public static Drawable tint(@Nullable Drawable drawable, @ColorInt int color) {
        if (drawable == null) return null;
        // mutate() gives this drawable its own state, so the tint does not spread to other
        // drawables loaded from the same resource.
        drawable = drawable.mutate();
        drawable = DrawableCompat.wrap(drawable);
        // SRC_IN keeps the drawable's alpha shape and paints every visible pixel in the given
        // colour.
        DrawableCompat.setTintMode(drawable, PorterDuff.Mode.SRC_IN);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    @CheckResult
    @Nullable
    public static Drawable tint(@Nullable Drawable drawable, @NonNull ColorStateList colorStateList) {
        if (drawable == null) return null;
        drawable = drawable.mutate();
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTintList(drawable, colorStateList);
        return drawable;
    }

    public static void tint(@NonNull EditText editText, @ColorInt int color){
        try {
            // Reads the cursor resource id and the Editor instance from TextView's private fields.
            // A missing field or an access failure is caught below and printed, and the cursor
            // stays as it was.
            Field fCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
            fCursorDrawableRes.setAccessible(true);
            int cursorDrawableRes = fCursorDrawableRes.getInt(editText);
            Field fEditor = TextView.class.getDeclaredField("mEditor");
            fEditor.setAccessible(true);
            Object editor = fEditor.get(editText);
            Field fCursorDrawable = editor.getClass().getDeclaredField("mCursorDrawable");
            fCursorDrawable.setAccessible(true);
            // Two cursor drawables are stored in Editor's mCursorDrawable array, each loaded and
            // tinted separately.
            Drawable[] drawables = new Drawable[2];
            drawables[0] = ContextCompat.getDrawable(editText.getContext(), cursorDrawableRes);
            drawables[0] = tint(drawables[0], color);
            drawables[1] = ContextCompat.getDrawable(editText.getContext(), cursorDrawableRes);
            drawables[1] = tint(drawables[1], color);
            fCursorDrawable.set(editor, drawables);
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void tint(SearchView searchView){
        // Returns early unless the accent and primary colours are identical; only then is the
        // search field's cursor tinted white. Any reflection failure is silently ignored.
        if(Theme.accentColor(searchView.getContext()) != Theme.primaryColor(searchView.getContext())) return;
        Class<?> searchViewClass = searchView.getClass();
        try {
            Field searchSrcTextViewField = searchViewClass.getDeclaredField("mSearchSrcTextView");
            searchSrcTextViewField.setAccessible(true);
            tint((EditText) searchSrcTextViewField.get(searchView), Color.WHITE);
        } catch (Exception ignore) {
        }
    }
}
