/*
 * Runs PreviewActivity against an Api server, each time with a wall whose thumb and image URLs
 * point at that server under an id not used before. start builds the activity with the wall as its
 * "extra_item", loaded waits for the full bitmap, and shown reads the bitmap the main ImageView
 * displays. Permission answers go through answer so that the activity can request again later. Two
 * tests install the Wallpapers shadow to capture what reaches WallpaperManager, and clear its
 * static map first.
 */
package com.DradaZa.Free4KSuperHD;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static com.DradaZa.Free4KSuperHD.Api.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.DradaZa.Free4KSuperHD.local.LocalClient;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.ui.activity.PreviewActivity;
import com.DradaZa.Free4KSuperHD.ui.dialog.DialogSetter;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;


/** The preview screen: loading, favourite, share, download, set as wallpaper and crop. */
@RunWith(RobolectricTestRunner.class)
public class PreviewTest {

    /**
     * One entry, matching the single result each answer passes.
     */
    private static final String[] PERMS = {WRITE_EXTERNAL_STORAGE};

    private Api api;
    /**
     * Read by start, so reassigning it mid-test makes the next open use the new URLs.
     */
    private Wall wall;

    @Before
    public void setUp() throws Exception {
        api = new Api();
        // A fresh id: Glide's memory cache outlives a test.
        String id = "w" + System.nanoTime();
        wall = new Wall(id, id, api.server.url("/thumb/" + id).toString(),
                api.server.url("/image/" + id).toString());
    }

    @After
    public void tearDown() throws Exception {
        api.server.shutdown();
    }

