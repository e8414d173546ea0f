/*
 * Wraps a list adapter so it can show one extra loading row after the data and ask for more data
 * when scrolling stops at the end. The constructor builds a LoadMore scroll listener, which is
 * added to the RecyclerView on attach and removed on detach. setLoadMoreEnabled switches the
 * footer row and that listener together, and subclasses handle data rows only.
 */
package com.DradaZa.Free4KSuperHD.support.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.support.adapter.helper.LoadMore;
import com.DradaZa.Free4KSuperHD.support.adapter.holder.Holder;

import java.util.List;

public abstract class LoadMoreAdapter<T> extends Adapter<T> {

    private LoadMore loadMore;
    private boolean loadMoreEnabled;

    public LoadMoreAdapter(List<T> items, LoadMore.OnLoadListener listener) {
        super(items);
        this.loadMore = new LoadMore(listener);
        // The footer starts off, so the scroll listener does too.
        this.loadMore.setCanLoad(false);
    }

    /**
     * Keeps the footer count and the listener's flag in step, so the item count changes by one
     * when this flips.
     */
    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
        loadMore.setCanLoad(enabled);
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(loadMore);
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(loadMore);
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // View type -1 marks the footer and gets the loading layout in a plain Holder; every other
        // type is built by the subclass.
        return viewType == -1
                ? new Holder(inflater.inflate(R.layout.holder_loading, parent, false))
                : onCreateHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        // The footer has nothing to bind, so subclasses only get positions below the data size.
        if (holder.getItemViewType() == -1) return;
        onBindHolder(holder, position);
    }

    @Override
    public int getItemViewType(int position) {
        // Only the footer position, which equals the data size, reports -1. With 10 items,
        // position 10 is the footer.
        return position >= getItems().size() ? -1 : getItemType(position);
    }

    @Override
    public int getItemCount() {
        return loadMoreEnabled ? getItems().size() + 1 : getItems().size();
    }

    protected abstract void onBindHolder(@NonNull Holder holder, int position);

    protected abstract int getItemType(int position);
}
