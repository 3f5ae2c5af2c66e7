/*
 * Base fragment for tabs that are switched with show/hide. The view tree is built once and the
 * same rootView is returned on every later onCreateView. Visibility comes from onHiddenChanged and
 * from the first build. onVisible calls lazyLoad by default, so lazyLoad runs each time the
 * fragment becomes visible.
 */
package com.calvelia.shoppingguide.ui.fragment.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * 首页五个tab的基类: 视图只创建一次, 显示/隐藏切换时回调 onVisible / onInvisible, 可见且准备好后 lazyLoad
 */
public abstract class BaseChildFragment extends Fragment {

    protected View rootView;
    // 静态: IndexHomeNewFragment 的静态方法会读取
    protected static Activity activity;
    protected boolean isVisibleToUser;
    protected boolean isPrepared;
    protected boolean isLoaded;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The field is static, so the context of the fragment attached last replaces it for every
        // instance.
        activity = (Activity) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the first call runs the init chain. Later calls reuse the cached view.
        if (rootView == null) {
            initPresenter();
            // initView must assign rootView, because ButterKnife.bind and the return statement use
            // it right after.
            initView(inflater, container, savedInstanceState);
            ButterKnife.bind(this, rootView);
            initListener();
            initData();
            // A fragment that was added hidden gets no onVisible here. It waits for
            // onHiddenChanged(false).
            if (!isHidden()) {
                isVisibleToUser = true;
                onVisible();
            }
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        // The cached view is detached from any old parent first (branch above), because a view can
        // have only one parent when the container adds it again.
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The flag is updated before the callbacks run, so onVisible and onInvisible already see
        // the new state.
        isVisibleToUser = !hidden;
        if (hidden) {
            onInvisible();
        } else {
            onVisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    protected void initPresenter() {
    }

    protected abstract void initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected void initListener() {
    }

    protected abstract void initData();

    public abstract void handleIntent(Intent intent);

    protected abstract void lazyLoad();
}
