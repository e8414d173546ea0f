/*
 * Exercises LoadMore, Snapper and LocalClient directly, without the screens that use them. list
 * builds a resumed activity holding a fixed-size vertical RecyclerView, and layout measures and
 * lays it out on the spot, so after each scroll request the rows are in place before a helper
 * reads them. The local-table test clears the singletons first, so LocalClient.get() builds a new
 * instance for that test.
 */
package com.DradaZa.Free4KSuperHD;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.DradaZa.Free4KSuperHD.local.LocalClient;
import com.DradaZa.Free4KSuperHD.model.Wall;
import com.DradaZa.Free4KSuperHD.support.adapter.helper.LoadMore;
import com.DradaZa.Free4KSuperHD.support.adapter.helper.Snapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The rules under the lists: load-more's end detection, edge snapping and the local tables.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /** A 1000 px high vertical list of 20 rows, 100 px each. */
    private static RecyclerView list() {
        // setup runs the activity through to resumed, so it has a window that can take the list as
        // its content view.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        recycler.setLayoutManager(new LinearLayoutManager(activity));
        recycler.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int type) {
                View row = new View(parent.getContext());
                // Fixed 100 px rows in a 1000 px list mean exactly 10 rows fill the screen, and 20
                // rows leave 1000 px to scroll.
                row.setLayoutParams(new RecyclerView.LayoutParams(300, 100));
                // ViewHolder is abstract, so an empty anonymous subclass is enough to hold the
                // row.
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // Matches the size layout measures with, so both paths give the same 300x1000 bounds.
        activity.setContentView(recycler, new FrameLayout.LayoutParams(300, 1000));
        layout(recycler);
        return recycler;
    }

    private static void layout(RecyclerView recycler) {
        // Measuring exactly and laying out right away attaches the visible rows without waiting
        // for a frame to be posted.
        recycler.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 300, 1000);
    }

    @Test
    public void loadMoreFiresOnlyWhenSettledAtTheEndAndAllowed() {
        RecyclerView recycler = list();
        int[] loads = {0};
        LoadMore loadMore = new LoadMore(() -> loads[0]++);
        // At the top with rows still below, an idle state must not load.
        loadMore.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads[0]);

        // scrollToPosition only records the request; the layout call that follows moves row 19
        // onto the screen, at the bottom.
        recycler.scrollToPosition(19);
        layout(recycler);
        // Even at the end, a drag is not a settled state, so nothing loads until IDLE arrives.
        loadMore.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_DRAGGING);
        assertEquals(0, loads[0]);
        loadMore.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
        // With loading turned off, the same settled-at-the-end state loads nothing.
        loadMore.setCanLoad(false);
        loadMore.onScrollStateChanged(recycler, RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads[0]);
    }

    @Test
    public void snapperSnapsTheMostlyVisibleEdgeRowAndRejectsOtherGravities() {
        RecyclerView recycler = list();
        Snapper snapper = new Snapper(Gravity.TOP);
        RecyclerView.LayoutManager manager = recycler.getLayoutManager();
        // scrollBy lays out at once: row 0 now spans -130..-30, fully off screen, and row 1 is the
        // first row with any part showing.
        recycler.scrollBy(0, 130);
        // Row 1 spans -30..70: 70 % shows, so it snaps back 30 px to the top.
        View row = snapper.findSnapView(manager);
        assertSame(manager.findViewByPosition(1), row);
        // The result is {dx, dy}; dx stays 0 on a vertical list, and a negative dy scrolls back
        // towards the start.
        assertArrayEquals(new int[] {0, -30}, snapper.calculateDistanceToFinalSnap(manager, row));
        // 160 px scrolled in all: row 1 spans -60..40 and row 2 spans 40..140.
        recycler.scrollBy(0, 30);
        // Row 1 now shows 40 %, so row 2 moves up by 40 px.
        row = snapper.findSnapView(manager);
        assertSame(manager.findViewByPosition(2), row);
        assertArrayEquals(new int[] {0, 40}, snapper.calculateDistanceToFinalSnap(manager, row));

        try {
            // The constructor rejects CENTER with IllegalArgumentException; reaching fail() means
            // it accepted it.
            new Snapper(Gravity.CENTER);
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void localTablesKeepEachWallOnceNewestFirst() {
        // Clearing the singleton makes LocalClient.get() build a new instance against this test's
        // Application.
        Api.resetApp();
        Wall first = new Wall("1", "One", "t1", "i1");
        Wall second = new Wall("2", "Two", "t2", "i2");
        LocalClient.get().update("History", first);
        LocalClient.get().update("History", second);
        // Adding a wall already in the table moves it to the front instead of duplicating it:
        // adding 1, 2, 1 reads back as [1, 2].
        LocalClient.get().update("History", first);
        List<Wall> items = LocalClient.get().getItems("History");
        assertEquals(2, items.size());
        assertEquals("1", items.get(0).getId());
        assertEquals("2", items.get(1).getId());
        // Favorite is a separate table, so filling History adds nothing to it.
        assertFalse(LocalClient.get().exist("Favorite", first));
    }
}
