/*
 * Base fragment for pages inside a ViewPager. Its visibility comes from setUserVisibleHint instead
 * of from the lifecycle. Each visible hint calls onVisible, which loads data by default. The
 * presenter is set up in onCreate, the subclass inflates contentView in onCreateView, and initData
 * runs once the view exists.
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

/**
 * 首页ViewPager内页面的基类: 可见性来自 ViewPager 的 setUserVisibleHint
 */
public abstract class BaseFragment extends Fragment {

    protected View contentView;
    protected Activity activity;
    protected boolean isVisibleToUser;
    protected boolean isViewReady;
    // 上一次回调的是 onVisible
    protected boolean isFragmentVisible;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs once per fragment instance, before any view is created, so the view callbacks can
        // use the presenter.
        initPresenter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The subclass must assign contentView here, because that field is what gets returned.
        inflateContentView(inflater, container, savedInstanceState);
        return contentView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView has returned contentView, so the views are available to
        // initData.
        initData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isViewReady = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;
        if (isVisibleToUser) {
            onVisible();
            // The flag is set after onVisible, so during onVisible it still holds the previous
            // state. For example, it is false on the first show.
            isFragmentVisible = true;
        } else {
            onInvisible();
            isFragmentVisible = false;
        }
    }

    protected void onVisible() {
        loadData();
    }

    protected void onInvisible() {
    }

    protected abstract void inflateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void initPresenter();

    protected abstract void initData();

    protected abstract void loadData();

    public abstract void handleNewIntent(Intent intent);

    public void setArgumentBundle(Bundle bundle) {
        setArguments(bundle);
    }

    public Bundle getArgumentBundle() {
        return getArguments();
    }

    /**
     * Returns the activity stored in onAttach, or null before the fragment is attached.
     */
    public Activity getBaseActivity() {
        return activity;
    }

    public Context getPageContext() {
        return getContext();
    }
}
