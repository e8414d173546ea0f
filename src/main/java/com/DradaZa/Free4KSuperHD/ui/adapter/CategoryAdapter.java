/*
 * Shows categories as cells whose thumbnails Glide loads through a RequestManager tied to the
 * RecyclerView's context. Each holder gets its click listener once, when it is created, and looks
 * up its current position on every tap. That keeps the listener correct as cells are reused or the
 * list changes. Recycled cells have any pending image load cleared.
 */
package com.DradaZa.Free4KSuperHD.ui.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.model.Category;
import com.DradaZa.Free4KSuperHD.support.adapter.Adapter;
import com.DradaZa.Free4KSuperHD.support.adapter.holder.Holder;
import com.DradaZa.Free4KSuperHD.util.Click;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;

/**
 * Grid of categories, each a thumbnail with its title. A tap opens the store page of the app that
 * the category's link names.
 */
public class CategoryAdapter extends Adapter<Category>
{

    private RequestManager request;

    public CategoryAdapter()
    {
        super(Collections.emptyList());
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        // RecyclerView calls this when the adapter is set, before any binding, so request exists
        // by the time onBindViewHolder uses it.
        request = Glide.with(recyclerView.getContext());
    }

    @Override
    protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType)
    {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.holder_category, parent, false));

        holder.itemView.setOnClickListener(view ->
        {
            int position = holder.getAdapterPosition();
            // A row being removed has no adapter position any more; its tap is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            // getItems() is read at tap time, so the tap uses the current list even after
            // setItems.
            Category category = getItems().get(position);
            Click.toPlayStore(view.getContext(), category.getLink());
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;

        final Category category = getItems().get(position);

        viewHolder.title.setText(category.getTitle());
        request.load(category.getThumb())
               .diskCacheStrategy(DiskCacheStrategy.SOURCE)
               .into(viewHolder.image);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder)
    {
        // Cancels any load still running for this cell, so an old thumbnail cannot land in it
        // after reuse.
        Glide.clear(((ViewHolder) holder).image);
    }

    public static class ViewHolder extends Holder
    {
        /**
         * Package-private so the binding class can assign these fields.
         */
        @BindView(R.id.image) ImageView image;
        @BindView(R.id.title) TextView  title;

        ViewHolder(View view)
        {
            super(view);
        }
    }
}
