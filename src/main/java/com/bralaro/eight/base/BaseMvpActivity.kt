/*
 * Abstract MVP activity base built on MvpActivity with presenter type P. onCreate sets the content
 * view from getLayoutId, then calls init with the saved state, initView, registerEvent and
 * initData in that order, and reports app start to the push agent. The event-bus subscription
 * exists only when isHasBus returns true and routes events to onEvent; it is cleared along with
 * disposables in onDestroy. Pause and resume are reported to the analytics agent.
 */
package com.bralaro.eight.base

import android.graphics.Color
import android.os.Bundle

import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.MyStatusBarUtil
import com.caldalor.library.mvp.contract.IPresenterContract
import com.caldalor.library.mvp.view.MvpActivity
import com.caldalor.library.utils.RxBusTools
import com.jaeger.library.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import org.json.JSONException

abstract class BaseMvpActivity<P : IPresenterContract> : MvpActivity<P>() {
    var disposables = CompositeDisposable()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before init and initView so those hooks can find views in the layout.
        setContentView(getLayoutId())
        init(savedInstanceState)
        initView()
        //注册Rx事件
        registerEvent()
        // initData comes after registerEvent, so the subscription is already in place while data
        // loads.
        initData()
        PushAgent.getInstance(this).onAppStart()
    }

    /**
     * #是否需要事件总线
     */
    open fun isHasBus(): Boolean {
        return false
    }

    /**
     * 事件回调
     */
    @Throws(JSONException::class)
    open fun onEvent(baseEvent: EventMap.BaseEvent?) {
    }


    /**
     * #注册方法
     */
    protected fun registerEvent() {
        if (isHasBus()) {
            var disposer = RxBusTools.getDefault()
                .register(EventMap.BaseEvent::class.java, object : Consumer<EventMap.BaseEvent> {
                    override fun accept(baseEvent: EventMap.BaseEvent) {
                        onEvent(baseEvent)
                    }
                })
            disposables.add(disposer)
        }
    }

    /**
     * 初始化
     */
    open fun init(savedInstanceState: Bundle?) {}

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
     * 小米魅族修改状态栏字体颜色（黑色）
     */
    protected fun setMiuiStatusBar() {
        // Uses a fixed dark ARGB color with dark status bar icons; the overload below takes the
        // color from the caller.
        MyStatusBarUtil.setColorForSwipeBack(this, Color.parseColor("#FF1D142F"), 0)
        StatusBarUtil.setDarkMode(this)
    }

    /**
     * 设置系统通知栏颜色（可自传）
     */
    fun setMiuiStatusBar(color: Int) {
        MyStatusBarUtil.setColorForSwipeBack(this, color, 0)
        StatusBarUtil.setDarkMode(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes of every bus subscription so that onEvent is not called after destruction.
        disposables.clear()
    }

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }
}
