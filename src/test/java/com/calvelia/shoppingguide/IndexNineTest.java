/*
 * Exercises the nine tab and its gather list: the navigation row, category tabs and first page of
 * goods come from the server, a navigation entry opens a gather list with its title and tag, pull
 * to refresh ends on its own tab even with a second activity alive, push intents open their URL,
 * and a stopped server shows the error layout with a settings link and reload. The gather test
 * builds NineGatherGoodsListActivity directly from its own intent extras. openNineTab clicks the
 * tab button and returns the fragment found under "tab_nine".
 */
package com.calvelia.shoppingguide;

import android.content.Intent;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.calvelia.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.calvelia.shoppingguide.page.index.nine.NineGatherGoodsListActivity;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_base.entity.IntentDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexNineTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private static IndexNineNewFragment openNineTab(IndexActivity activity) {
        activity.findViewById(R.id.tv_index_tab_nine).performClick();
        return (IndexNineNewFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_nine");
    }

    private static String text(View item, int id) {
        return ((TextView) item.findViewById(id)).getText().toString();
    }

    @Test
    public void nineTabShowsNavigationAndCategoryPagesAndOpensGather() throws Exception {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final IndexNineNewFragment nine = openNineTab(activity);
        final RecyclerView navigation = nine.getNavigationRecycler();
        // Waits for 3 navigation entries and for the first hosted page to lay out 3 goods cards;
        // the size check keeps get(0) from running on an empty fragment list.
        ApiServerRule.waitFor(() -> navigation.getChildCount() == 3 && nine.getHostFragment().getFragments().size() > 0
                && ((RecyclerView) nine.getHostFragment().getFragments().get(0).getView()).getChildCount() == 3);
        assertEquals(View.GONE, nine.getLoadingLayout().getVisibility());
        assertEquals(3, nine.getTabLayout().getTabCount());
        assertEquals("居家", nine.getTabLayout().getTitle(1));
        // The first card is read by child position, which matches adapter position here because
        // the list has not scrolled.
        View card = ((RecyclerView) nine.getHostFragment().getFragments().get(0).getView()).getChildAt(0);
        assertEquals("加厚收纳盒", text(card, R.id.tv_nine_goods_title));
        assertEquals("¥9.9", text(card, R.id.tv_nine_goods_price));

        assertEquals("零食专区", text(navigation.getChildAt(1), R.id.tv_nine_navigation_title));
        // Clicking the second navigation entry opens the gather list, passing its title and its
        // tag as intent_title and intent_tag.
        navigation.getChildAt(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NineGatherGoodsListActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("零食专区", started.getStringExtra("intent_title"));
        assertEquals("snack", started.getStringExtra("intent_tag"));

        nine.getSwipeLayout().setRefreshing(true);
        // isRefreshing is checked right after setRefreshing(true), so the later wait proves the
        // refresh ended rather than never started; the tab count stays 3 after the reload.
        assertTrue(nine.getSwipeLayout().isRefreshing());
        ApiServerRule.waitFor(() -> !nine.getSwipeLayout().isRefreshing());
        assertEquals(3, nine.getTabLayout().getTabCount());
    }

    @Test
    public void pullToRefreshEndsOnItsOwnNineTabWhileAnotherOneLives() throws Exception {
        final IndexNineNewFragment first = openNineTab(Robolectric.buildActivity(IndexActivity.class).setup().get());
        ApiServerRule.waitFor(() -> first.getTabLayout().getTabCount() == 3);
        final IndexNineNewFragment second = openNineTab(Robolectric.buildActivity(IndexActivity.class).setup().get());
        ApiServerRule.waitFor(() -> second.getTabLayout().getTabCount() == 3);

        // The layout is taken from the first fragment's own view, so it belongs to the first tab
        // even while the second activity's tab is alive.
        final SwipeToLoadLayout refresh = (SwipeToLoadLayout) first.getView().findViewById(R.id.swipeToLoadLayout);
        refresh.setRefreshing(true);
        ApiServerRule.waitFor(() -> !refresh.isRefreshing());
        assertEquals(View.GONE, first.getLoadingLayout().getVisibility());
    }

    @Test
    public void pushIntentOnNineTabOpensItsUrl() {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        openNineTab(controller.get());
        IntentDataBean bean = new IntentDataBean();
        // The bean carries only a URL and no type; the push still opens that URL as ACTION_VIEW.
        bean.setUrl("http://shop.example/nine?id=7");
        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://shop.example/nine?id=7", started.getDataString());
    }

    @Test
    public void gatherListShowsGoodsOfItsTagWithFloatCounter() throws Exception {
        // The gather list reads its title and tag from these extras; for the tag "home" the server
        // returns 6 goods here.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NineGatherGoodsListActivity.class)
                .putExtra("intent_title", "居家百货").putExtra("intent_tag", "home");
        NineGatherGoodsListActivity gather = Robolectric.buildActivity(NineGatherGoodsListActivity.class, intent)
                .setup().get();
        assertEquals("居家百货", text(gather.getWindow().getDecorView(), R.id.tv_goods_list_title));
        final RecyclerView list = gather.getRecyclerView();
        ApiServerRule.waitFor(() -> list.getChildCount() > 0);
        assertEquals(View.GONE, gather.getLoadingLayout().getVisibility());
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals("粘毛器", text(list.getChildAt(1), R.id.tv_nine_goods_title));

        // Scrolling to the last of the 6 items shows the float button, whose current and total
        // counters then both read 6.
        list.scrollToPosition(5);
        ApiServerRule.waitFor(() -> gather.getFloatButton().getVisibility() == View.VISIBLE);
        assertEquals("6", gather.getCurrentNumView().getText().toString());
        assertEquals("6", gather.getTotalNumView().getText().toString());
        // Back to top hides the float button again.
        gather.getToTopLayout().performClick();
        assertEquals(View.GONE, gather.getFloatButton().getVisibility());

        gather.getSwipeLayout().setRefreshing(true);
        ApiServerRule.waitFor(() -> !gather.getSwipeLayout().isRefreshing());
        // The back arrow in the title bar finishes the gather activity.
        gather.findViewById(R.id.linear_left_back).performClick();
        assertTrue(gather.isFinishing());
    }

    @Test
    public void nineTabShowsErrorWhenServerIsDownAndReloads() throws Exception {
        // Stopping the server before the tab opens makes its first load fail; the error layout
        // replaces loading, and its settings link opens the wireless settings screen.
        api.stopServer();
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final IndexNineNewFragment nine = openNineTab(activity);
        ApiServerRule.waitFor(() -> nine.getErrorReloadLayout().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, nine.getLoadingLayout().getVisibility());
        nine.getView().findViewById(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        api.restartServer();
        // After the restart, reload fills the three tabs again and hides the error layout.
        nine.getErrorReloadButton().performClick();
        ApiServerRule.waitFor(() -> nine.getTabLayout().getTabCount() == 3);
        assertEquals(View.GONE, nine.getErrorReloadLayout().getVisibility());
    }
}
