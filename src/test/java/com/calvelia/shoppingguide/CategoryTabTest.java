/*
 * Exercises the category tab of IndexActivity against the local API server: categories fill a
 * vertical tab column and a pager, tab clicks switch pages, the search bar opens a web search, a
 * stopped server shows the network-error layout until a reload after restart, and a response
 * arriving after the activity is destroyed is dropped. openCategoryTab sets the activity and page
 * fields that waitForTabs and the assertions read, so it must run first in each test that uses
 * them.
 */
package com.calvelia.shoppingguide;

import android.app.SearchManager;
import android.content.Intent;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.calvelia.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.dataoke.shoppingguide.app321783.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private IndexActivity activity;
    private View page;

    private void openCategoryTab() {
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.tv_index_tab_category).performClick();
        page = activity.getSupportFragmentManager().findFragmentByTag("tab_category").getView();
    }

    /** The skeleton stands in the tab column's place until the categories arrive. */
    private VerticalTabLayout waitForTabs() throws Exception {
        // The null check is needed because the column is absent while the skeleton shows; the wait
        // ends only once it holds exactly 4 tabs, the number of categories the server returns
        // here.
        ApiServerRule.waitFor(() -> page.findViewById(R.id.tab_layout_category_level1) != null
                && ((VerticalTabLayout) page.findViewById(R.id.tab_layout_category_level1)).getTabCount() == 4);
        return (VerticalTabLayout) page.findViewById(R.id.tab_layout_category_level1);
    }

    @Test
    public void loadsCategoriesIntoTabsAndPagesAndSearches() throws Exception {
        openCategoryTab();
        VerticalTabLayout tabs = waitForTabs();
        ViewPager pager = (ViewPager) page.findViewById(R.id.vertical_viewpager_category_level1);
        // The first tab shows its image view and the second has it GONE, while the pager holds one
        // page per tab, 4 in all.
        assertEquals("女装", tabs.getTabAt(0).getTitleView().getText().toString());
        assertEquals(View.VISIBLE, tabs.getTabAt(0).getImageView().getVisibility());
        assertEquals(View.GONE, tabs.getTabAt(1).getImageView().getVisibility());
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, page.findViewById(R.id.linear_category_base).getVisibility());

        tabs.getTabAt(2).performClick();
        // A condition that is always true makes waitFor idle the main looper exactly once, so work
        // the tab click queued on the main thread runs before the pager is checked.
        ApiServerRule.waitFor(() -> true);
        assertEquals(2, pager.getCurrentItem());
        assertTrue(tabs.getTabAt(2).isChecked());
        GridView children = null;
        // The pager keeps its page views as children in no fixed order, so the wanted page is
        // found by its level-two title rather than by index; if none matches, children stays null
        // and the count check fails.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            if ("美食".equals(((TextView) child.findViewById(R.id.tv_category_level2_title)).getText().toString())) {
                children = (GridView) child.findViewById(R.id.grid_category_level2);
            }
        }
        assertEquals(2, children.getAdapter().getCount());

        page.findViewById(R.id.linear_title_search_bac).performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_WEB_SEARCH, search.getAction());
        assertTrue(search.hasExtra(SearchManager.QUERY));
        assertEquals("intent_search_from_normal_start", search.getStringExtra("intent_search_from"));
    }

    @Test
    public void failedLoadShowsErrorLayoutAndRetryFillsTheScreen() throws Exception {
        // Stopping the server before the activity is built makes the first category request fail,
        // because ApiClient still points at the closed port.
        api.stopServer();
        openCategoryTab();
        final View error = page.findViewById(R.id.linear_net_error_reload);
        ApiServerRule.waitFor(() -> error.getVisibility() == View.VISIBLE);

        page.findViewById(R.id.tv_net_error_go_net_setting).performClick();
        assertEquals(Settings.ACTION_WIRELESS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        api.restartServer();
        page.findViewById(R.id.btn_net_error_reload).performClick();
        waitForTabs();
        assertEquals(View.GONE, error.getVisibility());
    }

    @Test
    public void categoriesArrivingAfterLeavingTheScreenAreDroppedWithoutError() throws Exception {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
        controller.get().findViewById(R.id.tv_index_tab_category).performClick();
        controller.pause().stop().destroy();
        // The log line with this prefix shows the response callback ran after the destroy; the
        // error-branch line must never appear.
        ApiServerRule.waitFor(() -> logged("IndexCategoryProFragment--call"));
        assertFalse(logged("IndexCategoryProFragment_call---HTTP_ERROR"));
    }

    /**
     * Looks only at ShadowLog entries under the tag "shoppingguide" and matches them by message
     * prefix.
     */
    private static boolean logged(String start) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("shoppingguide")) {
            if (item.msg.startsWith(start)) {
                return true;
            }
        }
        return false;
    }
}
