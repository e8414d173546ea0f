package com.DradaZa.Free4KSuperHD;

import static com.DradaZa.Free4KSuperHD.Api.until;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ViewFlipper;

import com.DradaZa.Free4KSuperHD.model.Category;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.support.adapter.Adapter;
import com.DradaZa.Free4KSuperHD.ui.activity.MainActivityNavigation;
import com.DradaZa.Free4KSuperHD.ui.activity.PreviewActivity;
import com.DradaZa.Free4KSuperHD.ui.activity.SearchActivity;
import com.DradaZa.Free4KSuperHD.ui.fragment.FragmentMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

/** The wall grid, the categories and the search, through the activities and fragments. */
@RunWith(RobolectricTestRunner.class)
public class WallsTest {

    private Api api;

    @Before
    public void setUp() throws Exception {
        api = new Api();
    }

    @After
    public void tearDown() throws Exception {
        api.server.shutdown();
    }

    /** Launches the main screen and returns the view of FragmentMain's page for the API path. */
    private static View page(String path) {
        MainActivityNavigation activity =
                Robolectric.buildActivity(MainActivityNavigation.class).setup().get();
        View[] found = new View[1];
        until(() -> {
            for (Fragment main : activity.getSupportFragmentManager().getFragments()) {
                if (!(main instanceof FragmentMain)) continue;
                for (Fragment child : main.getChildFragmentManager().getFragments()) {
                    if (path.equals(child.getArguments().getString("extra_key"))) {
                        found[0] = child.getView();
                    }
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static void shows(View root, int child) {
        until(() -> ((ViewFlipper) root.findViewById(R.id.pager)).getDisplayedChild() == child);
    }

    private static List<Object> items(View root) {
        return ((Adapter<Object>) ((RecyclerView) root.findViewById(R.id.recycler)).getAdapter())
                .getItems();
    }

    private static List<String> titles(View root) {
        List<String> titles = new ArrayList<>();
        for (Object wall : items(root)) titles.add(((Wall) wall).getTitle());
        return titles;
    }

    private static List<String> walls(String key, int count) {
        List<String> titles = new ArrayList<>();
        for (int i = 1; i <= count; i++) titles.add(key + "-" + i);
        return titles;
    }

    private static int rows(View root) {
        return ((RecyclerView) root.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    /** Scrolls to the last row and settles there twice, as two drags would, before any answer. */
    private static void scrollToEnd(View root) {
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.scrollToPosition(rows(root) - 1);
        GridLayoutManager layout = (GridLayoutManager) recycler.getLayoutManager();
        until(() -> layout.findLastVisibleItemPosition() == rows(root) - 1);
        for (int i = 0; i < 2; i++) {
            for (int state : new int[] {RecyclerView.SCROLL_STATE_DRAGGING,
                    RecyclerView.SCROLL_STATE_IDLE}) {
                ReflectionHelpers.callInstanceMethod(recycler, "setScrollState",
                        ClassParameter.from(int.class, state));
            }
        }
    }

    private static void refresh(View root) {
        SwipeRefreshLayout swipe = root.findViewById(R.id.swipe);
        ((SwipeRefreshLayout.OnRefreshListener) ReflectionHelpers.getField(swipe, "mListener"))
                .onRefresh();
    }

    private static void tap(View root, int position) {
        RecyclerView recycler = root.findViewById(R.id.recycler);
        recycler.scrollToPosition(position);
        until(() -> recycler.findViewHolderForAdapterPosition(position) != null);
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    /** Paths of the requests to the given API path since the last call, in order. */
    private List<String> requests(String prefix) throws InterruptedException {
        List<String> paths = new ArrayList<>();
        for (RecordedRequest r; (r = api.server.takeRequest(0, TimeUnit.SECONDS)) != null; ) {
            if (r.getPath().startsWith(prefix)) paths.add(r.getPath());
        }
        return paths;
    }

    @Test
    public void wallGridPagesToTheEndOpensPreviewAndRefreshes() throws Exception {
        View root = page("new");
        shows(root, 1);
        assertEquals(walls("new", 12), titles(root));
        assertEquals(13, rows(root)); // and the load-more footer

        scrollToEnd(root);
        until(() -> titles(root).size() == 24);
        scrollToEnd(root);
        until(() -> titles(root).size() == 30); // a short page ends load-more
        assertEquals(walls("new", 30), titles(root));
        assertEquals(30, rows(root));
        assertEquals(List.of("/walls/new?page=1", "/walls/new?page=2", "/walls/new?page=3"),
                requests("/walls/new"));

        tap(root, 13);
        Intent preview = shadowOf((Activity) root.getContext()).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals("new-14", ((Wall) preview.getParcelableExtra("extra_item")).getTitle());

        // A refresh starts over at page 1; an empty later page then ends load-more.
        api.walls.put("new", 24);
        refresh(root);
        shows(root, 1);
        assertEquals(walls("new", 12), titles(root));
        scrollToEnd(root);
        until(() -> titles(root).size() == 24);
        scrollToEnd(root);
        until(() -> rows(root) == 24);
        assertEquals(walls("new", 24), titles(root));
        assertEquals(List.of("/walls/new?page=1", "/walls/new?page=2", "/walls/new?page=3"),
                requests("/walls/new"));
    }

    @Test
    public void wallFirstPageEmptyOrFailedRetriesAndLaterFailureKeepsItems() {
        api.walls.put("new", 0);
        shows(page("new"), 2);

        api.fail = true;
        View root = page("new");
        shows(root, 3);
        api.fail = false;
        api.status = 500;
        refresh(root);
        shows(root, 3);
        api.status = 0;
        api.walls.put("new", 30);
        root.findViewById(R.id.action).performClick();
        shows(root, 1);
        assertEquals(walls("new", 12), titles(root));

        api.fail = true;
        scrollToEnd(root);
        until(() -> rows(root) == 12);
        assertEquals(walls("new", 12), titles(root));
        shows(root, 1);
    }

    @Test
    public void categoriesLeaveOutOwnAppOpenTheStoreAndShowEmptyOrFailed() {
        View root = page("apps");
        shows(root, 1);
        List<String> links = new ArrayList<>();
        for (Object category : items(root)) links.add(((Category) category).getLink());
        assertEquals(List.of("com.example.nature", "com.example.city"), links);
        tap(root, 1);
        Intent store = shadowOf((Activity) root.getContext()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.example.city", store.getDataString());

        api.links.remove("com.example.nature");
        api.links.remove("com.example.city");
        refresh(root);
        shows(root, 2);
        api.links.clear();
        refresh(root);
        shows(root, 2);
        api.fail = true;
        refresh(root);
        shows(root, 3);
        api.fail = false;
        api.status = 404;
        refresh(root);
        shows(root, 3);
        api.status = 0;
        api.links.add("com.example.sea");
        root.findViewById(R.id.action).performClick();
        shows(root, 1);
        assertEquals(1, rows(root));
    }

    @Test
    public void searchIgnoresShortOrRepeatedQueriesAndPagesInOrder() throws Exception {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        until(() -> true);
        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        SearchView search = (SearchView) toolbar.getMenu().getItem(0).getActionView();
        View root = activity.getWindow().getDecorView();
        ViewFlipper flipper = root.findViewById(R.id.pager);

        search.setQuery("ab", true);
        assertEquals(1, flipper.getDisplayedChild());
        api.walls.put("search/sky", 27);
        api.walls.put("search/cloud", 12);
        // A new query while the last one loads: only the new one's answer counts.
        search.setQuery("cloud", true);
        search.setQuery("sky", true);
        shows(root, 1);
        assertEquals(walls("search/sky", 12), titles(root));
        scrollToEnd(root);
        until(() -> titles(root).size() == 24);
        scrollToEnd(root);
        until(() -> rows(root) == 27);
        assertEquals(walls("search/sky", 27), titles(root));
        assertEquals(List.of("/search?query=sky&page=1", "/search?query=sky&page=2",
                "/search?query=sky&page=3"), requests("/search?query=sky"));

        search.setQuery("sky", true);
        assertEquals(1, flipper.getDisplayedChild());
        assertEquals(27, rows(root));
        search.setQuery("nothing", true);
        shows(root, 2);
        api.status = 500;
        search.setQuery("snow", true);
        shows(root, 3);
        api.status = 0;
        api.fail = true;
        search.setQuery("rain", true);
        shows(root, 3);
        // OkHttp retries a failed request on a new connection.
        assertEquals(List.of("/search?query=nothing&page=1", "/search?query=snow&page=1",
                "/search?query=rain&page=1"),
                new ArrayList<>(new LinkedHashSet<>(requests("/search"))));
    }
}
