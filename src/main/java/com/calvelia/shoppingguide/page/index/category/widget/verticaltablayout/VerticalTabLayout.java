/*
 * Keeps a single vertical LinearLayout inside a ScrollView and fills it with one TabView per
 * adapter position. Selection flows through setTabSelected, whether it comes from a tab click or a
 * caller. It unchecks the previous tab, checks the new one, posts a scroll that centres it, then
 * tells each registered listener whether the tab was newly selected or reselected. selectedIndex
 * is the only selection state and is reset whenever the adapter is replaced, so the first
 * selection after that is reported as new.
 */
package com.calvelia.shoppingguide.page.index.category.widget.verticaltablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical, scrolling column of TabViews filled by a TabAdapter. A tab tap (or
 * setTabSelected) checks the tab, scrolls it into view and notifies the listeners.
 */
public class VerticalTabLayout extends ScrollView {

    public interface OnTabSelectedListener {
        void onTabSelected(TabView tab, int position);

        void onTabReselected(TabView tab, int position);
    }

    public interface TabAdapter {
        int getCount();

        void bindTab(TabView tab, int position);
    }

    /**
     * The ScrollView's only child; tab positions are its child indexes, so getTabAt and
     * getTabCount read it directly.
     */
    private final LinearLayout tabsContainer;
    private final List<OnTabSelectedListener> listeners = new ArrayList<>();
    private int tabHeight;
    /**
     * -1 means nothing is selected; getTabAt(-1) returns null, so the first selection has no old
     * tab to uncheck.
     */
    private int selectedIndex = -1;

    public VerticalTabLayout(Context context) {
        this(context, null);
    }

    public VerticalTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        tabHeight = (int) (45 * context.getResources().getDisplayMetrics().density + 0.5f);
        setVerticalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.VERTICAL);
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** Height of every tab in px; applies to existing tabs too. */
    public void setTabHeight(int px) {
        tabHeight = px;
        // Existing tabs get the new height here; tabs built later read the field in setTabAdapter.
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            View tab = tabsContainer.getChildAt(i);
            ViewGroup.LayoutParams lp = tab.getLayoutParams();
            lp.height = px;
            tab.setLayoutParams(lp);
        }
    }

    /** Replaces all tabs with adapter.getCount() new ones and selects tab 0. */
    public void setTabAdapter(TabAdapter adapter) {
        tabsContainer.removeAllViews();
        // Reset before rebuilding so that tab 0 of the new set is reported as selected, not
        // reselected, even if position 0 was selected before.
        selectedIndex = -1;
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            // Copied into a final local so each click listener keeps its own position.
            final int index = i;
            TabView tab = new TabView(getContext());
            // The adapter styles the tab before it is attached; a null adapter gives count 0 and
            // skips this loop.
            adapter.bindTab(tab, i);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTabSelected(index);
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, tabHeight));
        }
        if (count > 0) {
            setTabSelected(0);
        }
    }

    public void addOnTabSelectedListener(OnTabSelectedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setTabSelected(int position) {
        // Out-of-range positions, including any call when there are no tabs, return without
        // notifying listeners.
        final TabView tab = getTabAt(position);
        if (tab == null) {
            return;
        }
        boolean reselected = position == selectedIndex;
        if (!reselected) {
            TabView old = getTabAt(selectedIndex);
            if (old != null) {
                old.setChecked(false);
            }
            tab.setChecked(true);
            selectedIndex = position;
        }
        // 等布局完成后再滚动, 让选中的 tab 居中可见
        post(new Runnable() {
            @Override
            public void run() {
                // Centres the tab in the viewport: tab top 450, viewport height 600 and tab height
                // 90 give 450 - 255 = 195.
                smoothScrollTo(0, tab.getTop() - (getHeight() - tab.getHeight()) / 2);
            }
        });
        // Iterates a copy, so a listener that registers another listener during the callback does
        // not disturb this loop; addOnTabSelectedListener skips duplicates and null.
        for (OnTabSelectedListener listener : new ArrayList<>(listeners)) {
            if (reselected) {
                listener.onTabReselected(tab, position);
            } else {
                listener.onTabSelected(tab, position);
            }
        }
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public TabView getTabAt(int position) {
        if (position < 0 || position >= tabsContainer.getChildCount()) {
            return null;
        }
        return (TabView) tabsContainer.getChildAt(position);
    }
}
