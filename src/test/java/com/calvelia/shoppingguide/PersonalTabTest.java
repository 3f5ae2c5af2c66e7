/*
 * Drives the app's IndexActivity under Robolectric to its personal tab and checks what the tab
 * shows and which screen each tap starts: signed in, signed out, and with an unknown stored token.
 * Each test calls openPersonal first. It stores any given token, builds the activity, clicks the
 * personal tab and keeps that fragment's view in root, which text and visibility search. started
 * reads the activity that openPersonal set. Values loaded from the ApiServerRule server are
 * asserted only after a waitFor on them.
 */
package com.calvelia.shoppingguide;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.calvelia.shoppingguide.page.personal.login.UserLoginActivity;
import com.calvelia.shoppingguide.page.personal.setting.UserSettingNewActivity;
import com.calvelia.shoppingguide.page.point.SignInActivity;
import com.calvelia.shoppingguide.util.common.DensityUtil;
import com.calvelia.shoppingguide.util.common.LoginChecker;
import com.dataoke.shoppingguide.app321783.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalTabTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    private IndexActivity activity;
    private View root;

    private void openPersonal(String token) {
        // A null token writes nothing, so the tab opens signed out; a given token is stored before
        // the activity is built, ready for the tab's first read.
        if (token != null) {
            RuntimeEnvironment.getApplication().getSharedPreferences(LoginChecker.PREFS_USER, 0).edit()
                    .putString(LoginChecker.KEY_TOKEN, token).commit();
        }
        activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        activity.findViewById(R.id.tv_index_tab_personal).performClick();
        root = activity.getSupportFragmentManager().findFragmentByTag("tab_personal").getView();
    }

    private String text(int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return root.findViewById(id).getVisibility();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reports the next start
     * and the calls must follow the clicks in order; an explicit intent yields its class name, an
     * implicit one its action and data joined by a space.
     */
    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent.getComponent() != null ? intent.getComponent().getClassName()
                : intent.getAction() + " " + intent.getDataString();
    }

    @Test
    public void signedInShowsUserFiguresAndModules() throws Exception {
        openPersonal("tk-lin");
        // 骨架替换着工具区, 加载后换回
        assertNull(root.findViewById(R.id.skeleton_root));
        // The wait needs both the user's name and skeleton_root back in the tree, so the figures
        // and grids below are read only after the skeleton has been swapped out.
        ApiServerRule.waitFor(() -> "林小满".equals(text(R.id.tv_personal_login_register))
                && root.findViewById(R.id.skeleton_root) != null);
        assertEquals("1280", text(R.id.tv_personal_module_point_info_num));
        assertEquals("36.50", text(R.id.tv_personal_module_point_info_estimate_this_month));
        assertEquals("128.80", text(R.id.tv_personal_module_point_info_estimate_last_month));
        assertEquals(View.VISIBLE, visibility(R.id.linear_not_sign_remind));
        assertEquals(View.VISIBLE, visibility(R.id.linear_personal_center_config_act_base));
        assertEquals(2, ((GridView) root.findViewById(R.id.grid_personal_center_activity)).getAdapter().getCount());
        assertEquals(1, ((GridView) root.findViewById(R.id.grid_personal_center_tools)).getAdapter().getCount());
        GridView tkTools = (GridView) root.findViewById(R.id.grid_personal_center_tk_tools);
        assertEquals(2, tkTools.getAdapter().getCount());

        // Clicks the second tk tool (position 1, id 1) with no item view; its link is expected to
        // start as an implicit VIEW intent, not as an activity of the app.
        tkTools.performItemClick(null, 1, 1);
        assertEquals(Intent.ACTION_VIEW + " https://m.shopping.example/tk/link", started());
        root.findViewById(R.id.linear_to_my_order).performClick();
        assertEquals(Intent.ACTION_VIEW + " https://m.shopping.example/order", started());
        // Signed in, this block opens SignInActivity; signed out, the same click is expected to
        // open the login screen instead.
        root.findViewById(R.id.relative_sign_base).performClick();
        assertEquals(SignInActivity.class.getName(), started());
    }

    @Test
    public void signedOutShowsLoginTextAndOpensLogin() {
        openPersonal(null);
        assertEquals("登录/注册", text(R.id.tv_personal_login_register));
        assertEquals(View.GONE, visibility(R.id.linear_personal_point_info));
        root.findViewById(R.id.img_personal_user_logo).performClick();
        assertEquals(UserLoginActivity.class.getName(), started());
        root.findViewById(R.id.relative_sign_base).performClick();
        assertEquals(UserLoginActivity.class.getName(), started());
    }

    @Test
    public void unknownTokenShowsSignedOut() throws Exception {
        openPersonal("tk-expired");
        // The stored token alone does not sign the tab in: the test waits for the point info to be
        // hidden, then expects the signed-out login text.
        ApiServerRule.waitFor(() -> visibility(R.id.linear_personal_point_info) == View.GONE);
        assertEquals("登录/注册", text(R.id.tv_personal_login_register));
    }

    @Test
    public void settingsOpensAndScrollFadesTitleBar() throws Exception {
        openPersonal(null);
        root.findViewById(R.id.linear_personal_to_setting).performClick();
        assertEquals(UserSettingNewActivity.class.getName(), started());

        ApiServerRule.waitFor(() -> root.findViewById(R.id.skeleton_root) != null);
        View title = root.findViewById(R.id.linear_personal_title_base);
        // 滚动 50dp: 标题栏背景半透明
        root.findViewById(R.id.scroll_personal).scrollTo(0, DensityUtil.dp2px(100) / 2);
        // The scroll is half of 100dp and the expected alpha is half of 255, that is 127.5; the
        // delta of 1 accepts 127 or 128, so the fade is expected to grow in step with the scroll.
        assertEquals(127, title.getBackground().getAlpha(), 1);
    }
}
