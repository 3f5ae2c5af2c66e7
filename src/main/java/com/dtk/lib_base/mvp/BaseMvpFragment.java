/*
 * Base fragment that inflates the subclass layout and binds it with ButterKnife. It then creates
 * the presenter and calls initView on the new view. Bindings are released in onDestroyView.
 */
package com.dtk.lib_base.mvp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseMvpFragment extends Fragment {

    protected BasePresenter presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Binding comes before createPresenter and initView, so both can use the bound views.
        ButterKnife.bind(this, view);
        // A new presenter is created each time the view is created.
        presenter = createPresenter();
        initView(view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bindings so the fragment holds no destroyed views.
        ButterKnife.unbind(this);
    }

    protected abstract int getLayoutId();

    protected abstract BasePresenter createPresenter();

    protected abstract void initView(View view);
}
