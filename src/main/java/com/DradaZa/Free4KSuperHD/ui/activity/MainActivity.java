/*
 * Base for the main screens, which switch between two fragment slots through a FragmentNavigator.
 * On creation it applies the app theme and shows a consent dialog while the preference asks for
 * one. It then builds the navigator on R.id.fragment and selects the subclass's default menu item.
 * Back returns to the default item from any slot past 0, and from slot 0 it shows the exit dialog.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.MenuItem;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.support.fragment.FragmentNavigator;
import com.DradaZa.Free4KSuperHD.ui.base.BaseActivityAd;
import com.DradaZa.Free4KSuperHD.ui.dialog.DialogExit;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentLocal;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentMain;
import com.DradaZa.Free4KSuperHD.util.Pref;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;

public abstract class MainActivity  extends BaseActivityAd {

    protected FragmentNavigator navigator;

    protected abstract MenuItem getDefaultMenu();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // The theme is set before super.onCreate so that views created afterwards use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);

        if (Pref.getInstance().needShowGDPR()) {
            String content = getString(R.string.notif_consent_content)
                    .replace("{privacy_policy}", "https://privacy.example/policy");

            // Dismissing the dialog in any way clears the preference flag, so the dialog does not
            // appear again.
            new MaterialDialog.Builder(this)
                    .title(R.string.notif_consent_title)
                    .content(Html.fromHtml(content))
                    .positiveText(R.string.action_consent_accept)
                    .negativeText(R.string.action_consent_ignore)
                    .btnStackedGravity(GravityEnum.CENTER)
                    .dismissListener(di -> Pref.getInstance().setNeedShowGDPR(false))
                    .show();
        }

        Adapter adapter = new Adapter();
        navigator = new FragmentNavigator(getSupportFragmentManager(), adapter, R.id.fragment);

        // The navigator must exist before this call, because the subclass handlers call
        // showFragment on it.
        onOptionsItemSelected(getDefaultMenu());
    }

    @Override
    public void onBackPressed() {
        if (navigator.getCurrentPosition() > 0) {
            onOptionsItemSelected(getDefaultMenu());
        } else {
            DialogExit.show(this);
        }
    }

    /**
     * Maps position 0 to FragmentMain and any other position to FragmentLocal. Each position gets
     * its own tag, e.g. position 1 gives "MainActivity:Fragment_1".
     */
    private static class Adapter implements FragmentNavigator.Adapter {
        @Override
        public Fragment onCreateFragment(int position) {
            switch (position) {
                case 0:
                    return new FragmentMain();
                default:
                    return new FragmentLocal();
            }
        }
        @Override
        public String getTag(int position) {
            return "MainActivity:Fragment_" + position;
        }
        @Override
        public int getCount() {
            return 2;
        }
    }

}
