/*
 * Drives the personal center in three steps. initData sets up click routing once, refreshData
 * shows the user or the signed-out state, and refreshModules loads the module configuration under
 * a skeleton placeholder. The modules field is the state these share: tagged entries look up their
 * url in its links, so until a status-1 module response arrives, taps on those entries open
 * nothing. Every request callback returns on the main thread, and every request error only goes to
 * logError without changing the UI.
 */
package com.calvelia.shoppingguide.page.index.personal.presenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvelia.shoppingguide.network.ApiClient;
import com.calvelia.shoppingguide.network.ApiResponse;
import com.calvelia.shoppingguide.page.index.home.bean.HomeLink;
import com.calvelia.shoppingguide.page.index.personal.PersonalCenterView;
import com.calvelia.shoppingguide.page.index.personal.bean.PersonalModules;
import com.calvelia.shoppingguide.page.index.personal.bean.UserInfo;
import com.calvelia.shoppingguide.page.personal.login.UserLoginActivity;
import com.calvelia.shoppingguide.page.point.SignInActivity;
import com.calvelia.shoppingguide.ui.widget.MyGridView;
import com.calvelia.shoppingguide.util.common.LogUtil;
import com.calvelia.shoppingguide.util.common.LoginChecker;
import com.calvelia.shoppingguide.util.picload.BitmapLoader;
import com.dataoke.shoppingguide.app321783.R;
import com.dtk.lib_net.params.RequestParamsHelper;
import com.dtk.lib_view.imageview.ImageLoader;
import com.dtk.lib_view.imageview.SuperDraweeView;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

/**
 * 个人中心: 用户信息/积分/签到状态, 模块配置(活动图与三组入口), 各入口的跳转
 */
public class PersonalCenterPresenterImpl implements PersonalCenterPresenter {

    private final PersonalCenterView view;
    // 模块配置, 其 links 给出订单、收藏、足迹、积分各入口的地址
    private PersonalModules modules;
    /**
     * Created on the first refreshModules call and hidden by showModules. Later refreshes reuse it
     * and do not show it again.
     */
    private SkeletonScreen skeletonScreen;

