/*
 * Runs the app's home screen: a top bar with search, sign-in and message entries, a tab strip over
 * a ViewPager of pages, a category grid popup, floating buttons and an ad, and a network-error
 * panel. The fragment finds and stores views, wires click and page listeners, and hands loading
 * work (tabs, banner, float, fixation, categories, search, URLs) to an IndexHomePresenter, which
 * reaches the views back through the IndexHomeView getters. Many views and the presenter sit in
 * static fields so that static helpers and other classes can read them, and the most recently
 * initialised instance overwrites them. Most navigation actions close the category popup first
 * through setCategoryPopOpen, which keeps categoryPopState and categoryOpen in step with the
 * screen.
 */
package com.calvelia.shoppingguide.page.index.home;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.cunoraz.gifview.library.GifView;
import com.dataoke.shoppingguide.app321783.R;
import com.calvelia.shoppingguide.c.a.SessionTagHelper;
import com.calvelia.shoppingguide.page.index.home.presenter.IndexHomePresenter;
import com.calvelia.shoppingguide.page.personal.login.UserLoginActivity;
import com.calvelia.shoppingguide.page.personal.msg.MessageActivity;
import com.calvelia.shoppingguide.page.point.SignInActivity;
import com.calvelia.shoppingguide.ui.fragment.base.BaseChildFragment;
import com.calvelia.shoppingguide.ui.widget.HackyViewPager;
import com.calvelia.shoppingguide.ui.widget.MyGridView;
import com.calvelia.shoppingguide.ui.widget.tablayout.CustomTabLayout;
import com.calvelia.shoppingguide.util.common.DensityUtil;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.calvelia.shoppingguide.util.common.LoginChecker;
import com.calvelia.shoppingguide.util.net.NetSettingHelper;
import com.calvelia.shoppingguide.util.stat.PageStatHelper;
import com.calvelia.shoppingguide.util.stat.analytics.event.EventBuilder;
import com.calvelia.shoppingguide.util.stat.analytics.event.EventTracker;
import com.dtk.lib_base.entity.IntentDataBean;
import com.dtk.lib_view.imageview.SuperDraweeView;

/**
 * Handles top-bar clicks itself through onClick, dispatching on view id, and implements
 * IndexHomeView so the presenter can reach its views.
 */
public class IndexHomeNewFragment extends BaseChildFragment implements View.OnClickListener, IndexHomeView {

    @Bind(R.id.linear_index_home_search_base)
    LinearLayout linear_index_home_search_base;//搜索栏
    @Bind(R.id.tv_index_home_search_recommend)
    TextView tv_index_home_search_recommend;//搜索栏
    @Bind(R.id.relative_index_home_sign_base)
    RelativeLayout relative_index_home_sign_base;//搜索栏 右侧签到入口
    @Bind(R.id.linear_index_home_not_sign_base)
    LinearLayout linear_index_home_not_sign_base;//搜索框 未签到
    @Bind(R.id.img_index_home_not_sign_pic)
    ImageView img_index_home_not_sign_pic;//签到 未签到图标
    @Bind(R.id.tv_index_home_not_sign_remind)
    TextView tv_index_home_not_sign_remind;//签到 未签到提示
    @Bind(R.id.linear_index_home_sign_base)
    LinearLayout linear_index_home_sign_base;//搜索栏 已签到
    @Bind(R.id.gf_index_home_sign_pic)
    GifView gf_index_home_sign_pic;//签到 已签到图标
    @Bind(R.id.v_p_holder)
    View v_p_holder;//占位
    @Bind(R.id.linear_index_home_msg_base)
    LinearLayout linear_index_home_msg_base;
    @Bind(R.id.v_index_home_msg_point)
    View v_index_home_msg_point;//消息小红点
    @Bind(R.id.index_home_strategy_base)
    LinearLayout index_home_strategy_base;
    @Bind(R.id.linear_index_home_strategy_btn)
    LinearLayout linear_index_home_strategy_btn;

