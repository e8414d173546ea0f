/*
 * Scroll listener that calls OnLoadListener.onLoad when scrolling comes to rest with the last
 * adapter position visible, as long as loading is allowed and a listener is set.
 */
package com.DradaZa.Free4KSuperHD.support.adapter.helper;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LoadMore extends RecyclerView.OnScrollListener {

    private boolean canLoad = true;
    private OnLoadListener listener;

    public LoadMore(OnLoadListener listener) {
        this.listener = listener;
    }

    public void setCanLoad(boolean canLoad) {
        this.canLoad = canLoad;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // Checking only on idle means one fling gives at most one call, rather than one for each
        // scroll frame.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && canLoad && listener != null) {
            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            boolean last;

            if (manager instanceof GridLayoutManager) {
                GridLayoutManager layoutManager = (GridLayoutManager) manager;
                // With 20 items, the end is reached once the last visible position is 19 or more,
                // and a footer row counts as an item.
                last = layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1;
            } else {
                LinearLayoutManager layoutManager = (LinearLayoutManager) manager;
                last = layoutManager.findLastVisibleItemPosition() >= layoutManager.getItemCount() - 1;
            }

            if (last) {
                listener.onLoad();
            }
        }
    }

    public interface OnLoadListener {
        void onLoad();
    }
}
