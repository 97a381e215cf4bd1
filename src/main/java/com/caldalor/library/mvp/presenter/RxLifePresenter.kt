/*
 * Base presenter that keeps its view in mvpView and maps each lifecycle event to a
 * CompositeDisposable. bindRxLifeEx adds subscriptions to that map, and onRxLife disposes them all
 * at once; MvpViews.destroyPresenter calls it with ON_DESTROY. The subscribe helpers all go
 * through subscribeMelon. It runs the work on the io scheduler, delivers on the main thread and
 * sends a BaseResponseMelon reply to success or to error according to its code.
 */
package com.caldalor.library.mvp.presenter

import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Base presenter: holds its view, unwraps BaseResponseMelon replies and disposes the
 * subscriptions bound to a lifecycle event when the view reports it.
 */
abstract class RxLifePresenter<V : IBaseLoading> : IPresenterContract {

    /** The view events a subscription can be bound to. */
    enum class RxLife { ON_DESTROY }

    /** Set by the MVP base view right after it creates this presenter. */
    lateinit var mvpView: V

    /**
     * A composite is created on the first bind for an event and removed when that event fires. A
     * later bind to the same event therefore starts a fresh composite; adding to a disposed one
     * would dispose the new subscription at once. onRxLife does nothing if nothing was bound.
     */
    private val bound = HashMap<RxLife, CompositeDisposable>()

    /**
     * Called by the view when it reaches [life]: disposes every subscription bound to it.
     */
    fun onRxLife(life: RxLife) {
        bound.remove(life)?.dispose()
    }

    /** Disposes d when the view reaches life (the extension form below has another JVM name). */
    fun bindRxLifeEx(d: Disposable, life: RxLife) {
        bound.getOrPut(life) { CompositeDisposable() }.add(d)
    }

    @JvmName("bindRxLifeExtension")
    fun Disposable.bindRxLifeEx(life: RxLife) {
        bindRxLifeEx(this, life)
    }

    /**
     * Subscribes on io and observes on the main thread. Code 200 hands `data` to onNext; any
     * other code reaches onError as a Throwable carrying the server's msg; so do network errors.
     */
    @JvmName("subscribeTxExtension")
    fun <T> Observable<BaseResponseMelon<T>>.subscribeTx(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribeMelon({ onNext(it.data) }, onError)

    /** As subscribeTx, for replies whose payload the view does not need. */
    @JvmName("subscribeVxExtension")
    fun <T> Observable<BaseResponseMelon<T>>.subscribeVx(onNext: () -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribeMelon({ onNext() }, onError)

    /** As subscribeTx. */
    fun <T> Observable<BaseResponseMelon<T>>.subscribeHx(onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        subscribeMelon({ onNext(it.data) }, onError)

    fun <T> subscribeTx(obs: Observable<BaseResponseMelon<T>>, onNext: (T) -> Unit, onError: (Throwable) -> Unit): Disposable =
        obs.subscribeTx(onNext, onError)

    fun <T> subscribeVx(obs: Observable<BaseResponseMelon<T>>, onNext: () -> Unit, onError: (Throwable) -> Unit): Disposable =
        obs.subscribeVx(onNext, onError)

    /**
     * The returned Disposable is not bound here; callers pass it to bindRxLifeEx to have it
     * disposed on ON_DESTROY. For example, {code 200, data X} calls success with X, while {code
     * 401, msg null} gives onError a Throwable whose message is "code 401".
     */
    private fun <T> Observable<BaseResponseMelon<T>>.subscribeMelon(
        success: (BaseResponseMelon<T>) -> Unit, onError: (Throwable) -> Unit
    ): Disposable = subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe({
            // msg is declared non-null, but Gson may still leave it null
            if (it.code == 200) success(it) else onError(Throwable((it.msg as String?) ?: "code ${it.code}"))
        }, {
            // every handler reads it.message!!, so a message-less error gets its class name
            onError(if (it.message == null) Throwable(it.toString(), it) else it)
        })
}
