/*
 * Shows a grid of categories fetched over the network, switching a ViewFlipper between loading,
 * content, no-result and failed pages. onActivityCreated reads the path argument and schedules
 * onRefresh after the delay given in the arguments. onRefresh clears the list, shows the loading
 * page and calls onLoad, which replaces any running call with a new one. That call's result
 * arrives in onResponse or onFailure. The call field is shared by these methods and by
 * onDestroyView, which cancels it.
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
import com.DradaZa.Free4KSuperHD.model.Category;
import com.DradaZa.Free4KSuperHD.network.RestClient;
import com.DradaZa.Free4KSuperHD.support.adapter.helper.LoadMore;
import com.DradaZa.Free4KSuperHD.support.theme.Theme;
import com.DradaZa.Free4KSuperHD.ui.adapter.CategoryAdapter;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class FragmentCategory extends BaseFragment
        implements SwipeRefreshLayout.OnRefreshListener, LoadMore.OnLoadListener, Callback<List<Category>> {

    @BindView(R.id.pager) ViewFlipper pager;
    @BindView(R.id.swipe) SwipeRefreshLayout swipe;
    @BindView(R.id.recycler) RecyclerView recycler;
    private CategoryAdapter adapter;
    /**
     * The request in flight or last sent. onLoad cancels it before replacing it, so at most one
     * category request runs at a time.
     */
    private Call<List<Category>> call;
    private String path;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        adapter = new CategoryAdapter();
        recycler.setAdapter(adapter);
        // The pull-to-refresh spinner takes the theme's accent color, and this fragment is the
        // refresh listener, so a swipe reruns onRefresh.
        swipe.setColorSchemeColors(Theme.accentColor(getActivity()));
        swipe.setOnRefreshListener(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        path = getArguments().getString("extra_key");
        // The delay is the "extra_item" argument in milliseconds. FragmentMain sets it to position
        // times 500, so at position 0 the load starts at once.
        pager.postDelayed(this::onRefresh, getArguments().getLong("extra_item"));
    }

    // Pager children: 0 loading, 1 content, 2 no result, 3 failed
    @OnClick(R.id.action)
    @Override
    public void onRefresh() {
        pager.setDisplayedChild(0);
        // Old items are cleared and the adapter notified before loading, so stale categories never
        // sit beside new ones.
        adapter.getItems().clear();
        adapter.notifyDataSetChanged();
        if (swipe != null) {
            swipe.setRefreshing(false);
        }
        onLoad();
    }

    @Override
    public void onLoad() {
        if (call != null) {
            call.cancel();
        }
        // Requests categories for the fixed folder string and the path taken from the arguments.
        call = RestClient.get().getCategories("YOUR_FOLDER_ID", path);
        call.enqueue(this);
    }

    @Override
    public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
        // An unsuccessful HTTP response counts as a failure. Callbacks that arrive when the
        // fragment is not safe to touch are dropped.
        if (!response.isSuccessful()) {
            onFailure(call, new HttpException(response));
            return;
        }
        if (!isFragmentSafe()) {
            return;
        }

        if (response.body() == null || response.body().isEmpty()) {
            pager.setDisplayedChild(2);
            return;
        }

        for (Category category : response.body()) {
            // Entries whose link equals exactly this string are left out of the list.
            if (!"com.DradaZa4KSuperHD.D4Wallpapers".equals(category.getLink())) {
                adapter.getItems().add(category);
            }
        }
        // Example: a body of three categories that all match the filtered link leaves the list
        // empty, so child 2 is shown; one kept category shows child 1.
        pager.setDisplayedChild(
                adapter.getItems().isEmpty() ? 2 : 1);
    }

    @Override
    public void onFailure(Call<List<Category>> call, Throwable t) {
        // A call cancelled for a newer one reports here too, and is ignored.
        if (call != this.call || !isFragmentSafe()) {
            return;
        }
        pager.setDisplayedChild(3);
    }

    @Override
    public void onOrientationChanged(boolean isLandscape) {
        // The span count is reread from the mediaSpanCount1 resource on each orientation change,
        // then every row is notified so it lays out with the new count.
        GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
        layout.setSpanCount(
                getResources().getInteger(R.integer.mediaSpanCount1));
        adapter.notifyItemRangeChanged(0, adapter.getItemCount());
    }

    @Override
    public void onDestroyView() {
        // After cancel, call is set to null, so Retrofit's onFailure for the cancelled call no
        // longer matches this.call and is ignored.
        adapter.release();
        if (call != null) {
            call.cancel();
            call = null;
        }
        super.onDestroyView();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_category;
    }
}
