/*
 * Shows a category page: a search bar with a hot keyword, a vertical column of level-1 category
 * tabs, and a pager of level-2 content filled from a network category list. initView inflates the
 * layout, finds the tab column and pager, and calls lazyLoad. lazyLoad fills the keyword and, when
 * the pager has no adapter yet, starts loadCategories. loadCategories shows a skeleton
 * placeholder, installs an empty pager adapter and requests the list on an IO thread. Its
 * main-thread callback either sizes and fills the tabs and pager, or shows an error panel whose
 * retry button restarts the load. Tab selection and page selection drive each other through
 * listeners registered in initListener.
 */
package com.calvelia.shoppingguide.page.index.category;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.model.db.Goods_Search_Hot_New;
import com.calvelia.shoppingguide.network.ApiClient;
import com.calvelia.shoppingguide.page.index.category.adapter.CategoryLevel1Adapter;
import com.calvelia.shoppingguide.page.index.category.adapter.CategoryLevel2FgAdapter;
import com.calvelia.shoppingguide.page.index.category.bean.CategoryLevel1;
import com.calvelia.shoppingguide.page.index.category.bean.ResponseCategoryProNew;
import com.calvelia.shoppingguide.page.index.category.widget.vertical.DummyViewPager;
import com.calvelia.shoppingguide.page.index.category.widget.verticaltablayout.TabView;
import com.calvelia.shoppingguide.page.index.category.widget.verticaltablayout.VerticalTabLayout;
import com.calvelia.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.calvelia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.calvelia.shoppingguide.util.common.DensityUtil;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.calvelia.shoppingguide.util.net.NetSettingHelper;
import com.calvelia.shoppingguide.util.intent.SearchIntentHelper;
import com.calvelia.shoppingguide.util.stat.PageStatHelper;
import com.calvelia.shoppingguide.util.stat.analytics.event.EventBuilder;
import com.calvelia.shoppingguide.util.stat.analytics.event.EventTracker;
import com.dtk.lib_net.params.RequestParamsHelper;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Category screen: a vertical level-1 tab column beside a pager of level-2 content, kept in step
 * in both directions. The helpers below work only after initView has assigned the view fields.
 */
public class IndexCategoryPro2Fg extends BaseChildFragment implements View.OnClickListener ,OnRefreshListener{

    @Bind(R.id.linear_title_search_bac)
    LinearLayout linearSearchKeywordBac;
    @Bind(R.id.tv_search_keyword)
    TextView tvSearch;
    @Bind(R.id.linear_category_base)
    LinearLayout linearCategoryBase;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;//网络异常
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;//网络异常设置网络
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;//加载失败-->重试
    /**
     * Padded at its top by the status bar height in initView.
     */
    LinearLayout topBaseLayout;
    VerticalTabLayout verticalTabLayout;
    DummyViewPager viewPager;
    /**
     * The placeholder from the latest showSkeleton call; it stays null until the first load
     * starts.
     */
    private SkeletonScreen skeletonScreen;
    /**
     * Replaced on every loadCategories call, so updateCategories writes into whichever instance is
     * current when a response arrives.
     */
    CategoryLevel2FgAdapter categoryAdapter;
    /**
     * Keyword passed to the search screen; it stays null until loadHotSearch runs with tvSearch
     * bound.
     */
    Goods_Search_Hot_New hotSearch;

    /**
     * Cached in initView and used by setupTabs, loadCategories and the search click handler.
     */
    FragmentActivity activity;

