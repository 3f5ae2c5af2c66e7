/*
 * Launches IndexActivity against the local API server from ApiServerRule, clicks each of the five
 * bottom tab buttons in turn and prints the visible texts of each tab's fragment, so a person can
 * read what every tab shows; it asserts nothing. TAGS and TAB_IDS are parallel arrays: entry i of
 * TAGS is the fragment tag that the tab button at entry i of TAB_IDS reveals, and the loop relies
 * on both having the same length.
 */
package com.calvelia.shoppingguide;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvelia.shoppingguide.page.index.aindex.IndexActivity;
import com.dataoke.shoppingguide.app321783.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The app's start as it runs here: IndexActivity under Robolectric against the shopping API
 * stand-in. Run on demand only: mvn -B -ntp test -Dtest=AppLauncher
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {

    private static final String[] TAGS = {"tab_home", "tab_category", "tab_nine", "tab_collect", "tab_personal"};
    private static final int[] TAB_IDS = {R.id.tv_index_tab_home, R.id.tv_index_tab_category,
            R.id.tv_index_tab_nine, R.id.tv_index_tab_collect, R.id.tv_index_tab_personal};

    @Rule
    public ApiServerRule api = new ApiServerRule();

    @Test
    public void launch() throws Exception {
        System.out.println("API stand-in: " + api.server().getBaseUrl());
        IndexActivity activity = Robolectric.buildActivity(IndexActivity.class).setup().get();
        for (int i = 0; i < TAGS.length; i++) {
            activity.findViewById(TAB_IDS[i]).performClick();
            // requests run on their own threads: give them time, then run what they posted
            for (int n = 0; n < 20; n++) {
                // Twenty rounds of a 50 ms sleep give background requests at least a second of
                // wall time; each round then idles the main looper so results posted to the main
                // thread are applied before the texts are read.
                Thread.sleep(50);
                ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            }
            Fragment tab = activity.getSupportFragmentManager().findFragmentByTag(TAGS[i]);
            List<String> texts = new ArrayList<>();
            collectTexts(tab.getView(), texts);
            System.out.println("== " + ((TextView) activity.findViewById(TAB_IDS[i])).getText() + " (" + TAGS[i] + "): " + texts);
        }
    }

    /**
     * Depth-first walk that ignores null views and skips any view that is not VISIBLE along with
     * its whole subtree, since a hidden group is never descended into. A non-empty TextView adds
     * its text in layout order; an empty one adds nothing.
     */
    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
