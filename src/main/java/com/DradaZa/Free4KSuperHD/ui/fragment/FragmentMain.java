/*
 * Hosts a ViewPager of explore pages with matching tabs and a toolbar menu. Its Adapter builds one
 * page per entry in the explore title array: page 0 is a FragmentCategory and every other page a
 * FragmentWall. Each page gets its value string and a start delay. All pages stay alive, the pager
 * opens on page 1, and the tabs are tied to the pager in onActivityCreated once the theme colors
 * can be read.
 */
package com.DradaZa.Free4KSuperHD.ui.fragment;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.support.theme.Theme;
import com.DradaZa.Free4KSuperHD.ui.activity.AboutActivity;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivityNavigation;
import com.DradaZa.Free4KSuperHD.ui.activity.SearchActivity;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragment;
import com.DradaZa.Free4KSuperHD.util.Click;

public class FragmentMain extends BaseFragment {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.pager) ViewPager pager;
    @BindView(R.id.tab) TabLayout tab;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        Adapter adapter = new Adapter(getResources(), getChildFragmentManager());
        pager.setAdapter(adapter);
        // The offscreen limit equals the page count, so every page is kept and none is recreated
        // when the user swipes back to it.
        pager.setOffscreenPageLimit(adapter.getCount());
        // Opens on the second page, which is the first FragmentWall.
        pager.setCurrentItem(1);

        toolbar.inflateMenu(R.menu.menu_main);
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        // The menu icon appears only when the host is a MainActivityNavigation, whose openMenu it
        // calls.
        if (getActivity() instanceof MainActivityNavigation) {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            toolbar.setNavigationOnClickListener(v ->
                    ((MainActivityNavigation) getActivity()).openMenu());
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        int accentColor = Theme.accentColor(getActivity());
        // When accent and primary colors are equal the indicator uses white, so it differs from
        // the primary color; otherwise it uses the accent.
        int color = accentColor == Theme.primaryColor(getActivity()) ? Color.WHITE : accentColor;
        tab.setSelectedTabIndicatorColor(color);
        tab.setupWithViewPager(pager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.more:
                Click.toPlayStoreAboutDev(getActivity());
                break;
            case R.id.search:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.rate:
                Click.toPlayStoreAbout(getActivity());
                break;
            case R.id.about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
        }
        // Returns false, so the item is reported as not consumed even after its action runs.
        return false;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_main;
    }

    private static class Adapter extends FragmentStatePagerAdapter {

        private String[] titles;
        /**
         * Parallel to titles. getCount uses titles.length, so values needs at least as many
         * entries, or getItem fails with an index error.
         */
        private String[] values;

        Adapter(Resources res, FragmentManager fm) {
            super(fm);
            titles = res.getStringArray(R.array.array_explore);
            values = res.getStringArray(R.array.array_explore_value);
        }

        @Override
        public Fragment getItem(int position) {
            Bundle data = new Bundle();
            data.putString("extra_key", values[position]);
            // Start delay in milliseconds, read by the page in onActivityCreated: page 0 loads at
            // once, page 1 after 500, page 2 after 1000, spacing out the first requests.
            data.putLong("extra_item", position * 500);

            Fragment fragment;
            if (position == 0) {
                fragment = new FragmentCategory();
            } else {
                fragment = new FragmentWall();
            }
            fragment.setArguments(data);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }

        @Override
        public int getCount() {
            return titles.length;
        }
    }
}
