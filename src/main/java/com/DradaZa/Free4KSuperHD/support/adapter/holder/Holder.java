/*
 * Base view holder that uses ButterKnife to fill a subclass's annotated view fields from the item
 * view.
 */
package com.DradaZa.Free4KSuperHD.support.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

public class Holder extends RecyclerView.ViewHolder {
    public Holder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }
}
