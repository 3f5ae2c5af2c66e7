/*
 * Hosts five bottom-navigation tabs as fragments in one container, switching by hide and show so
 * each tab keeps its state. onCreate reuses fragments the FragmentManager restored by tag, creates
 * the missing ones, and shows only currentTab. currentTab is not saved, so a recreated activity
 * shows the home tab again. After each switch, resetHomeState and updateStatusBar run, and back
 * keys and new intents are passed on to the current tab's fragment.
 */
package com.calvelia.shoppingguide.page.index.aindex;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.page.index.category.IndexCategoryPro2Fg;
import com.calvelia.shoppingguide.page.index.favorite.IndexCollectFragment;
import com.calvelia.shoppingguide.page.index.home.IndexHomeNewFragment;
import com.calvelia.shoppingguide.page.index.nine.IndexNineNewFragment;
import com.calvelia.shoppingguide.page.index.personal.IndexPersonalCenterFragment;
import com.calvelia.shoppingguide.ui.fragment.base.BaseChildFragment;

/**
 * 首页: 首页、分类、9.9、收藏、我的 五个tab, 底部导航切换(hide/show)
 */
public class IndexActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Tab indexes are positions in TAGS, TAB_VIEW_IDS, tabs and tabViews, so all four must keep
     * the same order.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_CATEGORY = 1;
    public static final int TAB_NINE = 2;
    public static final int TAB_COLLECT = 3;
    public static final int TAB_PERSONAL = 4;

    /**
     * Fragment tags, which let onCreate find fragments the system restored after recreation.
     */
    private static final String[] TAGS = {"tab_home", "tab_category", "tab_nine", "tab_collect", "tab_personal"};
    private static final int[] TAB_VIEW_IDS = {R.id.tv_index_tab_home, R.id.tv_index_tab_category,
            R.id.tv_index_tab_nine, R.id.tv_index_tab_collect, R.id.tv_index_tab_personal};

    /**
     * Both arrays are sized from TAGS, so adding a tab means extending TAGS, TAB_VIEW_IDS and
     * createTab together.
     */
    private final BaseChildFragment[] tabs = new BaseChildFragment[TAGS.length];
    private final TextView[] tabViews = new TextView[TAGS.length];
    private int currentTab = TAB_HOME;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_index);
        for (int i = 0; i < TAB_VIEW_IDS.length; i++) {
            tabViews[i] = (TextView) findViewById(TAB_VIEW_IDS[i]);
            tabViews[i].setOnClickListener(this);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < TAGS.length; i++) {
            // After recreation this returns the restored fragment, so no duplicate is added. The
            // cast requires every tab fragment to extend BaseChildFragment.
            tabs[i] = (BaseChildFragment) fragmentManager.findFragmentByTag(TAGS[i]);
            if (tabs[i] == null) {
                tabs[i] = createTab(i);
                transaction.add(R.id.frame_index_content, tabs[i], TAGS[i]);
            }
            // Restored fragments also get an explicit show or hide, because the restored
            // visibility may not match currentTab.
            if (i == currentTab) {
                transaction.show(tabs[i]);
            } else {
                transaction.hide(tabs[i]);
            }
        }
        // commitNow applies the transaction before onCreate goes on, instead of queuing it.
        transaction.commitNow();
        resetHomeState();
        updateStatusBar();
    }

    /**
     * The default branch covers TAB_PERSONAL and any other index; only the category tab is built
     * without its tag.
     */
    private BaseChildFragment createTab(int index) {
        switch (index) {
            case TAB_HOME:
                return IndexHomeNewFragment.newInstance(TAGS[index]);
            case TAB_CATEGORY:
                return IndexCategoryPro2Fg.newInstance();
            case TAB_NINE:
                return IndexNineNewFragment.newInstance(TAGS[index]);
            case TAB_COLLECT:
                return IndexCollectFragment.newInstance(TAGS[index]);
            default:
                return IndexPersonalCenterFragment.newInstance(TAGS[index]);
        }
    }

    public void switchTab(int index) {
        // Tapping the current tab does nothing, so it is not hidden and shown again.
        if (index == currentTab) {
            return;
        }
        // index must be 0 to 4, or the array access throws.
        getSupportFragmentManager().beginTransaction()
                .hide(tabs[currentTab])
                .show(tabs[index])
                .commitNow();
        // Updated only after the commit, so resetHomeState and updateStatusBar see the new tab.
        currentTab = index;
        resetHomeState();
        updateStatusBar();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * 底部导航与首页可见状态跟随当前tab
     */
    public void resetHomeState() {
        // A static flag shared with the home fragment, true only while the home tab is shown.
        IndexHomeNewFragment.homeVisible = currentTab == TAB_HOME;
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == currentTab);
        }
    }

    /**
     * 沉浸式状态栏: 内容绘制到状态栏下, 各tab自行让出状态栏高度
     */
    public void updateStatusBar() {
        Window window = getWindow();
        // Sets the same flags and colour on every call. Window.setStatusBarColor exists from API
        // level 21.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void onClick(View v) {
        // The loop does not stop at a match, but the view ids are distinct, so at most one
        // switchTab runs.
        for (int i = 0; i < TAB_VIEW_IDS.length; i++) {
            if (v.getId() == TAB_VIEW_IDS[i]) {
                switchTab(i);
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return the newest intent, not the one that started
        // the activity.
        setIntent(intent);
        // Only the visible tab's fragment receives the new intent; hidden tabs do not.
        tabs[currentTab].handleIntent(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean keep;
        // The favorites tab falls into default, so back there always goes to the normal handling.
        switch (currentTab) {
            case TAB_HOME:
                keep = IndexHomeNewFragment.onBackKey(keyCode, event);
                break;
            case TAB_CATEGORY:
                keep = IndexCategoryPro2Fg.isNotBackKey(keyCode, event);
                break;
            case TAB_NINE:
                keep = IndexNineNewFragment.isNotBackKey(keyCode, event);
                break;
            case TAB_PERSONAL:
                keep = IndexPersonalCenterFragment.isNotBackKey(keyCode, event);
                break;
            default:
                keep = false;
                break;
        }
        // 返回键: 当前tab已处理(如关闭首页分类弹层)则不退出
        if (keyCode == KeyEvent.KEYCODE_BACK && keep) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
