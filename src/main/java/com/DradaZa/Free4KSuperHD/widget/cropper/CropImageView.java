/*
 * Keeps a bitmap, a rotation of 0, 90, 180 or 270 degrees and a crop frame, and works in three
 * spaces: the source bitmap, the rotated bitmap where the frame lives, and the view. fit derives
 * scale and offsets from the view size and builds the drawing matrix. resetFrame recomputes the
 * frame for the mode and calls fit. Touch drags the frame, or in FREE mode one of its corners, and
 * cropAsync cuts the frame from a rotated copy on a worker thread.
 */
package com.DradaZa.Free4KSuperHD.widget.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.DradaZa.Free4KSuperHD.widget.cropper.callback.CropCallback;

/**
 * Shows a bitmap, optionally rotated by multiples of 90 degrees, with a crop frame over it. The
 * frame is kept in the rotated bitmap's own pixel coordinates and only mapped to the view for
 * drawing and touch, so the crop is at full resolution and does not depend on the view size.
 */
public class CropImageView extends ImageView {

    /**
     * Only FREE allows corner dragging; FIT_IMAGE and FREE both start with the whole image as the
     * frame.
     */
    public enum CropMode { FIT_IMAGE, FREE, SQUARE, RATIO_9_16, RATIO_16_9, RATIO_4_3, RATIO_3_4 }

    public enum RotateDegrees { ROTATE_90D, ROTATE_M90D }

    /**
     * Values of drag besides the corner indices 0 to 3; both are negative, so they never clash
     * with a corner.
     */
    private static final int NONE = -2, MOVE = -1;

    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    private final Paint overlayPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix matrix = new Matrix();
    /** Crop frame in rotated-bitmap pixels. */
    private final RectF frame = new RectF();
    /**
     * The frame at touch down. Every move is recomputed from it, so rounding does not build up
     * over many events.
     */
    private final RectF startFrame = new RectF();
    private final float density;

