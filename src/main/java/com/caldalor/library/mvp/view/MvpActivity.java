/*
 * Activity base that owns one presenter for its whole lifetime. onCreate builds the presenter
 * through MvpViews after super.onCreate. onDestroy has MvpViews dispose its ON_DESTROY
 * subscriptions before the activity itself is torn down.
 */
package com.caldalor.library.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.caldalor.library.base.BaseSwipeBackActivity;
import com.caldalor.library.mvp.contract.IPresenterContract;

/**
 * MVP activity: super.onCreate creates the presenter named by registerPresenter() and attaches
 * this activity as its view; onDestroy disposes the presenter's ON_DESTROY subscriptions.
 */
public abstract class MvpActivity<P extends IPresenterContract> extends BaseSwipeBackActivity {
    /**
     * Null until onCreate has run, and it stays null when registerPresenter returns null.
     */
    private P presenter;

    /** The presenter class to instantiate (it needs a no-arg constructor); null for none. */
    @Nullable
    public abstract Class<? extends P> registerPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = MvpViews.createPresenter(registerPresenter(), this);
    }

    @Override
    protected void onDestroy() {
        MvpViews.destroyPresenter(presenter);
        super.onDestroy();
    }
}
