/*
 * Lists Wall items as thumbnail rows, starting from an empty list. A row's close view reports its
 * holder to the listener given at construction. A tap on the row itself opens PreviewActivity with
 * that Wall under "extra_item" and then asks App for an interstitial ad. Thumbnails load through a
 * Glide RequestManager taken when the adapter is attached to a RecyclerView, so binding relies on
 * that attach having happened first; recycling a row cancels its pending load.
 */
package com.DradaZa.Free4KSuperHD.ui.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.App;
import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.support.adapter.Adapter;
import com.DradaZa.Free4KSuperHD.support.adapter.holder.Holder;
import com.DradaZa.Free4KSuperHD.support.listener.OnClickListener;
import com.DradaZa.Free4KSuperHD.ui.activity.PreviewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;

public class LocalAdapter extends Adapter<Wall>
{

    private       RequestManager       request;
    private final OnClickListener<ViewHolder> listener;

    public LocalAdapter(@NonNull OnClickListener<ViewHolder> listener)
    {
        super(Collections.emptyList());
        this.listener = listener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        request = Glide.with(recyclerView.getContext());
    }

    @Override
    protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int viewType)
    {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.holder_wall_local, parent, false));

        // The holder is passed rather than a position, so the current position can be read from it
        // when the tap is handled.
        holder.close.setOnClickListener(view -> listener.onClick(holder));
        holder.itemView.setOnClickListener(view ->
        {
            int position = holder.getAdapterPosition();
            // A row being removed has no adapter position any more; its tap is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            // The position is read at tap time, not captured when the holder was made, so it still
            // matches the item after inserts or removals.
            Wall wall = getItems().get(position);

            Intent intent = new Intent(view.getContext(), PreviewActivity.class);
            intent.putExtra("extra_item", wall);

            view.getContext().startActivity(intent);
            App.getInstance().requestInterstitialAd();
        });

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;

        final Wall wall = getItems().get(position);

        // request stays null until onAttachedToRecyclerView runs. DiskCacheStrategy.SOURCE caches
        // the downloaded source data rather than resized results.
        request.load(wall.getThumb())
               .diskCacheStrategy(DiskCacheStrategy.SOURCE)
               .into(viewHolder.image);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder)
    {
        // Cancels the load for the recycled image, so a late result does not land in a view that
        // now shows another Wall.
        Glide.clear(((ViewHolder) holder).image);
    }

    public static class ViewHolder extends Holder
    {
        @BindView(R.id.image) ImageView image;
        @BindView(R.id.close) View      close;

        ViewHolder(View view)
        {
            super(view);
        }
    }
}
