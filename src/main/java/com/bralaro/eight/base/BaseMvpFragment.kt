/*
 * Base fragment for MVP screens: it inflates the layout from getLayoutId, then on every view
 * creation runs initView, registerEvent and initData in that order. When isHasBus returns true,
 * registerEvent subscribes to EventMap.BaseEvent on the shared RxBusTools bus and passes each
 * event to onEvent on the main thread. That subscription goes into disposables, which
 * onDestroyView clears. The presenter is created and torn down by MvpFragment's onCreate and
 * onDestroy, so it outlives any view rebuild.
 */
package com.bralaro.eight.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.pelvino.weather.event.EventMap
import com.caldalor.library.mvp.contract.IPresenterContract
import com.caldalor.library.mvp.view.MvpFragment
import com.caldalor.library.utils.RxBusTools

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Describe:基类 （MVP）
 *
 */
abstract class BaseMvpFragment<P : IPresenterContract> : MvpFragment<P>() {
    /**
     * This field lives across view rebuilds. clear, unlike dispose, leaves the composite usable,
     * so the next onViewCreated can add a fresh subscription to it.
     */
    var disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is (re)built, so the bus is registered before initData and
        // cleared again in onDestroyView.
        initView()
        registerEvent()
        initData()
    }

    /**
     * #获取布局id
     * @return 布局id
     */
    abstract fun getLayoutId(): Int

    /**
     * #初始化View
     */
    open fun initView() {}

    /**
     * #初始化数据
     */
    open fun initData() {}

    /**
     * #是否需要事件总线
     */
    open fun isHasBus(): Boolean {
        return false
    }

    /**
     * 事件回调
     */
    open fun onEvent(event: EventMap.BaseEvent) {
    }

    /**
     * #注册方法
     */
    protected fun registerEvent() {
        if (isHasBus()) {
            val disposer = RxBusTools.getDefault()
                .register(EventMap.BaseEvent::class.java, object : Consumer<EventMap.BaseEvent> {
                    override fun accept(baseEvent: EventMap.BaseEvent) {
                        onEvent(baseEvent)
                    }
                })
            disposables.add(disposer)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // onEvent handlers touch the views, so the bus goes with them.
        disposables.clear()
    }
}
