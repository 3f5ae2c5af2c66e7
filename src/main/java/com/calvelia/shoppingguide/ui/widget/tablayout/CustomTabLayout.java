/*
 * Row of text tabs that keeps in step with a ViewPager in both directions. setViewPager builds one
 * TextView per title. Tapping a tab calls setCurrentItem, and the pager's onPageSelected calls
 * selectTab. currentTab is the shared state: updateTabStyles colours and sizes the tabs from it,
 * scrollToTab brings that tab into view, and dispatchDraw paints the indicator under it. Set the
 * text sizes and the scroll offset before or after setViewPager, because sizes are restyled at
 * once and the offset is read on each scroll.
 */
package com.calvelia.shoppingguide.ui.widget.tablayout;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Horizontally scrolling text tabs bound to a ViewPager. The selected tab gets the selected
 * colour/size and a 2dp indicator bar under it.
 */
public class CustomTabLayout extends HorizontalScrollView {

    /**
     * The colours are ARGB with full alpha: dark grey for the selected tab, light grey for the
     * others, and red for the indicator.
     */
    private static final int COLOR_SELECTED = 0xFF333333;
    private static final int COLOR_NORMAL = 0xFF999999;
    private static final int COLOR_INDICATOR = 0xFFE5302E;

    private final LinearLayout tabsContainer;
    private final Paint indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Pixel value derived from 2dp in the constructor.
     */
    private final int indicatorHeight;
    /**
     * Horizontal padding in px on each side of every tab, derived from 12dp.
     */
    private final int tabPadding;
    /**
     * Both sizes default to 14sp, so by default only the colour marks the selected tab.
     */
    private float selectedTextSize = 14f;
    private float normalTextSize = 14f;
    private int scrollOffset;
    /**
     * Index of the highlighted tab. It drives the styling, the indicator and the scroll position.
     */
    private int currentTab;
    private String[] titles;
    private ViewPager viewPager;

    /**
     * Kept as a field so that the same instance can be removed from a previous pager in
     * setViewPager.
     */
    private final ViewPager.OnPageChangeListener pageListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            selectTab(position);
        }
    };

    public CustomTabLayout(Context context) {
        this(context, null);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds to the nearest px. At density 3 the value is 2*3+0.5=6.5, which becomes 6. At
        // density 1.5 it is 3.5, which becomes 3.
        indicatorHeight = (int) (2 * density + 0.5f);
        tabPadding = (int) (12 * density + 0.5f);
        indicatorPaint.setColor(COLOR_INDICATOR);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        // The container wraps its content width, so it can grow wider than this view and scroll
        // horizontally.
        addView(tabsContainer, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Text sizes in sp for the selected tab and the other tabs. */
    public void setTabTextSize(float selectedSp, float normalSp) {
        selectedTextSize = selectedSp;
        normalTextSize = normalSp;
        // Restyles the existing tabs at once, so calling this after setViewPager also takes
        // effect.
        updateTabStyles();
    }

    /** Offset (px) kept from the left edge when the selected tab is scrolled into view. */
    public void setScrollOffset(int px) {
        // Only read by scrollToTab, so the new value applies from the next scroll.
        scrollOffset = px;
    }

    /** Builds one tab per title; a tab tap moves the pager, a page change selects its tab. */
    public void setViewPager(ViewPager pager, String[] titles) {
        if (viewPager != null) {
            // Detaches from the old pager so its page changes stop selecting tabs here.
            viewPager.removeOnPageChangeListener(pageListener);
        }
        viewPager = pager;
        this.titles = titles;
        tabsContainer.removeAllViews();
        // Null titles give count 0, which means no tabs are built.
        int count = titles == null ? 0 : titles.length;
        for (int i = 0; i < count; i++) {
            // The loop index is copied into a final local so each click listener keeps its own
            // position.
            final int index = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine(true);
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the field at click time, so taps always move the pager set most
                    // recently.
                    if (viewPager != null) {
                        viewPager.setCurrentItem(index);
                    }
                }
            });
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int current = pager == null ? 0 : pager.getCurrentItem();
        // Clamps the pager position into the tab range. With 5 tabs and current item 7, the result
        // is min(7,4)=4. With 0 tabs it is max(0, min(current,-1))=0, and the other methods skip
        // that index because no child exists there.
        currentTab = Math.max(0, Math.min(current, count - 1));
        if (pager != null) {
            pager.addOnPageChangeListener(pageListener);
        }
        updateTabStyles();
        // Posted instead of run now, because the new tabs have not been laid out yet and their
        // getLeft would still be 0.
        post(new Runnable() {
            @Override
            public void run() {
                // Reads currentTab when the runnable runs, so a selection made in between is
                // honoured.
                scrollToTab(currentTab);
            }
        });
    }

    public int getTabCount() {
        return tabsContainer.getChildCount();
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public String getTitle(int i) {
        // Returns null for a null titles array or an index outside it.
        return titles != null && i >= 0 && i < titles.length ? titles[i] : null;
    }

    private void selectTab(int position) {
        // Ignores positions that have no tab, for example when the pager has more pages than
        // titles.
        if (position < 0 || position >= getTabCount()) {
            return;
        }
        currentTab = position;
        updateTabStyles();
        scrollToTab(position);
    }

    private void scrollToTab(int position) {
        View tab = tabsContainer.getChildAt(position);
        if (tab != null) {
            // Puts the tab's left edge scrollOffset px from the left edge. A tab at left 300 with
            // offset 100 scrolls to 200. A tab at left 50 gives -50, which HorizontalScrollView
            // clamps to 0.
            smoothScrollTo(tab.getLeft() - scrollOffset, 0);
        }
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            // The cast holds because setViewPager adds only TextViews to the container.
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            boolean selected = i == currentTab;
            tab.setTextColor(selected ? COLOR_SELECTED : COLOR_NORMAL);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, selected ? selectedTextSize : normalTextSize);
        }
        // Redraws the view so dispatchDraw moves the indicator to the new currentTab.
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        View tab = tabsContainer.getChildAt(currentTab);
        // Skipped when there is no such tab or before layout, since a tab with width 0 has no
        // position yet.
        if (tab == null || tab.getWidth() == 0) {
            return;
        }
        // 指示条: 选中 tab 文字宽度, 贴底
        int left = tabsContainer.getLeft() + tab.getLeft() + tab.getPaddingLeft();
        // The indicator spans the text area inside the padding. A tab from 120 to 220 with 36px
        // padding on each side gives 156 to 184, offset by the container's left.
        int right = tabsContainer.getLeft() + tab.getRight() - tab.getPaddingRight();
        int bottom = getHeight() - getPaddingBottom();
        // Drawn at the bottom edge. With a height of 44, no bottom padding and a 6px indicator,
        // the rect runs from 38 to 44.
        canvas.drawRect(left, bottom - indicatorHeight, right, bottom, indicatorPaint);
    }
}