    private ActivityController<PreviewActivity> start() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PreviewActivity.class)
                .putExtra("extra_item", wall);
        return Robolectric.buildActivity(PreviewActivity.class, intent).setup();
    }

    private PreviewActivity open() {
        return start().get();
    }

    private PreviewActivity loaded() {
        PreviewActivity activity = open();
        // A non-null original bitmap marks the full image as loaded.
        until(() -> activity.getOriginalBitmap() != null);
        return activity;
    }

    private static MenuItem item(PreviewActivity activity, int id) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(id);
    }

    private static int icon(MenuItem item) {
        // Gives the drawable resource the icon was created from, so icon swaps are compared by
        // resource id.
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    private static Bitmap shown(PreviewActivity activity) {
        Drawable drawable = ((ImageView) activity.findViewById(R.id.image)).getDrawable();
        // The message shows what is displayed instead, for example a drawable that is not yet a
        // bitmap.
        assertTrue(String.valueOf(drawable), drawable instanceof BitmapDrawable);
        return ((BitmapDrawable) drawable).getBitmap();
    }

    /** Answers the permission request as the system does, which first closes the request. */
    private static void answer(PreviewActivity activity, int requestCode, int result) {
        ReflectionHelpers.setField(activity, "mHasCurrentPermissionsRequest", false);
        // One result for the one permission in PERMS.
        activity.onRequestPermissionsResult(requestCode, PERMS, new int[] {result});
    }

    private static void idle() {
        // Runs all tasks due now without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void fullImageLoadsAfterDelayAndRetryRecoversFromAFailure() throws Exception {
        long start = SystemClock.uptimeMillis();
        PreviewActivity activity = open();
        // The full image is asked for 500 ms after open() started.
        shadowOf(Looper.getMainLooper()).idleFor(
                Duration.ofMillis(start + 450 - SystemClock.uptimeMillis()));
        // With the looper held short of the 500 ms mark, real time lets the thumbnail request
        // reach the server. If setup used 120 ms of looper time, idleFor advanced only 330 ms, so
        // the count is 1: the thumbnail and nothing else.
        Thread.sleep(300);
        assertEquals(1, api.server.getRequestCount());
        until(() -> activity.getOriginalBitmap() != null);
        // Once loaded, the progress flipper is hidden and the bottom actions are shown.
        assertEquals(View.GONE, activity.findViewById(R.id.pager).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.bottom).getVisibility());
        assertSame(activity.getOriginalBitmap(), shown(activity));

        // The server now drops every connection, and the new URLs end in "f" so no cached image
        // can satisfy them.
        api.fail = true;
        wall = new Wall("failing", "failing", wall.getThumb() + "f", wall.getImage() + "f");
        PreviewActivity failed = open();
        ViewFlipper pager = failed.findViewById(R.id.pager);
        // Child 1 of the flipper is the error state shown after the failed load.
        until(() -> pager.getDisplayedChild() == 1);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(View.GONE, failed.findViewById(R.id.bottom).getVisibility());
        assertNull(failed.getOriginalBitmap());

        api.fail = false;
        failed.findViewById(R.id.action).performClick();
        // A retry switches back to child 0 at once, before any answer arrives.
        assertEquals(0, pager.getDisplayedChild());
        until(() -> failed.getOriginalBitmap() != null);
        assertEquals(View.GONE, pager.getVisibility());
        assertEquals(View.VISIBLE, failed.findViewById(R.id.bottom).getVisibility());
    }

    @Test
    public void favouriteTogglesStoreToastAndIcon() {
        PreviewActivity activity = open();
        MenuItem favorite = item(activity, R.id.favorite);
        assertEquals(R.drawable.ic_favorite, icon(favorite));
        // The first toggle stores the wall, shows the added toast and switches to the checked
        // icon.
        activity.onOptionsItemSelected(favorite);
        assertTrue(LocalClient.get().exist("Favorite", wall));
        assertEquals(activity.getString(R.string.notif_added_to_favorite),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite_checked, icon(favorite));

        // A new activity reads the stored state on open, so its icon is already checked; its
        // toggle removes the wall.
        PreviewActivity again = open();
        favorite = item(again, R.id.favorite);
        assertEquals(R.drawable.ic_favorite_checked, icon(favorite));
        again.onOptionsItemSelected(favorite);
        assertFalse(LocalClient.get().exist("Favorite", wall));
        assertEquals(activity.getString(R.string.notif_removed_from_favorite),
                ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.ic_favorite, icon(favorite));
    }

    @Test
    public void shareAsks24AndAGrantSendsTheJpegThroughTheProvider() {
        PreviewActivity activity = loaded();
        activity.onOptionsItemSelected(item(activity, R.id.share));
        // Share asks with request code 24. Whatever was started so far must not be the chooser,
        // since nothing is shared before a grant.
        assertEquals(24, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNotEquals(Intent.ACTION_CHOOSER,
                shadowOf(activity).getNextStartedActivity().getAction());

        // The grant resumes the share and starts the chooser wrapping the send intent.
        answer(activity, 24, PERMISSION_GRANTED);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        // The stream is a content URI under the application id plus ".provider", not a file path.
        assertEquals("com.DradaZa.Free4KSuperHD.provider", uri.getAuthority());

        // A denial asks no more.
        answer(activity, 24, PERMISSION_DENIED);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void downloadAsks23AndAGrantSavesScansAndReportsTheJpeg() throws Exception {
        PreviewActivity activity = loaded();
        FragmentManager manager = activity.getSupportFragmentManager();
        activity.findViewById(R.id.download).performClick();
        assertEquals(23, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Drops the intent the request left, so the null checks below see only new starts.
        shadowOf(activity).getNextStartedActivity();
        // A denial, or the empty answer of a cancelled request, asks no more and saves nothing.
        answer(activity, 23, PERMISSION_DENIED);
        // Empty arrays are what a cancelled request delivers.
        activity.onRequestPermissionsResult(23, new String[0], new int[0]);
        idle();
        assertNull(manager.findFragmentByTag("DialogDownload"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // Only a grant shows DialogDownload; done turns visible when the save has finished.
        answer(activity, 23, PERMISSION_GRANTED);
        idle();
        DialogFragment dialog = (DialogFragment) manager.findFragmentByTag("DialogDownload");
        View done = dialog.getDialog().findViewById(R.id.done);
        until(() -> done.getVisibility() == View.VISIBLE);

        // Saved as external storage / app name / wall title + ".jpg".
        File file = new File(Environment.getExternalStorageDirectory(),
                activity.getString(R.string.app_name) + "/" + wall.getTitle() + ".jpg");
        byte[] jpeg = Files.readAllBytes(file.toPath());
        // A JPEG starts with the bytes 0xFF 0xD8, so the PNG from the server was re-encoded.
        assertEquals(0xFFD8, (jpeg[0] & 0xFF) << 8 | jpeg[1] & 0xFF);
        // 160 is the height of the served image, so it was saved without scaling.
        assertEquals(160, ImageIO.read(file).getHeight());
        // With no rectangle ad filled, its frame stays invisible.
        assertEquals(View.INVISIBLE,
                dialog.getDialog().findViewById(R.id.frame_frame_ad).getVisibility());
        // The saved path was handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
    }

    /** Records setBitmap: Robolectric 4.18.1's shadow needs a class SDK 35 lacks. */
    @Implements(WallpaperManager.class)
    public static class Wallpapers {
        /**
         * Keyed by the which flag, so a test can tell the lock-screen target from the home-screen
         * one; static, so tests clear it first.
         */
        static final Map<Integer, Bitmap> SET = new HashMap<>();

        @Implementation
        protected int setBitmap(Bitmap bitmap, Rect crop, boolean backup, int which) {
            SET.put(which, bitmap);
            // Any non-zero id.
            return 1;
        }
    }

    @Test
    @Config(shadows = Wallpapers.class)
    public void setOnLockScreenSetsTheLockWallpaperAndRecordsHistory() {
        Wallpapers.SET.clear();
        PreviewActivity activity = loaded();
        activity.findViewById(R.id.set).performClick();
        // Set opens a MaterialDialog listing targets; idling lets its list lay out its rows.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        idle();
        // Position 1 is the lock-screen target, as the FLAG_LOCK check below shows; choosing it
        // closes the list.
        dialog.getRecyclerView().findViewHolderForAdapterPosition(1).itemView.performClick();
        assertFalse(dialog.isShowing());

        idle();
        DialogFragment setter = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag("DialogSetter");
        View done = setter.getDialog().findViewById(R.id.done);
        until(() -> done.getVisibility() == View.VISIBLE);
        assertEquals(1, Wallpapers.SET.size());
        // The very bitmap the activity holds is passed on, not a rescaled one.
        assertSame(activity.getOriginalBitmap(), Wallpapers.SET.get(WallpaperManager.FLAG_LOCK));
        // Setting a wallpaper puts the wall at the front of History.
        assertEquals(wall.getId(), LocalClient.get().getItems("History").get(0).getId());
    }

    @Test
    @Config(shadows = Wallpapers.class)
    public void withoutARectangleAdSaveAndSetStillRunAndARecreatedSetterCloses() {
        Wallpapers.SET.clear();
        // No rectangle ad will be requested, so both dialogs run without one.
        App.getInstance().onAdRectLeftApplication();
        ActivityController<PreviewActivity> controller = start();
        PreviewActivity activity = controller.get();
        until(() -> activity.getOriginalBitmap() != null);
        FragmentManager manager = activity.getSupportFragmentManager();
        activity.findViewById(R.id.download).performClick();
        answer(activity, 23, PERMISSION_GRANTED);
        idle();
        View saved = ((DialogFragment) manager.findFragmentByTag("DialogDownload")).getDialog()
                .findViewById(R.id.done);
        until(() -> saved.getVisibility() == View.VISIBLE);
        // Closes the download dialog before the setter is shown.
        saved.performClick();

        // Shown directly with FLAG_SYSTEM rather than through the target list.
        DialogSetter.show(activity, wall, activity.getOriginalBitmap(),
                WallpaperManager.FLAG_SYSTEM);
        idle();
        View set = ((DialogFragment) manager.findFragmentByTag("DialogSetter")).getDialog()
                .findViewById(R.id.done);
        until(() -> set.getVisibility() == View.VISIBLE);
        assertSame(activity.getOriginalBitmap(), Wallpapers.SET.get(WallpaperManager.FLAG_SYSTEM));

        // Recreated, the setter has lost its wall and bitmap, so it closes.
        PreviewActivity again = controller.recreate().get();
        idle();
        assertNull(again.getSupportFragmentManager().findFragmentByTag("DialogSetter"));
    }

    @Test
    public void cropToRotatedSquareThenBackRestoresOriginalThenFinishes() {
        PreviewActivity activity = loaded();
        FragmentManager manager = activity.getSupportFragmentManager();
        View container = activity.findViewById(R.id.fragment);
        activity.onOptionsItemSelected(item(activity, R.id.edit));
        idle();
        assertEquals(View.VISIBLE, container.getVisibility());
        View crop = manager.findFragmentById(R.id.fragment).getView();
        ((TabLayout) crop.findViewById(R.id.tab)).getTabAt(2).select();
        Toolbar bar = crop.findViewById(R.id.toolbar);
        bar.getMenu().performIdentifierAction(R.id.rotate_right, 0);
        bar.getMenu().performIdentifierAction(R.id.apply, 0);

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The title reads "Edited" once the crop result is displayed.
        until(() -> "Edited".equals(String.valueOf(toolbar.getTitle())));
        Bitmap cropped = shown(activity);
        assertEquals(90, cropped.getWidth());
        assertEquals(90, cropped.getHeight());
        idle();
        // After idling, the crop fragment is removed and its container hidden.
        assertNull(manager.findFragmentById(R.id.fragment));
        assertNotEquals(View.VISIBLE, container.getVisibility());
        // Edit stays hidden while an edited image is shown.
        assertFalse(item(activity, R.id.edit).isVisible());

        // The first back restores the original, clears the title and shows edit again without
        // finishing; only the second back finishes.
        activity.onBackPressed();
        assertSame(activity.getOriginalBitmap(), shown(activity));
        assertEquals("", String.valueOf(toolbar.getTitle()));
        assertTrue(item(activity, R.id.edit).isVisible());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
