/*
 * Snap helper that lines up an item's edge with the start, end, top or bottom of the list instead
 * of its centre. findSnapView picks the item: the first visible one for START/TOP or the last for
 * END/BOTTOM, moving to its neighbour when half or less of it shows. calculateDistanceToFinalSnap
 * then returns the scroll in pixels that brings that item's edge to the padded edge of the list.
 * OrientationHelpers are built on first use and then reused.
 */
package com.DradaZa.Free4KSuperHD.support.adapter.helper;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

public class Snapper extends LinearSnapHelper {
    /**
     * When the final item is fully in view (or item 0 for END/BOTTOM), this decides whether to
     * still snap the chosen child or leave the list where it stopped.
     */
    private boolean lastItemSnap;
    private int gravity;

    private OrientationHelper horizontal;
    private OrientationHelper vertical;

    /**
     * Initializes a Snapper that handles snapping for one of following gravity: top, bottom, start and end (horizontal only)
     */
    public Snapper(int gravity) {
        this(gravity, false);
    }

    /**
     * Initializes a Snapper that handles snapping for one of following gravity: top, bottom, start and end (horizontal only)
     *
     * @param lastItemSnap Specifies whether to snap item if it is the last one
     */
    public Snapper(int gravity, boolean lastItemSnap) {
        // Only these four gravities are accepted; CENTER or combined flags throw.
        if (gravity == Gravity.START || gravity == Gravity.END || gravity == Gravity.BOTTOM || gravity == Gravity.TOP) {
            this.gravity = gravity;
            this.lastItemSnap = lastItemSnap;
        } else {
            throw new IllegalArgumentException("Invalid gravity value. Use START | END | BOTTOM | TOP constants");
        }
    }

    public void enableLastItemSnap(boolean enabled) {
        this.lastItemSnap = enabled;
    }

    @Override
    public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
        int[] out = new int[2];

        // Each axis is worked out only when the layout scrolls on it, so on a vertical list out[0]
        // stays 0. Any gravity other than START is measured to the end edge horizontally, and any
        // other than TOP to the end edge vertically.
        if (layoutManager.canScrollHorizontally()) {
            out[0] = gravity == Gravity.START
                    ? distanceToStart(targetView, getHorizontalHelper(layoutManager), false)
                    : distanceToEnd(targetView, getHorizontalHelper(layoutManager), false);
        } else out[0] = 0;

        if (layoutManager.canScrollVertically()) {
            out[1] = gravity == Gravity.TOP
                    ? distanceToStart(targetView, getVerticalHelper(layoutManager), false)
                    : distanceToEnd(targetView, getVerticalHelper(layoutManager), false);
        } else out[1] = 0;

        return out;
    }

    @Override
    public View findSnapView(RecyclerView.LayoutManager manager) {
        View snapView = null;
        // A non-linear manager gives null, which means no snap.
        if (manager instanceof LinearLayoutManager) {
            if (gravity == Gravity.TOP) {
                snapView = findStartView(manager, getVerticalHelper(manager));
            } else if (gravity == Gravity.BOTTOM) {
                snapView = findEndView(manager, getVerticalHelper(manager));
            } else if (gravity == Gravity.START) {
                snapView = findStartView(manager, getHorizontalHelper(manager));
            } else if (gravity == Gravity.END) {
                snapView = findEndView(manager, getHorizontalHelper(manager));
            }
        }
        return snapView;
    }

    private View findStartView(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        if (manager instanceof LinearLayoutManager) {
            int firstChild = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();

            if (firstChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = manager.findViewByPosition(firstChild);
            // This is the share of the first child still on screen, its decorated end over its
            // full size. A 200 px item ending at 120 px gives 0.6 and is kept, while one ending at
            // 80 px gives 0.4 and the next item is chosen.
            float visibleRatio = (float) helper.getDecoratedEnd(child) / helper.getDecoratedMeasurement(child);
            // True when the final adapter item is fully visible, so the list is at its end and
            // cannot scroll further.
            boolean isLast = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition() == manager.getItemCount() - 1;
            if (visibleRatio > 0.5f && !isLast) {
                return child;
            } else if (lastItemSnap && isLast) {
                return child;
            } else if (isLast) return null;
            else {
                // Most of the first child is hidden, so the following item, which sits nearer the
                // start edge, is snapped instead.
                return manager.findViewByPosition(firstChild + 1);
            }
        }
        return null;
    }

    private View findEndView(RecyclerView.LayoutManager manager, OrientationHelper helper) {
        if (manager instanceof LinearLayoutManager) {
            int lastChild = ((LinearLayoutManager) manager).findLastVisibleItemPosition();

            if (lastChild == RecyclerView.NO_POSITION) {
                return null;
            }
            View child = manager.findViewByPosition(lastChild);
            // This is the share of the last child on screen, measured from its start to the end of
            // the total space and divided by its size. With 1000 px of space, a 200 px item
            // starting at 850 gives 0.75 and is kept, while one starting at 950 gives 0.25 and the
            // item before it is chosen.
            float visibleRatio = (float) (helper.getTotalSpace() - helper.getDecoratedStart(child)) / helper.getDecoratedMeasurement(child);
            // True when item 0 is fully visible, that is when the list is at its very beginning.
            boolean isFirst = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition() == 0;
            if (visibleRatio > 0.5f && !isFirst) {
                return child;
            } else if (lastItemSnap && isFirst) {
                return child;
            } else if (isFirst) return null;
            else {
                return manager.findViewByPosition(lastChild - 1);
            }
        }
        return null;
    }

    private int distanceToStart(View targetView, OrientationHelper helper, boolean blockLastItem) {
        // The result is positive when the target starts past the padded start edge, so the list
        // scrolls forward by that many pixels. For example, a start of 130 with padding 16 gives
        // 114.
        return helper.getDecoratedStart(targetView) - helper.getStartAfterPadding();
    }

    private int distanceToEnd(View targetView, OrientationHelper helper, boolean blockLastItem) {
        // The result is negative when the target ends before the padded end edge, which scrolls
        // the list back until its end is flush with that edge.
        return helper.getDecoratedEnd(targetView) - helper.getEndAfterPadding();
    }

    private int getSnappedPosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        int pos = RecyclerView.NO_POSITION;
        if (manager instanceof LinearLayoutManager) {
            if (gravity == Gravity.START || gravity == Gravity.TOP) {
                pos = ((LinearLayoutManager) manager).findFirstCompletelyVisibleItemPosition();
            } else if (gravity == Gravity.END || gravity == Gravity.BOTTOM) {
                pos = ((LinearLayoutManager) manager).findLastCompletelyVisibleItemPosition();
            }
        }
        return pos;
    }

    @NonNull
    private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
        // The helper is created from the manager passed on the first call and reused after that.
        if (vertical == null) {
            vertical = OrientationHelper.createVerticalHelper(layoutManager);
        }
        return vertical;
    }

    @NonNull
    private OrientationHelper getHorizontalHelper(RecyclerView.LayoutManager layoutManager) {
        if (horizontal == null) {
            horizontal = OrientationHelper.createHorizontalHelper(layoutManager);
        }
        return horizontal;
    }
}