    /**
     * Arguments are an empty bundle, so the fragment reads no settings from them.
     */
    public static IndexCategoryPro2Fg newInstance() {
        Bundle args = new Bundle();
        IndexCategoryPro2Fg fragment = new IndexCategoryPro2Fg();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * True for every key except back. The event is not consulted.
     */
    public static boolean isNotBackKey(int keyCode, KeyEvent event) {
        return keyCode != KeyEvent.KEYCODE_BACK;
    }

    /**
     * Sizes the two columns from the data, then installs a fresh tab adapter that replaces any
     * earlier tabs.
     */
    public void setupTabs(List<CategoryLevel1> titles) {
        boolean hasImage = false;
        // Stops at the first category with a non-empty image; a single image anywhere is enough to
        // widen the tab column.
        for (CategoryLevel1 c : titles) {
            if (!TextUtils.isEmpty(c.getImage())) {
                hasImage = true;
                break;
            }
        }
        if (hasImage) {
            // Both views get zero width with weights, so they share the parent's space 0.3 to 0.7
            // when images exist, or 0.25 to 0.75 when none do.
            verticalTabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.7f));
        }else {
            verticalTabLayout.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.25f));
            viewPager.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.75f));
        }
        // Each tab is 45 dp tall, converted to pixels for the current screen density.
        verticalTabLayout.setTabHeight(DensityUtil.dp2px(45));
        CategoryLevel1Adapter tabAdapter = new CategoryLevel1Adapter(
                activity, titles);
        verticalTabLayout.setTabAdapter(tabAdapter);
    }

    public void updateCategories(List<CategoryLevel1> categories) {
        // Does nothing before the first loadCategories call, because no adapter exists until then.
        if (categoryAdapter != null) {
            categoryAdapter.updateData(categories);
        }
    }

    public void setNetErrorListener() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the device network settings so the user can fix connectivity before
                // pressing retry.
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container,
                    Bundle savedInstanceState) {
        // Inflated with attachToRoot false, so the caller adds rootView to the container.
        rootView = inflater.inflate(
                R.layout.fragment_index_category_pro2, container,
                false);
        topBaseLayout = (LinearLayout) rootView
                .findViewById(R.id.index_category_top_base);
        //设置标题栏高度
        int statusBarHeight = DensityUtil.getStatusBarHeight();
        // Pushes the title bar below the status bar by padding the top with the bar's height.
        topBaseLayout.setPadding(0, statusBarHeight, 0, 0);
        verticalTabLayout = (VerticalTabLayout) rootView.findViewById(R.id.tab_layout_category_level1);
        viewPager = (DummyViewPager) rootView.findViewById(R.id.vertical_viewpager_category_level1);
        viewPager.setOverScrollMode(View.OVER_SCROLL_ALWAYS);
        activity = getActivity();
        // lazyLoad also needs isVisibleToUser, so when the page is not yet visible the load waits
        // for a later lazyLoad call.
        isPrepared = true;
        lazyLoad();
    }

    @Override
    protected void initListener() {
        linearSearchKeywordBac.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is recorded as an analytics event before the search screen opens, and
                // the same page and event names build the source path.
                EventBuilder eb = new EventBuilder();
                eb.setEventType("click");
                eb.setEventName("超级分类搜索");
                eb.setPageName("超级分类");
                eb.setEventMode("normal");
                EventTracker.trackEvent(activity.getApplicationContext(), eb.getEventType(),
                        eb.getEventName(), eb.getPageName(), eb.getEventMode(), eb.getEventExtra());
                String path = EventTracker.buildSourcePath(false,
                        eb.getPageName(), eb.getEventName());
                // hotSearch is still null if loadHotSearch has not run with tvSearch bound.
                SearchIntentHelper.startSearch(activity,
                        "intent_search_from_normal_start", path, hotSearch);
            }
        });
        // Both listeners use the views found in initView, so they depend on it having run.
        bindTabListeners();
        setNetErrorListener();
    }

    @Override
    public void initData() {

    }

    @Override
    public void handleIntent(Intent intent) {

    }

    private void loadHotSearch() {
        // Skips the whole step once the views are unbound.
        if (tvSearch != null) {
            List<Goods_Search_Hot_New> hotSearchList = IndexHomePresenter.hotSearchList;
            LogUtil.debug("IndexCategoryPro2Fg-hotSearchList-->" + hotSearchList.size());
            // Starts from an empty object, so hotSearch is non-null even when no entry is flagged;
            // its empty name then gives the fallback label.
            hotSearch = new Goods_Search_Hot_New();
            // There is no break, so the last flagged entry wins. For assign values 0, 1, 1, the
            // third entry is chosen.
            for (Goods_Search_Hot_New hotSearchIn : hotSearchList) {
                if (hotSearchIn.getAssign() == 1) {
                    hotSearch = hotSearchIn;
                }
            }
            String showText = hotSearch.getName();
            if (!TextUtils.isEmpty(showText)) {
                tvSearch.setText(showText);
            } else {
                tvSearch.setText("搜索");
            }
        }
    }

    private void bindTabListeners() {
        // The two listeners form a two-way link: picking tab n shows page n, and swiping to page n
        // highlights tab n.
        verticalTabLayout.addOnTabSelectedListener(new VerticalTabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabView tab, int position) {
                viewPager.setCurrentItem(position);
            }

            @Override
            public void onTabReselected(TabView tab, int position) {

            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                verticalTabLayout.setTabSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Also used by the retry button and onRefresh(), which bypass lazyLoad's adapter check.
     */
    private void loadCategories() {

        // The category area stays invisible behind the placeholder until a successful response
        // makes it visible.
        showSkeleton();
        linearCategoryBase.setVisibility(View.INVISIBLE);
        List<CategoryLevel1> categoriesFormJson = new ArrayList<>();
        // A new empty adapter goes in at once, so viewPager.getAdapter() is non-null from here on
        // and later lazyLoad calls skip this method.
        categoryAdapter = new CategoryLevel2FgAdapter(activity.getSupportFragmentManager(), categoriesFormJson,
                viewPager, "超级分类");
        viewPager.setAdapter(categoryAdapter);
        // Pages are separated by an 80 dp gap painted white.
        viewPager.setPageMargin(DensityUtil.dp2px(80));//页面间隙
        viewPager.setPageMarginDrawable(new ColorDrawable(
                activity.getResources().getColor(R.color.color_white)));
        // Hides the error panel from any earlier failure while the retry runs.
        linearErrorReload.setVisibility(View.GONE);

        Map<String, String> categoryListParams = new HashMap<>();
        categoryListParams.put("r", "list/cates");
        // The request runs on the IO scheduler, and both consumers run on the main thread, so they
        // may touch views directly.
        ApiClient.getApi("http://api.shopping.example/").getCategoryList(
                RequestParamsHelper.buildParams(categoryListParams, this.getActivity()))// 网络请求
                .subscribeOn(Schedulers.io()) // 指定 subscribe() 发生在 IO 线程
                .observeOn(AndroidSchedulers.mainThread()) // 指定 Subscriber 的回调发生在主线程
                .subscribe(new Consumer<ResponseCategoryProNew>() {
                               @Override
                               public void accept(ResponseCategoryProNew resp) {
                                   LogUtil.debug("IndexCategoryProFragment--call---->" + resp.getStatus());
                                   // The view is unbound once the screen is gone: a late response is dropped.
                                   if (linearCategoryBase == null) {
                                       return;
                                   }
                                   // A null response is treated like a network failure.
                                   if (resp != null) {
                                       List<CategoryLevel1> resultData = resp.getData();
                                       hideSkeleton();
                                       linearCategoryBase.setVisibility(View.VISIBLE);
                                       // Tabs are sized and filled first, then the pager content,
                                       // both from the same list.
                                       setupTabs(resultData);
                                       updateCategories(resultData);
                                   } else {
                                       showNetError();
                                   }
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable throwable) {
                                   // Any request error hides the placeholder and shows the retry
                                   // panel; the error is only logged.
                                   showNetError();
                                   LogUtil.debug("IndexCategoryProFragment_call---HTTP_ERROR->异常");
                                   LogUtil.error("IndexCategoryProFragment_call---HTTP_ERROR->" + throwable.toString());
                                   throwable.printStackTrace();
                               }
                           }
                );
    }

    private void showNetError() {
        // Skipped once the view is unbound, so a late failure does nothing.
        if (linearErrorReload != null) {
            hideSkeleton();
            linearErrorReload.setVisibility(View.VISIBLE);
            // Setting the listener again on each failure replaces the previous one, so retry
            // always calls loadCategories once.
            btnErrorReload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadCategories();
                }
            });
        }
    }

    private void showSkeleton() {
        // Hides any earlier placeholder first, so repeated loads do not stack overlays.
        hideSkeleton();
        // Shimmer runs over 1000 ms at a 30 degree angle in the skeleton colour.
        skeletonScreen = Skeleton.bind(linearCategoryBase)
                .load(R.layout.view_layout_skeleton_tab_category)
                .shimmer(true)
                .duration(1000)//动画时间
                .color(R.color.skeleton_shimmer_color)//微光颜色
                .angle(30)
                .show();
    }

    private void hideSkeleton() {
        // Safe to call before any placeholder exists; it then does nothing.
        if (skeletonScreen != null) {
            skeletonScreen.hide();
        }
    }

    @Override
    protected void lazyLoad() {
        if (this.isVisibleToUser && isPrepared) {
            loadHotSearch();
            try {
                // Categories load only for the first visible, prepared call. Returning to the page
                // later does not reload them.
                if (viewPager.getAdapter() == null) {
                    loadCategories();
                }
            } catch (Exception e) {
                // Exceptions thrown while starting the load are logged and swallowed. Errors from
                // the request itself arrive in the error consumer instead.
                LogUtil.error("IndexFragments-error-->" + e.toString());
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields, which makes the null checks in the response callbacks drop late
        // results.
        ButterKnife.unbind(this);
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        // Records a page view each time the page becomes visible.
        PageStatHelper.recordPageView(this.getContext(), "超级分类");
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        if (isLoaded) {

        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Reloads unconditionally, replacing the pager adapter even if data is already shown.
        loadCategories();
    }
}
