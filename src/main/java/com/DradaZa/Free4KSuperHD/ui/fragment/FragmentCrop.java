/*
 * Lets the user crop the bitmap held by the host PreviewActivity. Toolbar items rotate the image
 * or start an asynchronous crop, and the tab row picks the crop shape. The host context is cast to
 * CropCallback in onAttach and receives the crop result. The progress view is shown when a crop
 * starts. The tab listener is added in onViewCreated and removed in onDestroyView.
 */
package com.DradaZa.Free4KSuperHD.ui.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.support.listener.OnTabSelectedListener;
import com.DradaZa.Free4KSuperHD.support.theme.Theme;
import com.DradaZa.Free4KSuperHD.ui.activity.PreviewActivity;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragment;
import com.DradaZa.Free4KSuperHD.widget.cropper.CropImageView;
import com.DradaZa.Free4KSuperHD.widget.cropper.callback.CropCallback;

public class FragmentCrop extends BaseFragment {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.image) CropImageView image;
    @BindView(R.id.tab) TabLayout tab;
    @BindView(R.id.progress) View progress;
    private CropCallback callback;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement CropCallback; any other context throws ClassCastException at
        // attach time.
        callback = (CropCallback) context;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        toolbar.inflateMenu(R.menu.menu_crop);
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        toolbar.setNavigationOnClickListener(v -> getActivity().onBackPressed());
        // Top padding equals the status bar height so the toolbar content sits below it.
        toolbar.setPadding(0, Theme.resolveStatusBarHeight(getResources()), 0, 0);
        // The default tab is selected before the listener is added, so this first selection does
        // not call setCropMode.
        tab.getTabAt(getResources().getInteger(R.integer.defaultCropIndex)).select();
        tab.addOnTabSelectedListener(listener);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The host must be a PreviewActivity. The bitmap is read only once the activity is
        // created.
        Bitmap bitmap = ((PreviewActivity) getActivity()).getOriginalBitmap();
        image.setImageBitmap(bitmap);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.rotate_left:
                image.rotateImage(CropImageView.RotateDegrees.ROTATE_M90D);
                break;
            case R.id.rotate_right:
                image.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
                break;
            case R.id.apply:
                // Progress is shown before the crop starts; nothing in this class hides it again.
                progress.setVisibility(View.VISIBLE);
                image.cropAsync(callback);
                break;
        }
        // Returns false, so the item is reported as not consumed even after it was handled.
        return false;
    }

    @Override
    public void onDestroyView() {
        tab.removeOnTabSelectedListener(listener);
        super.onDestroyView();
    }

    private final OnTabSelectedListener listener = new OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            image.setCropMode(getMode(tab.getPosition()));
        }

        // Tab position picks the crop mode. Position 3 has no case and falls to the default 9:16,
        // as does any position above 6.
        private CropImageView.CropMode getMode(int position) {
            switch (position) {
                default: return CropImageView.CropMode.RATIO_9_16;
                case 0: return CropImageView.CropMode.FIT_IMAGE;
                case 1: return CropImageView.CropMode.FREE;
                case 2: return CropImageView.CropMode.SQUARE;
                case 4: return CropImageView.CropMode.RATIO_16_9;
                case 5: return CropImageView.CropMode.RATIO_4_3;
                case 6: return CropImageView.CropMode.RATIO_3_4;
            }
        }
    };

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_crop;
    }
}
