/*
 * Runs the main activity variants against an Api server that each test starts in setUp and stops
 * in tearDown. launch builds an activity through setup; shown finds the visible top-level screen
 * by its "MainActivity:" tag prefix; navigate picks a menu id in whichever navigation widget the
 * variant has and waits for the matching fragment. Every test except the launch test turns the
 * consent prompt off through Pref first, so no prompt sits on top of the screen. until is called
 * after every step whose effect is posted or depends on the server.
 */
package com.DradaZa.Free4KSuperHD;

import static com.DradaZa.Free4KSuperHD.Api.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.DradaZa.Free4KSuperHD.local.LocalClient;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.ui.activity.AboutActivity;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivity;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivityNavigation;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivityNavigationBottom;
import com.DradaZa.Free4KSuperHD.ui.activity.SearchActivity;
import com.DradaZa.Free4KSuperHD.ui.dialog.DialogAbout;
import com.DradaZa.Free4KSuperHD.ui.dialog.DialogExit;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentCategory;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentLocal;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentMain;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentWall;
import com.DradaZa.Free4KSuperHD.util.Pref;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * The main screens: launch, explore, both navigation variants, the local lists, exit, about and
 * rotation.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTest {

    /**
     * A new one per test; building it also clears Pref and LocalClient, so stored state from one
     * test never reaches the next.
     */
    private Api api;

    @Before
    public void setUp() throws Exception {
        api = new Api();
    }

    @After
    public void tearDown() throws Exception {
        // Frees the fixed port for the next test's server.
        api.server.shutdown();
    }

    private <T extends MainActivity> ActivityController<T> launch(Class<T> type) {
        // setup takes the activity through create, start, resume and visible, so menus and
        // fragments exist when it returns.
        return Robolectric.buildActivity(type).setup();
    }

    private static Fragment shown(MainActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Only top-level screens carry this tag prefix, so pager pages and dialogs are
            // skipped. The first screen not hidden is returned, which relies on only one being
            // shown at a time.
            if (fragment.getTag().startsWith("MainActivity:") && !fragment.isHidden()) {
                return fragment;
            }
        }
        // null when no screen is shown yet; the instanceof checks that call this then read it as
        // false, and until keeps waiting.
        return null;
    }

    @Test
    public void launchOpensExploreAndAsksConsentOnce() {
        // Resolves the launcher entry from the manifest, proving the drawer variant is the one
        // that starts.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        assertEquals(MainActivityNavigation.class.getName(), launch.getComponent().getClassName());
        MainActivityNavigation activity = launch(MainActivityNavigation.class).get();
        assertTrue(shown(activity) instanceof FragmentMain);
        // The banner is set up on resume; the ads stand-in fills nothing, so its frame goes.
        android.view.ViewGroup frameAd = activity.findViewById(R.id.frame_ad);
        assertTrue(frameAd.getChildAt(0) instanceof com.google.android.gms.ads.AdView);
        // The banner's failed load arrives asynchronously, so the frame is hidden only after the
        // looper and network have run.
        until(() -> frameAd.getVisibility() == View.GONE);
        // Pref was just cleared, so this first launch shows the consent dialog.
        Dialog consent = ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.dismiss();
        // The answer is stored after the dialog closes, so the check waits for the flag to clear.
        until(() -> !Pref.getInstance().needShowGDPR());

        // Resetting the record means a null latest dialog proves the second launch showed none.
        ShadowDialog.reset();
        launch(MainActivityNavigation.class);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void exploreHasTheTabsAndTheToolbarMenu() {
        Pref.getInstance().setNeedShowGDPR(false);
        MainActivityNavigation activity = launch(MainActivityNavigation.class).get();
        FragmentMain main = (FragmentMain) shown(activity);
        View view = main.getView();
        String[] titles = activity.getResources().getStringArray(R.array.array_explore);
        String[] paths = activity.getResources().getStringArray(R.array.array_explore_value);
        TabLayout tab = view.findViewById(R.id.tab);
        assertEquals(titles.length, tab.getTabCount());
        // Explore opens on the second tab, not the first.
        assertEquals(1, ((ViewPager) view.findViewById(R.id.pager)).getCurrentItem());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], tab.getTabAt(i).getText().toString());
        }
        // Only the pages the pager has created are checked. Each page's "extra_key" is looked up
        // in paths: index 0 must be the category page and later ones wall pages; a key not in
        // paths gives -1, which must be neither.
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            int i = java.util.Arrays.asList(paths).indexOf(page.getArguments().getString("extra_key"));
            assertEquals(i == 0, page instanceof FragmentCategory);
            assertEquals(i > 0, page instanceof FragmentWall);
        }

        android.view.Menu menu = ((android.support.v7.widget.Toolbar) view.findViewById(R.id.toolbar)).getMenu();
        // Each pair is a menu id name and the expected target: a class name for in-app screens, a
        // data URI for store links.
        String[][] expected = {{"search", SearchActivity.class.getName()},
                {"rate", "market://details?id=" + BuildConfig.APPLICATION_ID},
                {"more", "https://play.google.com/store/apps/developer?id=DradaZa"},
                {"about", AboutActivity.class.getName()}};
        for (String[] item : expected) {
            // Ids are resolved by name, so the table can list them as strings.
            menu.performIdentifierAction(activity.getResources().getIdentifier(item[0], "id",
                    activity.getPackageName()), 0);
            // getNextStartedActivity removes the intent it returns, so each menu item is checked
            // against only the start it caused.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(item[1], started.getData() != null ? started.getData().toString()
                    : started.getComponent().getClassName());
        }
    }

    private void navigate(MainActivity activity, int id, Class<? extends Fragment> expected) {
        // The drawer variant fires its menu action directly; the bottom variant selects the item,
        // which calls its listener.
        if (activity instanceof MainActivityNavigation) {
            ((android.support.design.widget.NavigationView) activity.findViewById(R.id.navigation))
                    .getMenu().performIdentifierAction(id, 0);
        } else {
            ((android.support.design.widget.BottomNavigationView) activity.findViewById(R.id.navigation))
                    .setSelectedItemId(id);
        }
        // Fragment transactions are posted, so the switch shows up only after the looper runs.
        until(() -> expected.isInstance(shown(activity)));
    }

    @Test
    public void bothNavigationsSwitchScreensAndBackReturnsToExploreThenAsksToExit() {
        Pref.getInstance().setNeedShowGDPR(false);
        // Both variants go through the same flow, each in a fresh activity.
        for (Class<? extends MainActivity> type : java.util.Arrays.asList(
                MainActivityNavigation.class, MainActivityNavigationBottom.class)) {
            MainActivity activity = launch(type).get();
            navigate(activity, R.id.history, FragmentLocal.class);
            // The title is set once the local screen's view exists, so it is awaited too.
            until(() -> "History".equals(String.valueOf(((android.support.v7.widget.Toolbar) shown(activity)
                    .getView().findViewById(R.id.toolbar)).getTitle())));
            navigate(activity, R.id.explore, FragmentMain.class);
            navigate(activity, R.id.favorite, FragmentLocal.class);
            // Back from a screen other than explore returns to explore and shows no dialog; a
            // second back, now on explore, opens DialogExit.
            activity.onBackPressed();
            until(() -> shown(activity) instanceof FragmentMain);
            assertNull(activity.getSupportFragmentManager().findFragmentByTag("DialogExit"));
            activity.onBackPressed();
            until(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogExit") != null);
        }
    }

    @Test
    public void localListShowsNewestFirstRemovesOneAndClearsAll() {
        Pref.getInstance().setNeedShowGDPR(false);
        for (int i = 1; i <= 3; i++) {
            // Added in order w1, w2, w3; newest first means w3 is at position 0.
            LocalClient.get().update("Favorite", new Wall("w" + i, "Wall " + i, "t", "i"));
        }
        MainActivityNavigation activity = launch(MainActivityNavigation.class).get();
        navigate(activity, R.id.favorite, FragmentLocal.class);
        View view = shown(activity).getView();
        RecyclerView recycler = view.findViewById(R.id.recycler);
        ViewFlipper pager = view.findViewById(R.id.pager);
        // Waits for the adapter count and for the attached rows, because the rows are read
        // directly below.
        until(() -> recycler.getAdapter().getItemCount() == 3 && recycler.getChildCount() == 3);
        // The flipper shows child 1 when the list has items and child 0 once it is emptied.
        assertEquals(1, pager.getDisplayedChild());
        View row = recycler.findViewHolderForAdapterPosition(0).itemView;
        // Removing position 0 drops w3, so the stored list then starts with w2.
        row.findViewById(R.id.close).performClick();
        // A tap on the row while it is being removed is ignored.
        row.performClick();
        // The tap on the removed row must not open a preview.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, recycler.getAdapter().getItemCount());
        assertEquals("w2", LocalClient.get().getItems("Favorite").get(0).getId());

        ((android.support.v7.widget.Toolbar) view.findViewById(R.id.toolbar)).getMenu()
                .performIdentifierAction(R.id.clear, 0);
        // Clear empties both the table and the adapter in the same call.
        assertTrue(LocalClient.get().getItems("Favorite").isEmpty());
        assertEquals(0, recycler.getAdapter().getItemCount());
        assertEquals(0, pager.getDisplayedChild());
    }

    private static DialogExit openExit(MainActivity activity) {
        // Back on explore opens the dialog through a posted transaction, hence the wait.
        activity.onBackPressed();
        until(() -> activity.getSupportFragmentManager().findFragmentByTag("DialogExit") != null);
        return (DialogExit) activity.getSupportFragmentManager().findFragmentByTag("DialogExit");
    }

    private static void click(DialogExit dialog, int id) {
        dialog.getView().findViewById(id).performClick();
        // Runs the dismissal or finish that the click posts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void exitDialogCancelsOrExitsWithOrWithoutItsAd() {
        Pref.getInstance().setNeedShowGDPR(false);
        MainActivityNavigation activity = launch(MainActivityNavigation.class).get();
        // For a while after the user left through a rectangle ad, none is requested, and the
        // dialog does not wait for one.
        App.getInstance().onAdRectLeftApplication();
        DialogExit cancel = openExit(activity);
        click(cancel, R.id.cancel);
        assertFalse(cancel.isAdded());
        assertFalse(activity.isFinishing());

        // The second open comes after 61 s of looper time; choosing exit must then finish the
        // activity.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        click(openExit(activity), R.id.exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aboutScreenAndDialogOpenTheirLinks() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The title is built from the version name.
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.title)).getText().toString());
        about.findViewById(R.id.action).performClick();
        assertEquals("market://details?id=" + BuildConfig.APPLICATION_ID,
                shadowOf(about).getNextStartedActivity().getDataString());
        // ButterKnife's listener ignores clicks until a task posted after the previous click runs;
        // idling lets the next click through.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.privacy).performClick();
        assertEquals("https://privacy.example/policy",
                shadowOf(about).getNextStartedActivity().getDataString());

        DialogAbout.show(about);
        // show commits through the fragment manager, so the dialog exists only after idling.
        shadowOf(Looper.getMainLooper()).idle();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.title)).getText().toString().endsWith(" v1.0"));
        assertTrue(((TextView) dialog.findViewById(R.id.subtitle)).getText().toString()
                .endsWith(about.getString(R.string.app_disclaimer)));
        // The neutral button opens the developer page without closing the dialog; the positive one
        // closes it.
        dialog.getActionButton(DialogAction.NEUTRAL).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=DradaZa",
                shadowOf(about).getNextStartedActivity().getDataString());
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        assertFalse(dialog.isShowing());

        // Same idle as before, so the close click is not swallowed by the debounce.
        shadowOf(Looper.getMainLooper()).idle();
        about.findViewById(R.id.close).performClick();
        assertTrue(about.isFinishing());
    }

    @Test
    public void rotationReReadsTheSpanCounts() {
        Pref.getInstance().setNeedShowGDPR(false);
        ActivityController<MainActivityNavigation> controller = launch(MainActivityNavigation.class);
        FragmentMain main = (FragmentMain) shown(controller.get());
        // Adds the landscape qualifier; configurationChange delivers the new configuration to the
        // running activity.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        // Pages are read from the FragmentMain found before rotation; each grid must now have its
        // landscape span count, 3 for categories and 5 for walls.
        for (Fragment page : main.getChildFragmentManager().getFragments()) {
            RecyclerView recycler = page.getView().findViewById(R.id.recycler);
            assertEquals(page instanceof FragmentCategory ? 3 : 5,
                    ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        }
    }
}