    /**
     * The one error consumer shared by all requests here. It only logs, so a failed request leaves
     * the screen as it was.
     */
    private final Consumer<Throwable> logError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) {
            LogUtil.error("PersonalCenterPresenter-error->" + throwable.toString());
        }
    };

    public PersonalCenterPresenterImpl(PersonalCenterView view) {
        this.view = view;
    }

    @Override
    public void initData() {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login check happens at tap time, so the routing follows the current state
                // without running initData again.
                boolean login = LoginChecker.isLogin(view.hostActivity());
                // The sign-in area opens sign-in when logged in and login otherwise. Tagged
                // entries open their configured url whatever the login state. The logo and the
                // login text open login only when signed out, and do nothing when logged in.
                if (v == view.getSignBase()) {
                    open(login ? SignInActivity.class : UserLoginActivity.class);
                } else if (v.getTag() != null) {
                    // Before modules load, this passes null, and openUrl ignores it.
                    openUrl(modules == null ? null : modules.getLinks().get((String) v.getTag()));
                } else if (!login) {
                    open(UserLoginActivity.class);
                }
            }
        };
        view.getUserLogo().setOnClickListener(listener);
        view.getLoginRegisterText().setOnClickListener(listener);
        view.getSignBase().setOnClickListener(listener);
        // tag: 入口在 links 中的名字
        String[] keys = {"order", "collect", "footprint", "point_rules", "withdraw", "store"};
        // Parallel to keys: entries[i] gets keys[i] as its tag. Both arrays hold six items, so the
        // loop over keys.length covers every entry.
        View[] entries = {view.getMyOrderLayout(), view.getCollectLayout(), view.getFootprintLayout(),
                view.getPointRulesLayout(), view.getPointWithdrawLayout(), view.getPointStoreLayout()};
        for (int i = 0; i < keys.length; i++) {
            entries[i].setTag(keys[i]);
            entries[i].setOnClickListener(listener);
        }
        // 订单区的入口地址来自模块配置, 加载后显示
        view.getGoodsStatusLayout().setVisibility(View.GONE);
    }

    @Override
    public void refreshData() {
        // When signed out, the signed-out state is shown without any network request.
        if (!LoginChecker.isLogin(view.hostActivity())) {
            showSignedOut();
            return;
        }
        ApiClient.getApi("http://api.shopping.example/").getUserInfo(params("user/info"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<UserInfo>>() {
                    @Override
                    public void accept(ApiResponse<UserInfo> resp) {
                        // status 0: token 已失效, 按未登录显示
                        if (resp.getStatus() == 1) {
                            showUser(resp.getData());
                        } else {
                            showSignedOut();
                        }
                    }
                }, logError);
    }

    @Override
    public void refreshModules() {
        // 首次加载完成前骨架占住工具区(骨架会替换视图, 不能早于 fragment 绑定视图)
        if (skeletonScreen == null) {
            // Bound only once. The placeholder layout covers the skeleton root until showModules
            // hides it.
            skeletonScreen = Skeleton.bind(view.getSkeletonRoot())
                    .load(R.layout.view_layout_skeleton_personal)
                    .color(R.color.skeleton_shimmer_color)
                    .show();
        }
        ApiClient.getApi("http://api.shopping.example/").getPersonalModules(params("personal/modules"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ApiResponse<PersonalModules>>() {
                    @Override
                    public void accept(ApiResponse<PersonalModules> resp) {
                        // Any other status is ignored, which leaves both the skeleton and the
                        // earlier modules in place.
                        if (resp.getStatus() == 1) {
                            showModules(resp.getData());
                        }
                    }
                }, logError);
    }

    /**
     * Each request names its route under "r", and RequestParamsHelper builds the final parameter
     * map with the host activity as context.
     */
    private Map<String, String> params(String route) {
        Map<String, String> params = new HashMap<>();
        params.put("r", route);
        return RequestParamsHelper.buildParams(params, view.hostActivity());
    }

    private void showSignedOut() {
        view.getLoginRegisterText().setText("登录/注册");
        // Clears any logo left from a previous user. showSign(false, false) then shows the
        // unsigned label at full opacity and hides the reminder.
        view.getUserLogo().setImageDrawable(null);
        view.getPointInfoLayout().setVisibility(View.GONE);
        showSign(false, false);
    }

    private void showUser(UserInfo user) {
        view.getLoginRegisterText().setText(user.getName());
        view.getPointInfoLayout().setVisibility(View.VISIBLE);
        view.getPointNumText().setText(user.getPoints());
        view.getEstimateThisMonthText().setText(user.getEstimateThisMonth());
        view.getEstimateLastMonthText().setText(user.getEstimateLastMonth());
        // The text fields are filled right away; the logo arrives later from a background load.
        showSign(true, user.isSignedToday());
        final String logo = user.getLogo();
        Observable.fromCallable(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                // Loads on the io scheduler. If loadBitmap returns null, RxJava 2's fromCallable
                // emits a NullPointerException, which goes to logError and leaves the logo
                // unchanged.
                return BitmapLoader.loadBitmap(logo);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) {
                        view.getUserLogo().setImageBitmap(bitmap);
                    }
                }, logError);
    }

    // 签到状态: 已签到的入口置灰, 登录且未签到时显示提醒
    private void showSign(boolean login, boolean signed) {
        // Example: login=true and signed=false show the unsigned label at alpha 1 with the
        // reminder visible. signed=true dims the entry to 0.6 and hides the reminder. login=false
        // hides the reminder whatever the value of signed.
        view.getSignRemindText().setText(signed ? "已签到" : "签到");
        view.getSignInLayout().setAlpha(signed ? 0.6f : 1f);
        view.getNotSignRemindText().setText("今日未签到");
        view.getNotSignRemindLayout().setVisibility(login && !signed ? View.VISIBLE : View.GONE);
    }

    private void showModules(PersonalModules data) {
        // Stored before anything else, so tagged entries can resolve their urls from here on.
        modules = data;
        // Reveals the order area that initData hid until the links were available.
        view.getGoodsStatusLayout().setVisibility(View.VISIBLE);
        final HomeLink act = data.getAct();
        // The activity image is shown only when it exists and has a non-empty image url. Otherwise
        // the layout is hidden and no click listener is set.
        boolean hasAct = act != null && !TextUtils.isEmpty(act.getImage());
        view.getConfigActLayout().setVisibility(hasAct ? View.VISIBLE : View.GONE);
        if (hasAct) {
            ImageLoader.loadImageWithRadius(act.getImage(), view.getConfigActImage(), 0);
            view.getConfigActImage().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openUrl(act.getUrl());
                }
            });
        }
        showGrid(view.getTkToolsBase(), view.getTkToolsGrid(), data.getTkTools());
        showGrid(view.getActivityBase(), view.getActivityGrid(), data.getActivities());
        showGrid(view.getToolsBase(), view.getToolsGrid(), data.getTools());
        // skeletonScreen is non-null here, because refreshModules binds it before issuing the
        // request that leads to this call.
        skeletonScreen.hide();
    }

    // 一组入口: 图标+名称, 点击打开其地址; 没有入口时整组隐藏
    private void showGrid(LinearLayout base, MyGridView grid, final List<HomeLink> entries) {
        // A null or empty group hides its base and returns early, leaving the grid's previous
        // adapter and listener in place.
        boolean empty = entries == null || entries.isEmpty();
        base.setVisibility(empty ? View.GONE : View.VISIBLE);
        if (empty) {
            return;
        }
        grid.setAdapter(new ArrayAdapter<HomeLink>(view.hostActivity(), R.layout.item_category_level2, entries) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled rows are reused; a new row is inflated only when the grid offers none.
                View item = convertView != null ? convertView
                        : LayoutInflater.from(getContext()).inflate(R.layout.item_category_level2, parent, false);
                ((TextView) item.findViewById(R.id.tv_category_level2_name)).setText(getItem(position).getName());
                ImageLoader.loadImageWithRadius(getItem(position).getImage(),
                        (SuperDraweeView) item.findViewById(R.id.img_category_level2_pic), 0);
                return item;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Reads from the same entries list the adapter shows, so positions match. Entries
                // with an empty url do nothing.
                openUrl(entries.get(position).getUrl());
            }
        });
    }

    private void open(Class<?> page) {
        // Started through the fragment, not the activity, so the launch goes through the
        // fragment's own startActivity.
        view.asFragment().startActivity(new Intent(view.hostActivity(), page));
    }

    private void openUrl(String url) {
        // Null or empty urls are ignored. Any other url is parsed and handed to an ACTION_VIEW
        // intent.
        if (!TextUtils.isEmpty(url)) {
            view.asFragment().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
