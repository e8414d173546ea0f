/*
 * Shows one wallpaper full screen. The thumbnail goes into a zoomable image at once, and half a
 * second later the full image is fetched as a bitmap; when it arrives the bottom action bar
 * appears. A crop fragment can replace the shown bitmap with an edited one, and set-as, download,
 * share and rotation handling all use the cropped bitmap when there is one and the original
 * otherwise. Back steps out in layers: it closes the crop panel, then drops the crop, then leaves.
 * Download and share ask for storage write permission first on API 23 and later, and a grant
 * resumes the same action.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static android.os.Build.VERSION.SDK_INT;
import static android.os.Build.VERSION_CODES.M;

import android.Manifest.permission;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.local.LocalClient;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.support.theme.Theme;
import com.DradaZa.Free4KSuperHD.ui.base.BaseActivityAd;
import com.DradaZa.Free4KSuperHD.ui.dialog.DialogDownload;
import com.DradaZa.Free4KSuperHD.ui.dialog.DialogSetAs;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentCrop;
import com.DradaZa.Free4KSuperHD.util.Click;
import com.DradaZa.Free4KSuperHD.widget.cropper.callback.CropCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.github.chrisbanes.photoview.PhotoViewAttacher;

public class PreviewActivity extends BaseActivityAd implements CropCallback {

    /**
     * The one permission both download and share ask for.
     */
    private static final String[] REQUESTS = new String[] {permission.WRITE_EXTERNAL_STORAGE};

    @BindView(R.id.image)
    ImageView image;
    @BindView(R.id.pager)
    ViewFlipper pager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.bottom)
    View bottom;
    @BindView(R.id.download)
    View download;
    @BindView(R.id.fragment)
    View fragment;

    /**
     * Set by onSuccess when a crop finishes. Null means no edit, and when set it takes priority
     * over the original everywhere.
     */
    @Nullable
    Bitmap croppedBitmap;
    /**
     * Null until the full-size load succeeds, and it stays null after a failed load.
     */
    @Nullable
    Bitmap originalBitmap;
    private Wall wall;
    private RequestManager request;
    private PhotoViewAttacher attacher;

    /**
     * Receives the full-size bitmap from Glide. The isFinishing guard skips view work once the
     * activity is ending. On success the loading pager is hidden and the action bar shown. On
     * failure the pager switches to child 1 and the bar is hidden. attacher.update makes the zoom
     * view refit to the new bitmap's size.
     */
    private final SimpleTarget<Bitmap> target = new SimpleTarget<Bitmap>() {
        @Override
        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> anim) {
            if (!isFinishing()) {
                originalBitmap = bitmap;
                image.setImageBitmap(bitmap);
                attacher.update();
                pager.setVisibility(View.GONE);
                bottom.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            if (!isFinishing()) {
                pager.setDisplayedChild(1);
                bottom.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Exposes the uncropped full-size bitmap, which is null until loaded.
     */
    @Nullable
    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_preview;
    }

    /**
     * Does nothing here; onCreate applies the preview style itself.
     */
    @Override
    protected void setTheme() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        // Applied before super.onCreate so the style is already on the theme when the base class
        // runs.
        getTheme().applyStyle(R.style.AppStyle_Preview, true);
        super.onCreate(savedInstance);
        // The wall is used below without a null check, so the intent must carry this extra.
        wall = getIntent().getParcelableExtra("extra_item");

        toolbar.inflateMenu(R.menu.menu_preview);
        // Toolbar menu clicks are routed into onOptionsItemSelected, which handles edit, favorite
        // and share.
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());
        // The top padding equals the status bar height, so the toolbar content sits below the
        // status bar.
        toolbar.setPadding(0, Theme.resolveStatusBarHeight(getResources()), 0, 0);
        // The initial icon reflects whether this wall is already in the "Favorite" collection.
        toolbar.getMenu().findItem(R.id.favorite).setIcon(
                LocalClient.get().exist("Favorite", wall)
                        ? R.drawable.ic_favorite_checked : R.drawable.ic_favorite);

        attacher = new PhotoViewAttacher(image);
        // CENTER_CROP is for the uncropped image. onSuccess switches to FIT_CENTER and
        // onBackPressed switches back.
        attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
        request = Glide.with(this);
        request.load(wall.getThumb()).diskCacheStrategy(DiskCacheStrategy.SOURCE).into(image);
        // The first full-size load starts 500 ms after creation. The retry button also calls
        // onLoad.
        download.postDelayed(this::onLoad, 500);
        // True means permission must be asked first. That happens only on API 23 and later when
        // write access is not yet granted.
        download.setOnClickListener(v -> onClickDownload(SDK_INT >= M
                && checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE) != PERMISSION_GRANTED));
    }

    /**
     * Crop result. It shows the edited bitmap whole, titles the toolbar and hides the edit item.
     * That means a new crop can only start after back restores the original. If the crop panel is
     * open, it is closed and removed.
     */
    @Override
    public void onSuccess(Bitmap bitmap) {
        croppedBitmap = bitmap;
        image.setImageBitmap(bitmap);
        attacher.setScaleType(ImageView.ScaleType.FIT_CENTER);
        attacher.update();
        toolbar.setTitle("Edited");
        toolbar.getMenu().findItem(R.id.edit).setVisible(false);
        if (fragment.getVisibility() == View.VISIBLE) {
            fragment.setVisibility(View.INVISIBLE);
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().remove(manager.findFragmentById(R.id.fragment)).commit();
        }
    }

    @Override
    public void onError(Throwable t) {

    }

    /**
     * Shows loading child 0, then fetches the full image as a bitmap with no disk cache into
     * target.
     */
    @OnClick(R.id.action)
    void onLoad() {
        pager.setDisplayedChild(0);
        request.load(wall.getImage()).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(target);
    }

    @OnClick(R.id.set)
    void onClickSet() {
        DialogSetAs.show(this, wall, croppedBitmap != null ? croppedBitmap : originalBitmap);
    }

    /**
     * With true, it asks for permission under code 23. onRequestPermissionsResult calls back here
     * with false on a grant.
     */
    private void onClickDownload(boolean requestPermission) {
        if (requestPermission) {
            ActivityCompat.requestPermissions(this, REQUESTS, 23);
        } else {
            DialogDownload.show(this, wall, croppedBitmap != null ? croppedBitmap : originalBitmap);
        }
    }

    /**
     * Same pattern as download, using request code 24.
     */
    private void onClickShare(boolean requestPermission) {
        if (requestPermission) {
            ActivityCompat.requestPermissions(this, REQUESTS, 24);
        } else {
            Click.share(this, croppedBitmap != null ? croppedBitmap : originalBitmap);
        }
    }

    /**
     * Re-sets the current bitmap and refits the zoom matrix after rotation. It does nothing while
     * no bitmap has loaded.
     */
    @Override
    public void onOrientationChanged(boolean isLandscape) {
        Bitmap bitmap = croppedBitmap != null ? croppedBitmap : originalBitmap;
        if (bitmap != null) {
            image.setImageBitmap(bitmap);
            attacher.update();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        // A grant re-enters the same handler as the original tap. A denial, or the empty answer of
        // a cancelled request, does nothing, so the request is not repeated.
        if (grantResults.length == 0 || grantResults[0] != PERMISSION_GRANTED) {
            return;
        }
        // These codes match the ones passed by onClickDownload and onClickShare.
        switch (requestCode) {
            case 23:
                onClickDownload(false);
                break;
            case 24:
                onClickShare(false);
                break;
            default:
                break;
        }
    }

    /**
     * Edit adds the crop fragment only when the panel is hidden and the original has loaded, so
     * repeated taps add it once. Favorite sets the icon from the toggle's result. Share uses the
     * same permission test as download. Every case returns false.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.edit:
                if (fragment.getVisibility() != View.VISIBLE) {
                    if (originalBitmap != null) {
                        fragment.setVisibility(View.VISIBLE);
                        getSupportFragmentManager().beginTransaction()
                                .add(R.id.fragment, new FragmentCrop()).commit();
                    }
                }
                break;
            case R.id.favorite:
                item.setIcon(LocalClient.get().toggleExist("Favorite", wall,
                        R.string.notif_added_to_favorite, R.string.notif_removed_from_favorite)
                        ? R.drawable.ic_favorite_checked : R.drawable.ic_favorite);
                break;
            case R.id.share:
                onClickShare(SDK_INT >= M
                        && checkSelfPermission(permission.WRITE_EXTERNAL_STORAGE)
                        != PERMISSION_GRANTED);
                break;
        }
        return false;
    }

    /**
     * Each press undoes one layer: an open crop panel first, then an applied crop, and only then
     * the activity itself.
     */
    @Override
    public void onBackPressed() {
        if (fragment.getVisibility() == View.VISIBLE) {
            fragment.setVisibility(View.INVISIBLE);
            FragmentManager manager = getSupportFragmentManager();
            manager.beginTransaction().remove(manager.findFragmentById(R.id.fragment)).commit();
        } else if (croppedBitmap != null) {
            // The crop bitmap is freed and cleared before the original is shown again. The title
            // and edit item are restored, undoing what onSuccess did.
            if (!croppedBitmap.isRecycled()) {
                croppedBitmap.recycle();
            }
            croppedBitmap = null;
            image.setImageBitmap(originalBitmap);
            attacher.setScaleType(ImageView.ScaleType.CENTER_CROP);
            attacher.update();
            toolbar.setTitle("");
            toolbar.getMenu().findItem(R.id.edit).setVisible(true);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops both bitmap references when the activity is destroyed.
        originalBitmap = null;
        croppedBitmap = null;
    }
}
