/*
 * Lists walls saved in a local table chosen from the toolbar menu, with a clear action and
 * per-item delete. Choosing a table item sets table, updates the title and passes LocalClient's
 * items to onResponse. onResponse shows content or the empty page, and enables the clear item only
 * when there is something to clear. Clicking an item deletes it from storage and from the list.
 * Hiding the fragment or clearing the table empties the list and returns to the empty page.
 */
package com.DradaZa.Free4KSuperHD.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ViewFlipper;

import butterknife.BindView;

import com.DradaZa.Free4KSuperHD.R;
import com.DradaZa.Free4KSuperHD.local.LocalClient;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.support.listener.OnClickListener;
import com.DradaZa.Free4KSuperHD.support.listener.OnResponseListener;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivityNavigation;
import com.DradaZa.Free4KSuperHD.ui.adapter.LocalAdapter;
import com.DradaZa.Free4KSuperHD.ui.base.BaseFragment;

import java.util.List;

public class FragmentLocal extends BaseFragment
        implements OnResponseListener<List<Wall>>, OnClickListener<LocalAdapter.ViewHolder> {

    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.pager) ViewFlipper pager;
    @BindView(R.id.recycler) RecyclerView recycler;
    private LocalAdapter adapter;
    /**
     * Set only in onOptionsItemSelected, from the chosen menu item's condensed title. Delete and
     * clear use whichever table was last chosen.
     */
    private String table;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new LocalAdapter(this);
        recycler.setAdapter(adapter);
        toolbar.inflateMenu(R.menu.menu_local);
        toolbar.setOnMenuItemClickListener(this::onOptionsItemSelected);
        if (getActivity() instanceof MainActivityNavigation) {
            toolbar.setNavigationIcon(R.drawable.ic_menu);
            toolbar.setNavigationOnClickListener(v ->
                    ((MainActivityNavigation) getActivity()).openMenu());
        }
    }

    // Pager children: 0 no result, 1 content
    @Override
    public void onResponse(@Nullable List<Wall> items) {
        // Menu item 0 is the clear action; it is disabled whenever the list is null or empty.
        MenuItem clear = toolbar.getMenu().getItem(0);
        if (items == null || items.isEmpty()) {
            clear.setEnabled(false);
            pager.setDisplayedChild(0);
            return;
        }

        clear.setEnabled(true);
        adapter.setItems(items);
        pager.setDisplayedChild(1);
    }

    @Override
    public void onClick(LocalAdapter.ViewHolder holder) {
        int position = holder.getAdapterPosition();
        // A holder with no known adapter position, such as a row that is already being removed, is
        // ignored.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // The wall is deleted from storage before the in-memory list. Removing the last row
        // switches to the empty page and disables clear.
        LocalClient.get().delete(table, adapter.getItems().get(position));
        adapter.getItems().remove(position);
        adapter.notifyItemRemoved(position);
        if (adapter.getItems().isEmpty()) {
            toolbar.getMenu().getItem(0).setEnabled(false);
            pager.setDisplayedChild(0);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Only hiding resets the list. Showing again does nothing, so the list stays empty until a
        // table is chosen.
        if (hidden) {
            adapter.getItems().clear();
            adapter.notifyDataSetChanged();
            toolbar.getMenu().getItem(0).setEnabled(false);
            pager.setDisplayedChild(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.clear) {
            table = (String) item.getTitleCondensed();
            toolbar.setTitle(item.getTitle());
            // The scroll is reset before the new items are set, so the chosen table opens at its
            // top.
            recycler.scrollToPosition(0);
            onResponse(LocalClient.get().getItems(table));
        } else {
            LocalClient.get().clear(table);
            // After the table is cleared, the hide reset is reused to empty the list and disable
            // clear.
            onHiddenChanged(true);
        }
        return false;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter.release();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_local;
    }
}
