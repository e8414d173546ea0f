// Stand-in for PhotoView 2.x's attacher (not served here): hands on to the served PhotoView 1.2.4.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

/**
 * Pinch-zoom for an ImageView under the 2.x name; setScaleType and update come from 1.2.4.
 */
public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
