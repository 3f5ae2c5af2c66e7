/*
 * Checks IndexActivity's bottom navigation and back key without relying on server data. All five
 * tab fragments are created at setup under their tags; clicking a tab button shows its fragment,
 * hides the others and selects the button. The back key first closes the home category pop and
 * only a later press finishes the activity.
 */
package com.calvelia.shoppingguide;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;

import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.calvelia.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.calvelia.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.calvelia.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.calvelia.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.calvelia.shoppingguide.page.index.personal.IndexPersonalCenterFragment;
import com.dataoke.shoppingguide.app321783.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexActivityTest {

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void startsWithFiveTabsAndSwitchesBetweenThem() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        FragmentManager fragments = activity.getSupportFragmentManager();
        Fragment home = fragments.findFragmentByTag("tab_home");
        // All five fragments exist right after setup, not only the shown one, so each can be found
        // by tag before its tab is clicked.
        assertTrue(home instanceof IndexHomeNewFragment);
        assertTrue(fragments.findFragmentByTag("tab_category") instanceof IndexCategoryPro2Fg);
        assertTrue(fragments.findFragmentByTag("tab_nine") instanceof IndexNineNewFragment);
        assertTrue(fragments.findFragmentByTag("tab_collect") instanceof IndexCollectFragment);
        assertTrue(fragments.findFragmentByTag("tab_personal") instanceof IndexPersonalCenterFragment);
        assertFalse(home.isHidden());
        assertTrue(activity.findViewById(R.id.tv_index_tab_home).isSelected());

        activity.findViewById(R.id.tv_index_tab_personal).performClick();
        assertEquals(IndexActivity.TAB_PERSONAL, activity.getCurrentTab());
        assertTrue(home.isHidden());
        assertFalse(fragments.findFragmentByTag("tab_personal").isHidden());
        assertTrue(activity.findViewById(R.id.tv_index_tab_personal).isSelected());
        // homeVisible is read through the class, not the instance; switching away from home must
        // clear it and switching back must set it again.
        assertFalse(IndexHomeNewFragment.homeVisible);

        activity.findViewById(R.id.tv_index_tab_home).performClick();
        assertFalse(home.isHidden());
        assertTrue(fragments.findFragmentByTag("tab_personal").isHidden());
        assertTrue(IndexHomeNewFragment.homeVisible);
    }

    @Test
    public void backKeyClosesHomeCategoryPopBeforeLeaving() {
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        View pop = activity.findViewById(R.id.index_home_category_pop_base);
        activity.findViewById(R.id.linear_index_home_category_pick_open).performClick();
        assertEquals(View.VISIBLE, pop.getVisibility());

        // The first back press is consumed, as onKeyDown returns true, and only clears
        // categoryOpen; the pop is hidden only after main-looper time runs, so one second is idled
        // before checking GONE.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertFalse(IndexHomeNewFragment.categoryOpen);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, pop.getVisibility());
        assertFalse(activity.isFinishing());

        // With the pop closed, a full down and up back event pair goes through normal dispatch and
        // finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
    }
}
