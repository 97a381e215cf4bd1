/*
 * Static helpers that the three MVP base views call from onCreate and onDestroy, so that presenter
 * creation, view attachment and teardown behave the same in each of them.
 */
package com.caldalor.library.mvp.view;

import com.caldalor.library.mvp.contract.IBaseLoading;
import com.caldalor.library.mvp.presenter.RxLifePresenter;

/**
 * Presenter creation and teardown shared by the MVP base views.
 */
final class MvpViews {
    private MvpViews() {
    }

    /** Instantiates the class reflectively and attaches the view as its mvpView. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static <P> P createPresenter(Class<? extends P> clazz, Object view) {
        if (clazz == null) return null;
        P presenter;
        try {
            presenter = clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            // Any reflection failure, such as no no-arg constructor or an inaccessible one,
            // becomes an unchecked error, so the screen fails at creation.
            throw new IllegalStateException("cannot create presenter " + clazz.getName(), e);
        }
        // Only RxLifePresenter subclasses get a view. The cast throws ClassCastException when the
        // view does not implement IBaseLoading.
        if (presenter instanceof RxLifePresenter) {
            ((RxLifePresenter) presenter).setMvpView((IBaseLoading) view);
        }
        return presenter;
    }

    /** Disposes the subscriptions the presenter bound to ON_DESTROY. */
    static void destroyPresenter(Object presenter) {
        if (presenter instanceof RxLifePresenter) {
            ((RxLifePresenter<?>) presenter).onRxLife(RxLifePresenter.RxLife.ON_DESTROY);
        }
    }
}
