/*
 * Exercises the collect tab: with a stored login token it lists collected goods from the server,
 * refreshes, and deletes the invalid ones; without a token it shows the not-logged-in layout and
 * sends the user to login; with the server stopped it shows the error layout and loads again after
 * restart. openCollect must run first in each test because it sets activity and root, which text
 * and items read.
 */
package com.calvelia.shoppingguide;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.calvelia.shoppingguide.page.personal.login.UserLoginActivity;
import com.calvelia.shoppingguide.util.common.LoginChecker;
import com.dataoke.shoppingguide.app321783.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollectTabTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private IndexActivity activity;
    private View root;

    private void openCollect(boolean signedIn) {
        // The token is written under LoginChecker.KEY_TOKEN in the LoginChecker.PREFS_USER
        // preferences before the activity is built, so the tab finds a signed-in state on its
        // first load.
        if (signedIn) {
            RuntimeEnvironment.getApplication().getSharedPreferences(LoginChecker.PREFS_USER, 0).edit()
                    .putString(LoginChecker.KEY_TOKEN, "tk-lin").commit();
        }
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.tv_index_tab_collect).performClick();
        root = activity.getSupportFragmentManager().findFragmentByTag("tab_collect").getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int items() {
        // Counts adapter items rather than laid-out children, so it reflects every goods item the
        // server returned, visible or not.
        return ((RecyclerView) root.findViewById(R.id.swipe_target)).getAdapter().getItemCount();
    }

    @Test
    public void signedInListsCollectAndDeletesInvalidGoods() throws Exception {
        openCollect(true);
        ApiServerRule.waitFor(() -> items() == 4);
        // Four goods arrive and two of them are invalid, so the all and invalid counters read 4
        // and 2.
        assertEquals("4", text(R.id.tv_collect_all_num));
        assertEquals("2", text(R.id.tv_collect_invalid_num));
        assertEquals(View.GONE, root.findViewById(R.id.linear_loading).getVisibility());

        SwipeToLoadLayout swipe = (SwipeToLoadLayout) root.findViewById(R.id.swipeToLoadLayout);
        // Starting a refresh by hand triggers a reload; waiting for isRefreshing to turn false
        // checks that the indicator is ended once the response is handled.
        swipe.setRefreshing(true);
        ApiServerRule.waitFor(() -> !swipe.isRefreshing());

        root.findViewById(R.id.linear_collect_manage).performClick();
        assertEquals("完成", text(R.id.tv_collect_manage));
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_collect_delete).getVisibility());
        // Choosing only the invalid group checks its box while the select-all box stays unchecked,
        // since only 2 of the 4 goods are chosen.
        root.findViewById(R.id.linear_invalid_cbx).performClick();
        assertTrue(((CheckBox) root.findViewById(R.id.checkbox_collect_invalid)).isChecked());
        assertFalse(((CheckBox) root.findViewById(R.id.checkbox_collect_all)).isChecked());

        root.findViewById(R.id.linear_collect_delete).performClick();
        // 重新加载的列表来自服务端
        ApiServerRule.waitFor(() -> items() == 2);
        // The server now returns 2 goods, and the invalid counter is hidden rather than showing 0.
        assertEquals("2", text(R.id.tv_collect_all_num));
        assertEquals(View.GONE, root.findViewById(R.id.tv_collect_invalid_num).getVisibility());
        assertFalse(((CheckBox) root.findViewById(R.id.checkbox_collect_invalid)).isChecked());
    }

    @Test
    public void signedOutShowsNotLoginAndOpensLogin() {
        openCollect(false);
        assertEquals(View.VISIBLE, root.findViewById(R.id.linear_not_login).getVisibility());
        assertEquals(View.GONE, root.findViewById(R.id.linear_collect_manage).getVisibility());
        // Without a token, opening the tab already starts the login screen once;
        // getNextStartedActivity consumes that intent, so the later check sees only the login
        // button's own launch.
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        root.findViewById(R.id.btn_to_login).performClick();
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedLoadShowsErrorAndRetries() throws Exception {
        api.stopServer();
        openCollect(true);
        View error = root.findViewById(R.id.linear_net_error_reload);
        ApiServerRule.waitFor(() -> error.getVisibility() == View.VISIBLE);
        // The loading layout is hidden by the time the error layout appears.
        assertEquals(View.GONE, root.findViewById(R.id.linear_loading).getVisibility());

        api.restartServer();
        root.findViewById(R.id.btn_net_error_reload).performClick();
        ApiServerRule.waitFor(() -> items() == 4);
        assertEquals(View.GONE, error.getVisibility());
    }
}
