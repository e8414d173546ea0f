/*
 * Lazily created singleton over the private pref file. It needs App.getInstance, so it must be
 * used after the Application was created.
 */
package com.DradaZa.Free4KSuperHD.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.DradaZa.Free4KSuperHD.App;

/**
 * App settings kept in the "pref" SharedPreferences file.
 */
public class Pref {

    private static final String KEY_NEED_SHOW_GDPR = "need_show_gdpr";

    private static Pref instance;

    private final SharedPreferences prefs;

    private Pref() {
        prefs = App.getInstance().getSharedPreferences("pref", Context.MODE_PRIVATE);
    }

    public static synchronized Pref getInstance() {
        if (instance == null) {
            instance = new Pref();
        }
        return instance;
    }

    /** True until the consent notice has been dismissed once. */
    public boolean needShowGDPR() {
        // Defaults to true, so a fresh install shows the notice.
        return prefs.getBoolean(KEY_NEED_SHOW_GDPR, true);
    }

    public void setNeedShowGDPR(boolean needShow) {
        // apply writes to disk in the background and reports no failure.
        prefs.edit().putBoolean(KEY_NEED_SHOW_GDPR, needShow).apply();
    }
}
