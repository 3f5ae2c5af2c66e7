/*
 * Exercises the home tab's server-driven parts: the top tabs and category grid, the search hot
 * word, strategy and float ad links, the sign and message buttons for signed-in and signed-out
 * users, push intents of type 6, a web column page with error retry, and the error layout when the
 * tab list fails. start runs setup on the given controller and waits until three tabs, the float
 * ad and the strategy button all show; it also sets the activity field that clickAndNext reads.
 */
package com.calvelia.shoppingguide;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.calvelia.shoppingguide.page.index.home.HomeWebColumnFragment;
import com.calvelia.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.calvelia.shoppingguide.page.personal.login.UserLoginActivity;
import com.calvelia.shoppingguide.page.personal.msg.MessageActivity;
import com.calvelia.shoppingguide.page.point.SignInActivity;
import com.calvelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.calvelia.shoppingguide.util.common.LoginChecker;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_base.entity.IntentDataBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IndexHomeTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private IndexActivity activity;

    private IndexHomeNewFragment start(ActivityController<IndexActivity> controller) throws Exception {
        activity = controller.setup().get();
        final IndexHomeNewFragment home = (IndexHomeNewFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_home");
        ApiServerRule.waitFor(() -> home.getCustomTab().getTabCount() == 3
                && home.getFloatBase().getVisibility() == View.VISIBLE
                && home.getStrategyLayout().getVisibility() == View.VISIBLE);
        return home;
    }

    /**
     * Clicks the view and returns the next intent Robolectric recorded as started, consuming it,
     * or null if the click started nothing.
     */
    private Intent clickAndNext(int id) {
        activity.findViewById(id).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void homeTabsAndCategoryGridComeFromServer() throws Exception {
        IndexHomeNewFragment home = start(Robolectric.buildActivity(IndexActivity.class));
        CustomTabLayout tabs = home.getCustomTab();
        // Titles 1 and 2 come from the server's categories; of the 3 tabs, position 0 is not
        // checked here.
        assertEquals("女装", tabs.getTitle(1));
        assertEquals("美食", tabs.getTitle(2));

        activity.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        GridView grid = home.getCategoryGrid();
        assertEquals(3, grid.getCount());
        assertEquals("美食", grid.getItemAtPosition(2));
        // Clicking grid position 2 selects the third category, and the home pager follows to page
        // 2, so grid and pager positions match one to one.
        grid.performItemClick(null, 2, 2);
        assertEquals(2, home.getViewPager().getCurrentItem());
    }

    @Test
    public void hotWordStrategyAndFloatAdComeFromServer() throws Exception {
        IndexHomeNewFragment home = start(Robolectric.buildActivity(IndexActivity.class));
        assertEquals("防晒霜", home.getSearchRecommendText().getText().toString());
        Intent search = clickAndNext(R.id.linear_index_home_search_base);
        assertEquals("防晒霜", search.getStringExtra(android.app.SearchManager.QUERY));
        String base = api.server().getBaseUrl();
        // Each expected URI is built from the running server's base URL, since the server starts
        // on a free port in every test; clickAndNext consumes each started intent, so each check
        // sees only its own click.
        assertEquals(Uri.parse(base + "page/strategy"), clickAndNext(R.id.linear_index_home_strategy_btn).getData());
        assertEquals(Uri.parse(base + "page/float"), clickAndNext(R.id.image_float_index_ad).getData());
        activity.findViewById(R.id.linear_float_close).performClick();
        assertEquals(View.GONE, home.getFloatBase().getVisibility());
    }

    @Test
    public void signedInTopBarShowsSignStateAndOpensSignAndMessages() throws Exception {
        // The token is stored before the activity is built so the home tab reads a signed-in state
        // on its first load.
        RuntimeEnvironment.getApplication().getSharedPreferences(LoginChecker.PREFS_USER, Context.MODE_PRIVATE)
                .edit().putString(LoginChecker.KEY_TOKEN, "token-signed").commit();
        final IndexHomeNewFragment home = start(Robolectric.buildActivity(IndexActivity.class));
        // start does not wait for the sign block, so a second wait is needed before it is VISIBLE.
        ApiServerRule.waitFor(() -> home.getSignBase().getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, home.getNotSignBase().getVisibility());
        assertEquals(View.VISIBLE, home.getMsgPointView().getVisibility());

        assertEquals(SignInActivity.class.getName(), clickAndNext(R.id.relative_index_home_sign_base).getComponent().getClassName());
        Intent msg = clickAndNext(R.id.linear_index_home_msg_base);
        assertEquals(MessageActivity.class.getName(), msg.getComponent().getClassName());
        // The message intent carries an IntentDataBean under "intentBean" whose event route is
        // set.
        assertNotNull(((IntentDataBean) msg.getSerializableExtra("intentBean")).getEventRoute());
    }

    @Test
    public void signedOutTopBarShowsNotSignedAndOpensLogin() throws Exception {
        IndexHomeNewFragment home = start(Robolectric.buildActivity(IndexActivity.class));
        assertEquals(View.VISIBLE, home.getNotSignBase().getVisibility());
        assertEquals(View.GONE, home.getSignBase().getVisibility());
        assertEquals(View.GONE, home.getMsgPointView().getVisibility());

        // Signed out, both the sign block and the message button lead to the login screen.
        assertEquals(UserLoginActivity.class.getName(), clickAndNext(R.id.relative_index_home_sign_base).getComponent().getClassName());
        assertEquals(UserLoginActivity.class.getName(), clickAndNext(R.id.linear_index_home_msg_base).getComponent().getClassName());
    }

    @Test
    public void pushType6OpensItsUrl() throws Exception {
        ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class);
        start(controller);
        IntentDataBean bean = new IntentDataBean();
        bean.setType(6);
        bean.setUrl("http://m.shopping.example/act");
        // newIntent delivers a push intent to the already running activity; type 6 with a URL
        // makes it start an ACTION_VIEW intent for that URL.
        controller.newIntent(new Intent().putExtra("INTENT_FROM_TYPE", "push").putExtra("intentBean", bean));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(Uri.parse("http://m.shopping.example/act"), opened.getData());
    }

    @Test
    public void webColumnLoadsItsUrlAndRetriesAfterError() throws Exception {
        IndexHomeNewFragment home = start(Robolectric.buildActivity(IndexActivity.class));
        // Switching to page 1 without smooth scrolling and then idling the looper lets the web
        // column fragment attach; it is the child fragment at index 1.
        home.getViewPager().setCurrentItem(1, false);
        ShadowLooper.idleMainLooper();
        final HomeWebColumnFragment column = (HomeWebColumnFragment) home.getChildFragmentManager().getFragments().get(1);
        String url = api.server().getBaseUrl() + "page/women";
        assertEquals(url, shadowOf(column.getWebView()).getLastLoadedUrl());

        // The WebViewClient's error callback is called directly with an error code, which makes
        // the column show its error layout.
        shadowOf(column.getWebView()).getWebViewClient().onReceivedError(column.getWebView(), -2, "offline", url);
        assertEquals(View.VISIBLE, column.getErrorLayout().getVisibility());
        // Loading about:blank first changes the last loaded URL, so the final check proves the
        // retry button loads the column URL again rather than seeing the old value.
        column.getWebView().loadUrl("about:blank");
        column.getErrorButton().performClick();
        assertEquals(View.GONE, column.getErrorLayout().getVisibility());
        assertEquals(url, shadowOf(column.getWebView()).getLastLoadedUrl());
    }

    @Test
    public void tabsLoadErrorShowsRetryThatLoadsAgain() throws Exception {
        // The server is stopped before setup, so the very first tab request fails; no tabs are
        // added and the error layout shows.
        api.stopServer();
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        final IndexHomeNewFragment home = (IndexHomeNewFragment) activity.getSupportFragmentManager().findFragmentByTag("tab_home");
        ApiServerRule.waitFor(() -> home.getNetErrorBase().getVisibility() == View.VISIBLE);
        assertEquals(0, home.getCustomTab().getTabCount());

        api.restartServer();
        // The reload button is looked up inside the home tab's own error layout, since the other
        // tabs use views with the same id.
        home.getNetErrorBase().findViewById(R.id.btn_net_error_reload).performClick();
        ApiServerRule.waitFor(() -> home.getCustomTab().getTabCount() == 3);
        assertEquals(View.GONE, home.getNetErrorBase().getVisibility());
    }
}