    private Bitmap bitmap;
    private int rotation;
    private CropMode mode = CropMode.RATIO_9_16;
    // Mapping rotated-bitmap pixels -> view: view = bitmap * scale + offset.
    private float scale, offsetX, offsetY;
    // NONE, MOVE, or the dragged corner: 0 left-top, 1 right-top, 2 right-bottom, 3 left-bottom.
    private int drag = NONE;
    private float downX, downY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CropImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = getResources().getDisplayMetrics().density;
        overlayPaint.setColor(0xAA000000);
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
    }

    /** Keeps the bitmap (null clears the view), resets the rotation and the frame. */
    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        rotation = 0;
        resetFrame();
    }

    public void setCropMode(CropMode mode) {
        this.mode = mode;
        resetFrame();
    }

    public void rotateImage(RotateDegrees degrees) {
        // ROTATE_M90D adds 270, which equals turning 90 degrees the other way. Example: 0 turns to
        // 270, and a ROTATE_90D then brings it back to 0.
        rotation = (rotation + (degrees == RotateDegrees.ROTATE_90D ? 90 : 270)) % 360;
        resetFrame();
    }

    /**
     * Crops the frame out of the rotated bitmap on a background thread. The result is always a new
     * bitmap, so the host may recycle it while keeping the source.
     */
    public void cropAsync(final CropCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // Bitmap, rotation and frame are captured on the calling thread, so later edits on the
        // view do not change a crop that is already running.
        final Bitmap src = bitmap;
        if (src == null) {
            // Results and errors always reach the callback on the main thread.
            main.post(() -> callback.onError(new IllegalStateException("No bitmap to crop")));
            return;
        }
        final int degrees = rotation;
        final RectF rect = new RectF(frame);
        new Thread(() -> {
            try {
                Bitmap rotated = src;
                if (degrees != 0) {
                    Matrix m = new Matrix();
                    m.postRotate(degrees);
                    rotated = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), m, true);
                }
                int w = rotated.getWidth(), h = rotated.getHeight();
                // Rounding and clamping keep the cut inside the bitmap and at least 1 pixel wide
                // and high. Example: frame left 656.25 and width 607.5 in a 1920-wide image give x
                // 656 and width 608, ending at 1264.
                int x = clamp(Math.round(rect.left), 0, w - 1);
                int y = clamp(Math.round(rect.top), 0, h - 1);
                int cw = clamp(Math.round(rect.width()), 1, w - x);
                int ch = clamp(Math.round(rect.height()), 1, h - y);
                Bitmap cut = Bitmap.createBitmap(rotated, x, y, cw, ch);
                // createBitmap may return the source itself when the cut covers all of an
                // unrotated immutable bitmap. Copying in that case keeps the result a new bitmap.
                final Bitmap result = cut == src ? src.copy(src.getConfig(), false) : cut;
                main.post(() -> callback.onSuccess(result));
            } catch (final Throwable t) {
                main.post(() -> callback.onError(t));
            }
        }).start();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fit();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until fit has a bitmap and a content area. super.onDraw is not called,
        // so the bitmap appears only through matrix.
        if (bitmap == null || scale <= 0) return;
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        float l = offsetX, t = offsetY;
        float r = l + rotatedWidth() * scale, b = t + rotatedHeight() * scale;
        float fl = toViewX(frame.left), ft = toViewY(frame.top);
        float fr = toViewX(frame.right), fb = toViewY(frame.bottom);
        // Four bands dim the outside: full width above and below the frame, then left and right
        // strips only between its top and bottom, so no area is dimmed twice.
        canvas.drawRect(l, t, r, ft, overlayPaint);
        canvas.drawRect(l, fb, r, b, overlayPaint);
        canvas.drawRect(l, ft, fl, fb, overlayPaint);
        canvas.drawRect(fr, ft, r, fb, overlayPaint);
        canvas.drawRect(fl, ft, fr, fb, framePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a bitmap or a scale the touch is not taken; toBitmapX and toBitmapY would
        // otherwise divide by that zero scale.
        if (bitmap == null || scale <= 0) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Corners are checked first, so a touch near a corner resizes rather than moves; a
                // touch outside the frame is left to other views.
                drag = mode == CropMode.FREE ? findCorner(x, y) : NONE;
                if (drag == NONE && frame.contains(toBitmapX(x), toBitmapY(y))) drag = MOVE;
                if (drag == NONE) return false;
                downX = x;
                downY = y;
                startFrame.set(frame);
                // Stops a scrolling parent from taking over the gesture while the frame is being
                // dragged.
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (drag == NONE) return false;
                // Converts view distance to bitmap pixels. Example: at scale 0.5, a 100 px finger
                // move is 200 bitmap pixels.
                float dx = (x - downX) / scale, dy = (y - downY) / scale;
                if (drag == MOVE) {
                    move(dx, dy);
                } else {
                    resize(dx, dy);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boolean handled = drag != NONE;
                drag = NONE;
                return handled;
        }
        return drag != NONE;
    }

    private void move(float dx, float dy) {
        // The shift is limited so the whole frame stays inside the rotated bitmap. Example: width
        // 1080 and a start frame from 100 to 700 turn dx 500 into 380, putting the right edge at
        // 1080.
        dx = Math.max(-startFrame.left, Math.min(dx, rotatedWidth() - startFrame.right));
        dy = Math.max(-startFrame.top, Math.min(dy, rotatedHeight() - startFrame.bottom));
        frame.set(startFrame);
        frame.offset(dx, dy);
    }

    /** Moves the dragged corner, keeping a minimum size of about 48dp and staying in the image. */
    private void resize(float dx, float dy) {
        float w = rotatedWidth(), h = rotatedHeight();
        // 48dp converted to bitmap pixels, but never more than the image's shorter side. Example:
        // density 3 at scale 0.5 gives 288 pixels.
        float min = Math.min(48 * density / scale, Math.min(w, h));
        frame.set(startFrame);
        // Corners 0 and 3 move the left edge and 1 and 2 the right; the moved edge stays at least
        // min from the opposite edge and within 0 to w. Top and bottom follow the same rule below.
        if (drag == 0 || drag == 3) {
            frame.left = clamp(startFrame.left + dx, 0, frame.right - min);
        } else {
            frame.right = clamp(startFrame.right + dx, frame.left + min, w);
        }
        if (drag == 0 || drag == 1) {
            frame.top = clamp(startFrame.top + dy, 0, frame.bottom - min);
        } else {
            frame.bottom = clamp(startFrame.bottom + dy, frame.top + min, h);
        }
    }

    /** The corner index within ~24dp of the view point, or NONE. */
    private int findCorner(float x, float y) {
        float[] xs = {frame.left, frame.right, frame.right, frame.left};
        float[] ys = {frame.top, frame.top, frame.bottom, frame.bottom};
        // Starting at the radius means only corners within 24dp count, and <= lets a later corner
        // win a tie.
        float best = 24 * density;
        int corner = NONE;
        for (int i = 0; i < 4; i++) {
            float d = (float) Math.hypot(toViewX(xs[i]) - x, toViewY(ys[i]) - y);
            if (d <= best) {
                best = d;
                corner = i;
            }
        }
        return corner;
    }

    /** Largest rect of the mode's ratio inside the rotated bitmap, centred. */
    private void resetFrame() {
        // Any drag in progress is dropped, since its start frame no longer applies.
        drag = NONE;
        if (bitmap == null) {
            frame.setEmpty();
        } else {
            float w = rotatedWidth(), h = rotatedHeight();
            float ratio = ratio();
            float fw = w, fh = h;
            if (ratio > 0) {
                // An image wider than the ratio keeps full height and gets a narrower width;
                // otherwise it keeps full width. Example: 1920 by 1080 in RATIO_9_16 gives 607.5
                // by 1080, with the left edge at 656.25.
                if (w / h > ratio) {
                    fw = h * ratio;
                } else {
                    fh = w / ratio;
                }
            }
            frame.set((w - fw) / 2, (h - fh) / 2, (w + fw) / 2, (h + fh) / 2);
        }
        // fit runs here too, because a rotation may have swapped the image's width and height.
        fit();
        invalidate();
    }

    /** Width / height of the mode, or 0 for the whole image. */
    private float ratio() {
        switch (mode) {
            case SQUARE: return 1f;
            case RATIO_9_16: return 9f / 16f;
            case RATIO_16_9: return 16f / 9f;
            case RATIO_4_3: return 4f / 3f;
            case RATIO_3_4: return 3f / 4f;
            default: return 0f;
        }
    }

    /** Fits the rotated bitmap, centred, in the content area and builds the drawing matrix. */
    private void fit() {
        int cw = getWidth() - getPaddingLeft() - getPaddingRight();
        int ch = getHeight() - getPaddingTop() - getPaddingBottom();
        if (bitmap == null || cw <= 0 || ch <= 0) {
            scale = 0;
            return;
        }
        float w = rotatedWidth(), h = rotatedHeight();
        // The smaller factor makes the whole image fit. Example: a 1920 by 1080 image in a 1080 by
        // 1920 content area gives scale 0.5625 and offsetY 656.25 past the top padding.
        scale = Math.min(cw / w, ch / h);
        offsetX = getPaddingLeft() + (cw - w * scale) / 2;
        offsetY = getPaddingTop() + (ch - h * scale) / 2;
        RectF bounds = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
        matrix.reset();
        // Rotating about the origin moves the image into negative coordinates. Mapping its bounds
        // finds that shift, and the translation brings its top-left back to 0,0 before scale and
        // offset apply. Example: 90 degrees turns 0,0,W,H into -H,0,0,W.
        matrix.postRotate(rotation);
        matrix.mapRect(bounds);
        matrix.postTranslate(-bounds.left, -bounds.top);
        matrix.postScale(scale, scale);
        matrix.postTranslate(offsetX, offsetY);
    }

    private float rotatedWidth() {
        return rotation % 180 == 0 ? bitmap.getWidth() : bitmap.getHeight();
    }

    private float rotatedHeight() {
        return rotation % 180 == 0 ? bitmap.getHeight() : bitmap.getWidth();
    }

    private float toViewX(float x) {
        return x * scale + offsetX;
    }

    private float toViewY(float y) {
        return y * scale + offsetY;
    }

    private float toBitmapX(float x) {
        return (x - offsetX) / scale;
    }

    private float toBitmapY(float y) {
        return (y - offsetY) / scale;
    }

    private static float clamp(float v, float min, float max) {
        return Math.max(min, Math.min(v, max));
    }

    private static int clamp(int v, int min, int max) {
        return Math.max(min, Math.min(v, max));
    }
}
