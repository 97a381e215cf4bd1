/*
 * Fragment base whose presenter is created in onCreate and released in onDestroy through MvpViews.
 * It therefore outlives view rebuilds, such as those handled by BaseMvpFragment's onViewCreated
 * and onDestroyView.
 */
package com.caldalor.library.mvp.view;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.caldalor.library.mvp.contract.IPresenterContract;

/**
 * MVP fragment: onCreate creates the presenter named by registerPresenter() and attaches this
 * fragment as its view; onDestroy disposes the presenter's ON_DESTROY subscriptions.
 */
public abstract class MvpFragment<P extends IPresenterContract> extends Fragment {
    /**
     * Null before onCreate, and it stays null when registerPresenter returns null.
     */
    private P presenter;

    /** The presenter class to instantiate (it needs a no-arg constructor); null for none. */
    @Nullable
    public abstract Class<? extends P> registerPresenter();

    public P getPresenter() {
        return presenter;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = MvpViews.createPresenter(registerPresenter(), this);
    }

    @Override
    public void onDestroy() {
        MvpViews.destroyPresenter(presenter);
        super.onDestroy();
    }
}
