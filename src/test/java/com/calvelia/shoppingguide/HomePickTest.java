/*
 * Exercises the home tab's pick list: it fills with 10 goods from the server, appends a next page
 * of 4 when scrolled to the end, updates the floating counter and background swap, and returns to
 * the top on the float button. Pull to refresh keeps the list on failure, replaces it with the
 * first page on success, and ends on its own list even when a second activity lives.
 * startWithPickList builds an activity and waits until the first child fragment of the home tab
 * holds 10 items.
 */
package com.calvelia.shoppingguide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.calvelia.shoppingguide.page.index.home.HomePickNewFragment;
import com.calvelia.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.dataoke.shoppingguide.app321783.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomePickTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private IndexActivity activity;

    private HomePickNewFragment startWithPickList() throws Exception {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final IndexHomeNewFragment home = (IndexHomeNewFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_home");
        // The size check comes first so that pick(home) never runs on an empty fragment list,
        // where get(0) would throw.
        ApiServerRule.waitFor(() -> home.getChildFragmentManager().getFragments().size() > 0
                && count(pick(home)) == 10);
        return pick(home);
    }

    private static HomePickNewFragment pick(IndexHomeNewFragment home) {
        return (HomePickNewFragment) home.getChildFragmentManager().getFragments().get(0);
    }

    private static int count(HomePickNewFragment pick) {
        RecyclerView.Adapter adapter = pick.getNewsArrivalRecycler().getAdapter();
        // Returns 0 while the recycler has no adapter yet, so the wait condition can poll before
        // the list is set up.
        return adapter == null ? 0 : adapter.getItemCount();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void pickListFillsFromServerAppendsNextPageAndCountsInFloat() throws Exception {
        final HomePickNewFragment pick = startWithPickList();
        RecyclerView recycler = pick.getNewsArrivalRecycler();
        View first = recycler.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("碎花连衣裙", ((TextView) first.findViewById(R.id.tv_home_pick_goods_title)).getText().toString());
        assertEquals("¥59.9", ((TextView) first.findViewById(R.id.tv_home_pick_goods_price)).getText().toString());
        assertEquals(View.VISIBLE, IndexHomeNewFragment.getBannerBackground().getVisibility());
        assertEquals(View.GONE, IndexHomeNewFragment.getNorBackground().getVisibility());

        // Scrolling to the last of the 10 items asks for the next page; once it arrives the list
        // holds 10 + 4 = 14.
        recycler.scrollToPosition(9);
        ApiServerRule.waitFor(() -> count(pick) == 14);
        ShadowLooper.idleMainLooper();
        assertEquals("14", text(R.id.tv_float_btn_num_total));
        // The current-position counter depends on which rows count as visible in this layout, so
        // only a range from 10 to 14 is asserted.
        int seen = Integer.parseInt(text(R.id.tv_float_btn_num_current));
        assertTrue(seen >= 10 && seen <= 14);
        assertEquals(View.VISIBLE, IndexHomeNewFragment.getFloatBtnBase().getVisibility());
        assertEquals(View.GONE, IndexHomeNewFragment.getBannerBackground().getVisibility());
        assertEquals(View.VISIBLE, IndexHomeNewFragment.getNorBackground().getVisibility());
        assertEquals(View.VISIBLE, pick.getTabBar().getVisibility());

        IndexHomeNewFragment.getFloatToTopBase().performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, IndexHomeNewFragment.getBannerBackground().getVisibility());
        assertEquals(View.GONE, IndexHomeNewFragment.getFloatBtnBase().getVisibility());
    }

    @Test
    public void pullToRefreshEndsOnErrorAndReplacesListWithFirstPage() throws Exception {
        final HomePickNewFragment pick = startWithPickList();
        final SwipeToLoadLayout refresh = pick.getRefreshLayout();
        pick.getNewsArrivalRecycler().scrollToPosition(9);
        ApiServerRule.waitFor(() -> count(pick) == 14);

        api.stopServer();
        // With the server stopped the refresh fails, yet the indicator must stop and the 14 loaded
        // items stay.
        refresh.setRefreshing(true);
        ApiServerRule.waitFor(() -> !refresh.isRefreshing());
        assertEquals(14, count(pick));

        api.restartServer();
        refresh.setRefreshing(true);
        final IndexHomeNewFragment home = (IndexHomeNewFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_home");
        // Waiting both for refreshing to end and for the home error layout to be GONE makes sure
        // the successful reload was applied; the list then holds only the first page of 10, in the
        // same fragment instance.
        ApiServerRule.waitFor(() -> !refresh.isRefreshing() && home.getNetErrorBase().getVisibility() == View.GONE);
        assertEquals(10, count(pick));
        assertSame(pick, pick(home));
    }

    @Test
    public void pullToRefreshEndsOnItsOwnPickListWhileAnotherOneLives() throws Exception {
        final HomePickNewFragment first = startWithPickList();
        // A second activity builds its own home tab and pick list; refreshing the first one's
        // layout must still end that layout's refresh.
        startWithPickList();
        final SwipeToLoadLayout refresh = first.getRefreshLayout();
        refresh.setRefreshing(true);
        ApiServerRule.waitFor(() -> !refresh.isRefreshing());
        assertEquals(10, count(first));
    }
}