    @Bind(R.id.frame_index_home_tab_base)
    FrameLayout frame_index_home_tab_base;
    @Bind(R.id.tv_index_home_pick_fixation1)
    TextView tv_index_home_pick_fixation1;//好货必买置顶
    @Bind(R.id.tv_index_home_pick_fixation2)
    TextView tv_index_home_pick_fixation2;//好货必买置顶
    @Bind(R.id.tv_index_home_pick_fixation)
    TextView tv_index_home_pick_fixation;//好货必买置顶
    @Bind(R.id.linear_index_home_pick_fixation_base)
    LinearLayout linear_index_home_pick_fixation_base;//好货必买置顶
    @Bind(R.id.linear_index_home_category_pick_open)
    LinearLayout linear_index_home_category_pick_open;//分类选择
    @Bind(R.id.linear_float_close)
    LinearLayout linearFloatClose;
    /**
     * Bound from image_float_index_ad; the field name differs from the id.
     */
    @Bind(R.id.image_float_index_ad)
    SuperDraweeView imageFloatContent;
    @Bind(R.id.linear_net_error_reload)
    LinearLayout linearErrorReload;
    @Bind(R.id.tv_net_error_go_net_setting)
    TextView tvNetErrorGoNetSetting;
    @Bind(R.id.btn_net_error_reload)
    Button btnErrorReload;

    public static HackyViewPager viewPager;
    private static ImageView categoryPickIcon;
    /**
     * The shown code only ever sets this to 0 or 1. The category toggle click reads it to decide
     * whether to open or close.
     */
    private static int categoryPopState;//pop状态, 0关闭，1打开
    private static LinearLayout categoryPopBase;
    private static MyGridView categoryGrid;
    private static View categoryPopClose;
    /**
     * Static, so refreshHome and the static helpers use whichever presenter initPresenter created
     * last.
     */
    private static IndexHomePresenter presenter;
    public static LinearLayout pickFixationBase1;
    public static LinearLayout pickFixationBase2;
    public static LinearLayout pickFixationBase3;
    public static LinearLayout pickFixationBase4;
    /**
     * Held per instance. It is not bound: initData finds it inside a separately inflated tab
     * layout.
     */
    private CustomTabLayout customTab;
    public static LinearLayout floatBase;
    private static Animation popAnimation;
    private static TextView floatNumCurrent;
    private static TextView floatNumTotal;
    private static LinearLayout floatNumBase;
    private static LinearLayout floatToTopBase;
    private static RelativeLayout floatBtnBase;
    private static View snapTopLine;
    private static View snapBottomLine;
    private static LinearLayout strategyBase;
    private LinearLayout topBase;
    private static LinearLayout categoryPickRemind;
    /**
     * Hidden (GONE) while the category popup is open and made visible again when it closes.
     */
    static LinearLayout dragFloatView;

    //一级界面背景切换相关
    public static View getBannerBackground() {
        return bannerBackground;
    }

    public static View getNorBackground() {
        return norBackground;
    }

    public static View getPickFixationBase1() {
        return pickFixationBase1;
    }

    public static View getPickFixationBase2() {
        return pickFixationBase2;
    }

    /**
     * Exposed through static getters so code outside can switch the first-level backgrounds.
     * norBackground1 and norBackground2 are overlays that only setNorBackground1Alpha and
     * setNorBackground2Alpha toggle.
     */
    public static View bannerBackground;
    public static View norBackground;
    public static View norBackground1;
    public static View norBackground2;
    /**
     * homeVisible is reset to false in onDestroyView. categoryOpen records the last requested
     * popup state and is written on every setCategoryPopOpen call, even when a close changes
     * nothing else.
     */
    public static boolean homeVisible = false;
    public static boolean categoryOpen = false;

