/*
 * Base activity that fixes one set-up order for its subclasses. It sets the layout, binds views
 * with ButterKnife, keeps the launching Intent, and then calls the subclass hooks in a set order.
 * ButterKnife bindings are released again in onDestroy.
 */
package com.calvelia.shoppingguide.ui.activity.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity implements View.OnClickListener {

    protected Intent intent;
    protected String intentTag = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        // Binding has to come after setContentView, because the views it looks up exist only once
        // the layout is set.
        ButterKnife.bind(this);
        intent = getIntent();
        // Runs before createPresenter and initView, so both can read what initIntentTag takes from
        // the stored intent.
        initIntentTag();
        createPresenter();
        initView(savedInstanceState);
        // Runs last, after the views and the presenter exist.
        loadDataIfEmpty();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }

    public abstract void createPresenter();

    protected void initIntentTag() {
    }

    public abstract int getLayoutId();

    public abstract void initView(Bundle savedInstanceState);

    protected abstract void loadDataIfEmpty();
}
