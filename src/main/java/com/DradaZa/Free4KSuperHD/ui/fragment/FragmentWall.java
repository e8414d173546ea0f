/*
 * Shows a paged grid of walls for one path, loading more pages as the list's LoadMore helper asks.
 * onRefresh cancels any request, resets page to 1 and clears the list. onLoad starts a request
 * only when none is running. onResponse and onFailure clear the call field, then fill the grid or
 * show the empty or failed state. The call field serves both as a busy flag and as the identity
 * check that drops callbacks from cancelled requests.
 */
package com.DradaZa.Free4KSuperHD.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.network.RestClient;
import com.DradaZa.Free4KSuperHD.support.adapter.helper.LoadMore;
import com.DradaZa.Free4KSuperHD.support.theme.Theme;
import com.DradaZa.Free4KSuperHD.ui.adapter.WallAdapter;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FragmentWall extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, LoadMore.OnLoadListener, Callback<List<Wall>> {

    @BindView(R.id.pager) ViewFlipper pager;
    @BindView(R.id.swipe) SwipeRefreshLayout swipe;
    @BindView(R.id.recycler) RecyclerView recycler;
    private WallAdapter adapter;
    /**
     * Non-null only while a request is pending. It is the guard in onLoad and the match test in
     * both callbacks.
     */
    private Call<List<Wall>> call;
    private String path;
    /**
     * Next page to request: onRefresh sets it to 1, and each non-empty successful response raises
     * it by one.
     */
    private int page;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        adapter = new WallAdapter(this);
        recycler.setAdapter(adapter);
        swipe.setColorSchemeColors(Theme.accentColor(getActivity()));
        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
        layout.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Rows the adapter marks as full span take every column of the grid; all other
                // rows take one.
                return adapter.isFullSpan(position) ? layout.getSpanCount() : 1;
            }
        });

        path = getArguments().getString("extra_key");
        // The delay is position times 500 ms from FragmentMain, so the page at position 1 starts
        // loading after 500 ms.
        pager.postDelayed(this::onRefresh, getArguments().getLong("extra_item"));
    }

    // Pager children: 0 loading, 1 content, 2 no result, 3 failed
    @OnClick(R.id.action)
    @Override
    public void onRefresh() {
        if (call != null) {
            // Cancelling and nulling first lets onLoad start afresh and makes the old call's
            // callbacks fail the identity check.
            call.cancel();
            call = null;
        }
        page = 1;
        pager.setDisplayedChild(0);
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
        onLoad();
    }

    @Override
    public void onLoad() {
        // LoadMore calls again on every idle at the bottom; a load already running is kept.
        if (call != null) {
            return;
        }
        call = RestClient.get().getWalls(path, page);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<Wall>> call, Response<List<Wall>> response) {
        // Responses from a call that is no longer current, such as one cancelled by onRefresh, are
        // dropped.
        if (call != this.call) {
            return;
        }
        // An unsuccessful HTTP response counts as a failure.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        // The call is cleared before the safety check, so a later onLoad can start even when this
        // response is discarded.
        this.call = null;
        if (!isFragmentSafe()) {
            return;
        }

        if (response.body() == null || response.body().isEmpty()) {
            // An empty page after the first ends paging: load-more is turned off and the row at
            // getItemCount is refreshed. An empty first page shows the no-result page.
            if (page > 1) {
                adapter.setLoadMoreEnabled(false);
                adapter.notifyItemChanged(adapter.getItemCount());
            } else {
                pager.setDisplayedChild(2);
            }
            return;
        }

        // Paging continues only when more than 10 walls arrived: 11 keeps load-more on, while 10
        // or fewer turns it off.
        adapter.setLoadMoreEnabled(response.body().size() > 10);
        // The first page replaces the items and shows the content page; later pages are appended.
        if (page == 1) {
            pager.setDisplayedChild(1);
            adapter.setItems(response.body());
        } else {
            adapter.addItems(response.body());
        }
        page++;
    }

    @Override
    public void onFailure(Call<List<Wall>> call, Throwable t) {
        if (call != this.call) {
            return;
        }
        this.call = null;
        if (!isFragmentSafe()) {
            return;
        }
        // A failed later page only stops paging and keeps the walls already shown; a failed first
        // page shows the failed page.
        if (page > 1) {
            adapter.setLoadMoreEnabled(false);
            adapter.notifyItemChanged(adapter.getItemCount());
        } else {
            pager.setDisplayedChild(3);
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
        // The span count is reread from the mediaSpanCount3 resource, then every row is notified
        // so full-span rows and cells lay out again.
        layout.setSpanCount(
                getResources().getInteger(R.integer.mediaSpanCount3));
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public void onDestroyView() {
        adapter.release();
        // Nulling after cancel makes the cancelled call's onFailure fail the identity check, so it
        // does nothing.
        if (call != null) {
            call.cancel();
            call = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_wall_item;
    }
}