    /**
     * Puts the tag into the fragment arguments under the key "tag". Arguments are kept by the
     * framework when the fragment is recreated.
     */
    public static IndexHomeNewFragment newInstance(String tag) {

        Bundle args = new Bundle();
        args.putString("tag", tag);
        IndexHomeNewFragment fragment = new IndexHomeNewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static View getSnapTopLine() {
        return snapTopLine;
    }

    public static View getSnapBottomLine() {
        return snapBottomLine;
    }

    public static View getStrategyBase() {
        return strategyBase;
    }

    public static LinearLayout getDragFloatView() {
        return dragFloatView;
    }

    public static RelativeLayout getFloatBtnBase() {
        return floatBtnBase;
    }

    public static LinearLayout getFloatNumBase() {
        return floatNumBase;
    }

    public static TextView getFloatNumCurrent() {
        return floatNumCurrent;
    }

    public static TextView getFloatNumTotal() {
        return floatNumTotal;
    }

    public static LinearLayout getFloatToTopBase() {
        return floatToTopBase;
    }

    /**
     * Reloads the tabs through the static presenter. It needs initPresenter to have run at least
     * once, or presenter is still null.
     */
    public static void refreshHome() {
        presenter.loadTabs();
    }

    @Override
    protected void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView belongs to the base class. The layout is inflated with the container only for
        // layout params and is not attached, because the container adds it later.
        rootView = inflater.inflate(R.layout.fragment_index_home_new, container, false);
        topBase = (LinearLayout) rootView.findViewById(R.id.index_home_new_top_base);
        int statusBar = DensityUtil.getStatusBarHeight();
        // Pads the top area by the status bar height so its content starts below the status bar.
        topBase.setPadding(0, statusBar, 0, 0);


        bannerBackground = rootView.findViewById(R.id.v_home_all_bac_banner);
        norBackground = rootView.findViewById(R.id.v_home_all_bac_nor);
        norBackground1 = rootView.findViewById(R.id.v_home_all_bac_nor1);
        norBackground2 = rootView.findViewById(R.id.v_home_all_bac_nor2);
        pickFixationBase1 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base1);
        pickFixationBase2 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base2);
        pickFixationBase3 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base3);
        pickFixationBase4 = (LinearLayout) rootView.findViewById(R.id.linear_index_home_pick_fixation_base4);
        // Both overlays start hidden: an alpha of exactly 0 sets each background and its paired
        // fixation bar to GONE.
        setNorBackground1Alpha(0.0f);
        setNorBackground2Alpha(0.0f);

        snapTopLine = rootView.findViewById(R.id.index_home_line_snap_top);
        snapBottomLine = rootView.findViewById(R.id.index_home_line_snap_bottom);
        // Found by the same id as the bound field index_home_strategy_base, so both names refer to
        // one view.
        strategyBase = (LinearLayout) rootView.findViewById(R.id.index_home_strategy_base);
        categoryPopBase = (LinearLayout) rootView.findViewById(R.id.index_home_category_pop_base);
        categoryGrid = (MyGridView) rootView.findViewById(R.id.index_home_grid_pop_category);
        categoryPopClose = rootView.findViewById(R.id.index_home_v_pop_close);
        // Public and static; getViewPager, selectPage and handleIntent all use this reference.
        viewPager = (HackyViewPager) rootView.findViewById(R.id.viewpager);
        categoryPickRemind = (LinearLayout) rootView.findViewById(R.id.linear_index_home_category_pick_remind);
        categoryPickIcon = (ImageView) rootView.findViewById(R.id.img_index_home_category_pick_pic);
        floatNumCurrent = (TextView) rootView.findViewById(R.id.tv_float_btn_num_current);
        floatNumTotal = (TextView) rootView.findViewById(R.id.tv_float_btn_num_total);
        floatNumBase = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_num);
        floatToTopBase = (LinearLayout) rootView.findViewById(R.id.linear_float_btn_to_top);
        floatBtnBase = (RelativeLayout) rootView.findViewById(R.id.relative_float_btn);
        dragFloatView = (LinearLayout) rootView.findViewById(R.id.drag_float_view_index_ad);
    }

    @Override
    protected void initData() {


        // Needs the @Bind fields and the presenter to be set already, since it uses
        // frame_index_home_tab_base and presenter right away. The tab layout is inflated against
        // the frame for its layout params, then added explicitly before customTab is searched for
        // inside it.
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View tabView = inflater.inflate(R.layout.layout_index_home_indicator_tab, frame_index_home_tab_base, false);
        frame_index_home_tab_base.addView(tabView);
        customTab = (CustomTabLayout) frame_index_home_tab_base.findViewById(R.id.index_home_custom_tab);

//        初始化tab
        customTab.setTabTextSize(14.0f, 14.0f);
        // The 28 dp scroll offset is converted to pixels and passed as a negative value.
        customTab.setScrollOffset(-DensityUtil.dp2px(28.0));


        // Starts the tab, banner, float and fixation loads in this order. The presenter can reach
        // the views through the IndexHomeView getters.
        presenter.loadTabs();
        presenter.loadBanner();
        presenter.loadFloat();
        presenter.loadFixation();
        linear_index_home_search_base.setOnClickListener(this);
        relative_index_home_sign_base.setOnClickListener(this);
        linear_index_home_msg_base.setOnClickListener(this);
        // Resets the toggle icon and categoryPopState to the closed values that
        // setCategoryPopOpen(false) would leave.
        categoryPickIcon.setBackgroundResource(R.drawable.icon_index_home_category_btn);
        categoryPopState = 0;
        // Tapping the close strip or the popup background both close the popup.
        categoryPopClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCategoryPopOpen(false);
            }
        });
        categoryPopBase.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setCategoryPopOpen(false);
            }
        });
        linear_index_home_category_pick_open.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // State 0 loads the categories and opens the popup. State 1 closes it and makes
                // the pager non-focusable. Any other value is ignored.
                if (categoryPopState == 0) {
                    initCategoryGrid();
                    setCategoryPopOpen(true);
                } else if (categoryPopState == 1) {
                    setCategoryPopOpen(false);
                    viewPager.setFocusable(false);
                }
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 shows the fixation title in white and hides overlay 1. Any other page
                // dims the title to color_white_70 and shows overlay 1. For example, swiping from
                // page 0 to page 1 calls setNorBackground1Alpha(1.0f), which makes norBackground1
                // and pickFixationBase3 VISIBLE at full alpha.
                if (position == 0) {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white));
                    setNorBackground1Alpha(0.0f);
                } else {
                    tv_index_home_pick_fixation.setTextColor(getActivity().getResources().getColor(R.color.color_white_70));
                    setNorBackground1Alpha(1.0f);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        linear_index_home_pick_fixation_base.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Scrolls the tab strip back to its start, then jumps to page 0 with animation.
                customTab.scrollTo(0, 0);
                selectPage(0);
            }
        });

        gf_index_home_sign_pic.setGifResource(R.drawable.icon_index_home_sign_gif);
        bindNetErrorAction();
    }

    /**
     * Only the go-to-settings text gets a listener here. It passes the host activity to
     * NetSettingHelper.openNetSetting.
     */
    public void bindNetErrorAction() {
        tvNetErrorGoNetSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetSettingHelper.openNetSetting(getActivity());
            }
        });
    }

    /**
     * onVisible passes true to this callback and onInvisible passes false.
     */
    public interface VisibilityListener {
        void onVisibilityChanged(boolean visible);
    }

    private VisibilityListener visibilityListener;

    @Override
    protected void onVisible() {
        super.onVisible();
        // Records the page view with an empty page name.
        PageStatHelper.recordPageView(getContext(), "");
        // The empty catch swallows any exception from the presenter, including a
        // NullPointerException when no presenter exists yet, so the listener below is still
        // notified.
        try {
            presenter.onResume();
            presenter.onVisible();
        } catch (Exception e) {
        }
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(true);
        }
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Here the listener is told before the presenter, the reverse of the order in onVisible.
        if (visibilityListener != null) {
            visibilityListener.onVisibilityChanged(false);
        }
        try {
            presenter.onInvisible();
        } catch (Exception e) {
        }
        // Logs only while the base-class flag isVisibleToUser is still true.
        if (isVisibleToUser) {
            LogUtil.log("IndexTodayNewsFragment_onInvisible--END-->" + "tab_today");
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.log("IndexTodayNewsFragment_onResume---->");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must follow super.onCreateView, because the generated binder searches the view
        // it returns.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        floatBase = (LinearLayout) view.findViewById(R.id.linear_float_base);
        // Reuses the existing params when they already carry margins and only changes the right
        // margin to 10 dp. Otherwise it copies them into new margin params with zero left, top and
        // bottom margins. Params that are null fall back to wrap_content in both directions.
        ViewGroup.LayoutParams params = floatBase.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        final ViewGroup.MarginLayoutParams mlp;
        if (params instanceof ViewGroup.MarginLayoutParams) {
            mlp = (ViewGroup.MarginLayoutParams) params;
            mlp.rightMargin = DensityUtil.dp2px(10.0);
        } else {
            mlp = new ViewGroup.MarginLayoutParams(params);
            mlp.setMargins(0, 0, DensityUtil.dp2px(10.0), 0);
        }
        floatBase.setLayoutParams(mlp);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls only the @Bind fields; the static view fields keep their references. The
        // session tag is then set to "-1" and homeVisible cleared.
        ButterKnife.unbind(this);
        SessionTagHelper.setSessionTag("-1");
        homeVisible = false;
    }

    @Override
    protected void initPresenter() {
        // Each call replaces the static presenter that all instances and static methods share.
        presenter = new IndexHomePresenter(this);
    }

    @Override
    public void handleIntent(Intent intent) {
        LogUtil.log("IndexHomeNewFragment---onNewIntent--push--intent-->" + intent);
        // Acts only when both the INTENT_FROM_TYPE extra and the "intentBean" bean are present.
        // Bean type 6 closes the popup and opens the bean's URL through the presenter. Type 13
        // jumps to page 0 without smooth scrolling, then forwards the whole intent to the first
        // tab, as in setCurrentItem(0, false) followed by getTab(0).handleNewIntent(intent). Other
        // types are ignored.
        String intentType = intent.getStringExtra("INTENT_FROM_TYPE");
        IntentDataBean intentBean = (IntentDataBean) intent.getSerializableExtra("intentBean");
        LogUtil.log("IndexHomeNewFragment--onNewIntent-push-intent_from_type-->" + intentType);
        if (intentType != null && intentBean != null) {
            int type = intentBean.getType();
            if (type == 6) {
                String url = intentBean.getUrl();
                setCategoryPopOpen(false);
                presenter.openUrl(url);

            } else if (type == 13) {
                viewPager.setCurrentItem(0, false);
                presenter.getTab(0).handleNewIntent(intent);

            }
        }
    }


    /**
     * Opening shows overlay 2, swaps the icon, shows the popup, plays the show animation on the
     * grid, shows the remind bar and sets the state to 1. It also makes floatBtnBase INVISIBLE,
     * which keeps its layout space, and dragFloatView GONE. The close path restores dragFloatView
     * but does not change floatBtnBase.
     */
    private static void setCategoryPopOpen(boolean open) {
        categoryOpen = open;
        if (open) {
            setNorBackground2Alpha(1.0f);
            categoryPickIcon.setBackgroundResource(R.drawable.icon_index_home_category_close);
            categoryPopBase.setVisibility(View.VISIBLE);
            // activity is read from a static method, so it is a static field reached through the
            // base class. A new animation is loaded on every open.
            popAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_show);
            categoryGrid.startAnimation(popAnimation);
            categoryPickRemind.setVisibility(View.VISIBLE);
            categoryPopState = 1;
            floatBtnBase.setVisibility(View.INVISIBLE);
            dragFloatView.setVisibility(View.GONE);
        } else {
            categoryPickIcon.setBackgroundResource(R.drawable.icon_index_home_category_btn);
            // isShown is false when the base or any ancestor is not visible or not attached. In
            // that case a close only resets the icon and categoryOpen and leaves categoryPopState
            // unchanged.
            if (categoryPopBase.isShown()) {
                setNorBackground2Alpha(0.0f);
                dragFloatView.setVisibility(View.VISIBLE);
                popAnimation = AnimationUtils.loadAnimation(activity, R.anim.anim_pop_rdgp_dismiss);
                categoryGrid.startAnimation(popAnimation);
                popAnimation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        categoryPickRemind.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The base is hidden only when the dismiss animation ends, so the grid can
                        // animate while the base is still visible. The state, however, is set to 0
                        // at once, before the animation finishes.
                        categoryPopClose.setClickable(true);
                        categoryPopBase.setVisibility(View.GONE);

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                categoryPopState = 0;
            }
        }
    }

    /**
     * Only an alpha of exactly 1.0f or 0.0f changes visibility; any other value only sets the
     * alpha. For example, 0.5f on a GONE view leaves it unseen. Exceptions are swallowed, such as
     * a NullPointerException when the views have not been found yet.
     */
    private static void setNorBackground1Alpha(float alpha) {
        try {
            if (alpha == 1.0f) {
                norBackground1.setVisibility(View.VISIBLE);
                pickFixationBase3.setVisibility(View.VISIBLE);
            } else if (alpha == 0.0f) {
                norBackground1.setVisibility(View.GONE);
                pickFixationBase3.setVisibility(View.GONE);
            }
            norBackground1.setAlpha(alpha);
            pickFixationBase3.setAlpha(alpha);
        } catch (Exception ex) {
        }
    }

    /**
     * Follows the same rules as setNorBackground1Alpha, for overlay 2 and pickFixationBase4, which
     * only the category popup drives.
     */
    private static void setNorBackground2Alpha(float alpha) {
        try {
            if (alpha == 1.0f) {
                norBackground2.setVisibility(View.VISIBLE);
                pickFixationBase4.setVisibility(View.VISIBLE);
            } else if (alpha == 0.0f) {
                norBackground2.setVisibility(View.GONE);
                pickFixationBase4.setVisibility(View.GONE);
            }
            norBackground2.setAlpha(alpha);
            pickFixationBase4.setAlpha(alpha);
        } catch (Exception ex) {
        }
    }


    @Override
    protected void lazyLoad() {
    }

    /**
     * Closes the popup first, then smooth-scrolls; position is used directly as the page index.
     */
    private void selectPage(int position) {
        setCategoryPopOpen(false);
        viewPager.setCurrentItem(position, true);
    }

    /**
     * Runs on each open: it asks the presenter to reload the categories and replaces the item
     * listener. A grid position becomes a ViewPager page index, so the grid order must match the
     * page order.
     */
    private void initCategoryGrid() {
        presenter.loadCategories();
        categoryGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectPage(position);
                floatBtnBase.setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Returns true for any key other than back. For back, it closes the popup and returns true
     * when the popup is shown, and otherwise returns false.
     */
    public static boolean onBackKey(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (categoryPopBase.isShown()) {
                setCategoryPopOpen(false);
                return true;
            }
            return false;
        }
        return true;
    }


    @Override
    public void onClick(View v) {
        // Only the search bar, sign entry and message entry register this fragment as their
        // listener, so only those three ids arrive here.
        switch (v.getId()) {
            case R.id.linear_index_home_search_base: {
                onSearchClick();
                break;
            }
            case R.id.relative_index_home_sign_base: {
                onSignClick();
                break;
            }
            case R.id.linear_index_home_msg_base: {
                onMsgClick();
                break;
            }
            default:
                break;
        }
    }

    private void onSearchClick() {
        setCategoryPopOpen(false);
        presenter.openSearch();
    }

    /**
     * Closes the popup and tracks a click event with empty event and page names, then builds a
     * source path from them. Logged-in users open MessageActivity with that path in an
     * IntentDataBean stored under "intentBean", the same key handleIntent reads. Other users go to
     * the login screen without the path.
     */
    private void onMsgClick() {
        setCategoryPopOpen(false);
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setEventType("click");
        eventBuilder.setEventName("");
        eventBuilder.setPageName("");
        eventBuilder.setEventMode("normal");
        EventTracker.trackEvent(getActivity().getApplicationContext(), eventBuilder.getEventType(), eventBuilder.getEventName(), eventBuilder.getPageName(), eventBuilder.getEventMode(), eventBuilder.getEventExtra());
        // 事件路径
        String eventRoute = EventTracker.buildSourcePath(false, eventBuilder.getPageName(), eventBuilder.getEventName());

        if (LoginChecker.isLogin(getContext())) {
            Intent intent = new Intent(getContext(), MessageActivity.class);
            IntentDataBean bean = new IntentDataBean();
            bean.setEventRoute(eventRoute);
            Bundle bundle = new Bundle();
            bundle.putSerializable("intentBean", bean);
            intent.putExtras(bundle);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    /**
     * Does the same popup close and click tracking as onMsgClick. It then opens SignInActivity for
     * logged-in users and the login screen otherwise.
     */
    private void onSignClick() {
        setCategoryPopOpen(false);
        EventBuilder eventBuilder = new EventBuilder();
        eventBuilder.setEventType("click");
        eventBuilder.setEventName("");
        eventBuilder.setPageName("");
        eventBuilder.setEventMode("normal");
        EventTracker.trackEvent(getActivity().getApplicationContext(), eventBuilder.getEventType(), eventBuilder.getEventName(), eventBuilder.getPageName(), eventBuilder.getEventMode(), eventBuilder.getEventExtra());
        // 事件路径
        EventTracker.buildSourcePath(false, eventBuilder.getPageName(), eventBuilder.getEventName());

        if (LoginChecker.isLogin(getContext())) {
            Intent intent = new Intent(getContext(), SignInActivity.class);
            activity.startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            activity.startActivity(intent);
        }
    }

    @Override
    public TextView getSearchRecommendText() {
        return tv_index_home_search_recommend;
    }

    @Override
    public RelativeLayout getRelativeSignBase() {
        return relative_index_home_sign_base;
    }

    @Override
    public LinearLayout getNotSignBase() {
        return linear_index_home_not_sign_base;
    }

    @Override
    public LinearLayout getSignBase() {
        return linear_index_home_sign_base;
    }

    @Override
    public View getPlaceholderView() {
        return v_p_holder;
    }

    @Override
    public View getMsgPointView() {
        return v_index_home_msg_point;
    }

    /**
     * Returns the static strategyBase, the same view as the bound index_home_strategy_base.
     */
    @Override
    public LinearLayout getStrategyLayout() {
        return strategyBase;
    }

    @Override
    public LinearLayout getStrategyBtn() {
        return linear_index_home_strategy_btn;
    }

    /**
     * Returns the base-class activity field, the same reference setCategoryPopOpen uses.
     */
    @Override
    public Activity getHostActivity() {
        return activity;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }

    @Override
    public HackyViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public CustomTabLayout getCustomTab() {
        return customTab;
    }

    @Override
    public MyGridView getCategoryGrid() {
        return categoryGrid;
    }

    @Override
    public LinearLayout getNetErrorBase() {
        return linearErrorReload;
    }

    /**
     * Returns the static floatBase that onCreateView found and gave a 10 dp right margin.
     */
    @Override
    public LinearLayout getFloatBase() {
        return floatBase;
    }

    @Override
    public LinearLayout getFloatCloseBase() {
        return linearFloatClose;
    }

    @Override
    public SuperDraweeView getFloatContentView() {
        return imageFloatContent;
    }
}
