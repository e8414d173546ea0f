/*
 * Searches walls by a typed query and pages the results into a grid. Submitting a new query of
 * three or more characters restarts at page 1, and LoadMore requests the following pages. Only one
 * Retrofit call runs at a time, and callbacks from any other call are ignored. The ViewFlipper
 * shows child 0 while loading, 1 for results, 2 when page one is empty and 3 when page one fails.
 */
package com.DradaZa.Free4KSuperHD.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.OnClick;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.network.RestClient;
import com.DradaZa.Free4KSuperHD.support.adapter.helper.LoadMore;
import com.DradaZa.Free4KSuperHD.support.theme.Theme;
import com.DradaZa.Free4KSuperHD.support.util.TintUtil;
import com.DradaZa.Free4KSuperHD.ui.adapter.WallAdapter;
import com.DradaZa.Free4KSuperHD.ui.base.BaseActivityAd;

import java.util.List;

import retrofit2.Call;
import retrofit2.HttpException;
import retrofit2.Response;

public class SearchActivity extends BaseActivityAd implements SwipeRefreshLayout.OnRefreshListener,
        LoadMore.OnLoadListener, retrofit2.Callback<List<Wall>> {

    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.swipe)
    SwipeRefreshLayout swipe;
    @BindView(R.id.pager)
    ViewFlipper pager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    private WallAdapter adapter;
    /**
     * The single request in flight, or null when idle. It both blocks overlapping loads and marks
     * stale callbacks.
     */
    private Call<List<Wall>> call;
    private String query;
    /**
     * The next page to request. It is reset to 1 on refresh and advanced only by a non-empty
     * successful response.
     */
    private int page;

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstance) {
        super.onCreate(savedInstance);
        setSupportActionBar(toolbar);
        setTitle(R.string.action_search);
        toolbar.setNavigationOnClickListener(v -> supportFinishAfterTransition());
        swipe.setColorSchemeColors(Theme.accentColor(this));
        swipe.setOnRefreshListener(this);
        // Starts on the results child, which is empty until a query is submitted.
        pager.setDisplayedChild(1);

        adapter = new WallAdapter(this);
        recycler.setAdapter(adapter);

        GridLayoutManager manager = (GridLayoutManager) recycler.getLayoutManager();
        // Full-span items take every column and other items take one cell.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.isFullSpan(position) ? manager.getSpanCount() : 1;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search, menu);
        // The search field is the first menu item's action view, expanded at once so typing can
        // begin immediately.
        SearchView search = (SearchView) menu.getItem(0).getActionView();
        search.onActionViewExpanded();
        search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // For example, "ab" is ignored as too short, and submitting "cats" twice refreshes
                // only once; true consumes the submit.
                if (s.length() >= 3 && !s.equals(query)) {
                    query = s;
                    search.clearFocus();
                    onRefresh();
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
        TintUtil.tint(search);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Also bound to the retry button. Cancelling and nulling the call makes its late callbacks
     * fail the identity check. The swipe spinner is stopped because the flipper's loading child
     * shows progress instead.
     */
    @OnClick(R.id.action)
    @Override
    public void onRefresh() {
        if (call != null) {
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
        // Uses the current query and page. The first argument is always "search".
        call = RestClient.get().getSearch("search", query, page);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<Wall>> call, Response<List<Wall>> response) {
        // Ignores callbacks from a cancelled or replaced call.
        if (call != this.call) {
            return;
        }
        // An unsuccessful HTTP response counts as a failure.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        // Cleared before the views are updated, so the next onLoad can start a request.
        this.call = null;
        if (!isFinishing()) {
            if (response.isSuccessful()) {
                if (response.body() != null && !response.body().isEmpty()) {
                    // More loading stays on only if this page had over 10 items; for example, 24
                    // keeps it on and 8 turns it off.
                    adapter.setLoadMoreEnabled(response.body().size() > 10);
                    if (page == 1) {
                        pager.setDisplayedChild(1);
                        adapter.setItems(response.body());
                    } else {
                        adapter.addItems(response.body());
                    }
                    page++;
                } else {
                    // An empty later page stops further loading, while an empty first page shows
                    // child 2.
                    if (page > 1) {
                        adapter.setLoadMoreEnabled(false);
                        adapter.notifyItemChanged(adapter.getItemCount());
                    } else {
                        pager.setDisplayedChild(2);
                    }
                }
            }
        }
    }

    @Override
    public void onFailure(Call<List<Wall>> call, Throwable t) {
        if (call != this.call) {
            return;
        }
        this.call = null;
        if (!isFinishing()) {
            // A failed later page keeps the items already shown and only stops loading; a failed
            // first page shows child 3.
            if (page > 1) {
                adapter.setLoadMoreEnabled(false);
                adapter.notifyItemChanged(adapter.getItemCount());
            } else {
                pager.setDisplayedChild(3);
            }
        }
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        GridLayoutManager manager = (GridLayoutManager) recycler.getLayoutManager();
        // The column count is read again from resources after rotation, and every item is rebound.
        manager.setSpanCount(getResources().getInteger(R.integer.mediaSpanCount3));
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the pending call so no callback arrives after destruction.
        adapter.release();
        if (call != null) {
            call.cancel();
            call = null;
        }
    }
}
