/*
 * Base for the list adapters. It owns the item list and reports its size to RecyclerView, and
 * subclasses create holders through onCreateHolder with an inflater already prepared.
 */
package com.DradaZa.Free4KSuperHD.support.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.DradaZa.Free4KSuperHD.support.adapter.holder.Holder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a mutable copy of its items, so callers may add to or remove from
 * getItems() directly.
 */
public abstract class Adapter<T> extends RecyclerView.Adapter<Holder> {

    private final List<T> items;

    public Adapter(List<T> items) {
        // Copying lets callers pass an immutable list such as Collections.emptyList and still add
        // items later.
        this.items = new ArrayList<>(items);
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items.clear();
        this.items.addAll(items);
        // Redraws every row, since no per-item change events are sent.
        notifyDataSetChanged();
    }

    public void addItems(List<T> items) {
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Drops the items once the list's view is gone.
     */
    public void release() {
        items.clear();
    }

    @Override
    @NonNull
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater comes from the parent's context, so the cells get the list's theme.
        return onCreateHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    protected abstract Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType);
}
