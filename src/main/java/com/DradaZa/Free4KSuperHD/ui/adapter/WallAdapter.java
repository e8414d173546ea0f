/*
 * Shows Wall thumbnails on top of LoadMoreAdapter, which takes the load listener and starts with
 * an empty list. Every data row uses the holder_wall layout, whose id also serves as the view
 * type, and the root view of that layout is the ImageView that receives the thumbnail. A tap opens
 * PreviewActivity with the tapped Wall under "extra_item" and then asks App for an interstitial
 * ad. Glide's RequestManager is set when the adapter is attached to a RecyclerView, and binding
 * relies on that.
 */
package com.DradaZa.Free4KSuperHD.ui.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.DradaZa.Free4KSuperHD.App;
import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.support.adapter.LoadMoreAdapter;
import com.DradaZa.Free4KSuperHD.support.adapter.helper.LoadMore;
import com.DradaZa.Free4KSuperHD.support.adapter.holder.Holder;
import com.DradaZa.Free4KSuperHD.ui.activity.PreviewActivity;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Collections;

public class WallAdapter extends LoadMoreAdapter<Wall>
{

    private RequestManager request;

    public WallAdapter(LoadMore.OnLoadListener listener)
    {
        super(Collections.emptyList(), listener);
    }

    /**
     * Lets a grid give helper rows the full width. For example, a view type of -1 spans the row,
     * while the layout id that data rows use does not.
     */
    public boolean isFullSpan(int position)
    {
        // Negative view types are the load-more helper rows
        return getItemViewType(position) <= -1;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView)
    {
        super.onAttachedToRecyclerView(recyclerView);
        request = Glide.with(recyclerView.getContext());
    }

    @Override
    protected Holder onCreateHolder(LayoutInflater inflater, ViewGroup parent, int layoutRes)
    {
        // layoutRes is the view type from getItemType, so for data rows this inflates holder_wall.
        Holder holder = new Holder(inflater.inflate(layoutRes, parent, false));

        holder.itemView.setOnClickListener(view ->
        {
            int position = holder.getAdapterPosition();
            // A row being removed has no adapter position any more; its tap is ignored.
            if (position == RecyclerView.NO_POSITION) return;
            Wall wall = getItems().get(position);

            Intent intent = new Intent(view.getContext(), PreviewActivity.class);
            intent.putExtra("extra_item", wall);

            view.getContext().startActivity(intent);
            App.getInstance().requestInterstitialAd();
        });

        return holder;
    }

    @Override
    protected void onBindHolder(@NonNull Holder holder, int position)
    {
        // The layout's root view must be an ImageView, or this cast fails.
        ImageView image = (ImageView) holder.itemView;

        final Wall wall = getItems().get(position);

        request.load(wall.getThumb())
               .diskCacheStrategy(DiskCacheStrategy.SOURCE)
               .into(image);
    }

    @Override
    public void onViewRecycled(@NonNull Holder holder)
    {
        // Cancels any pending load on the recycled row's image.
        Glide.clear(holder.itemView);
    }

    @Override
    protected int getItemType(int position)
    {
        return R.layout.holder_wall;
    }
}
