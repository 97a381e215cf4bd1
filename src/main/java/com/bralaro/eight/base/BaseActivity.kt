/*
 * Abstract base for swipe-back activities that fixes the startup order for subclasses. onCreate
 * sets the layout from getLayoutId, stores this in activity, then calls initViews, registerEvent
 * and initData, and reports app start to the push agent. Subclasses opt into the event bus by
 * returning true from isHasBus; events then reach onEvent, and the subscription is held in
 * disposables until onDestroy clears it. Pause and resume are reported to the analytics agent.
 */
package com.bralaro.eight.base

import android.app.Activity
import android.graphics.Color
import android.os.Bundle

import com.pelvino.weather.event.EventMap
import com.pelvino.weather.util.MyStatusBarUtil
import com.caldalor.library.base.BaseSwipeBackActivity
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.widget.view.PageLayout
import com.jaeger.library.StatusBarUtil
import com.umeng.analytics.MobclickAgent
import com.umeng.message.PushAgent

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import org.json.JSONException

/**
 * Describe:基类
 *
 */
abstract class BaseActivity : BaseSwipeBackActivity() {
    /**
     * 管理RxBus类
     */
    protected var disposables = CompositeDisposable()
    protected lateinit var mPageLayout: PageLayout
    protected var activity: Activity? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before initViews runs, so subclasses can look up their views
        // there.
        setContentView(getLayoutId())
        activity = this


        initViews(savedInstanceState)

        /*注册Rx事件*/
        registerEvent()
        // initData runs after registerEvent, so the bus subscription already exists while data
        // loading starts.
        initData()
        // 统计应用启动数据
        PushAgent.getInstance(this).onAppStart()

    }

    /**
     * 设置小米和魅族手机状态栏图标颜色
     */
    protected fun setMiuiStatusBar() {
        // Paints the status bar area a fixed white and switches the status bar icons to dark so
        // they stay readable on it.
        MyStatusBarUtil.setColorForSwipeBack(this, Color.parseColor("#FFFFFF"), 0)
        StatusBarUtil.setDarkMode(this)
    }


    /**
     * 设置小米和魅族手机状态栏图标颜色
     */
    fun setMiuiStatusBar(color: Int) {
        MyStatusBarUtil.setColorForSwipeBack(this, color, 0)
        StatusBarUtil.setDarkMode(this)
    }

    /**
     * #是否需要事件总线
     */
    open fun isHasBus(): Boolean {
        // With the default of false, registerEvent subscribes nothing; subclasses override this to
        // receive onEvent calls.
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
            var disposer = RxBusTools .getDefault()
                .register(EventMap.BaseEvent::class.java, object : Consumer<EventMap.BaseEvent> {
                    override fun accept(baseEvent: EventMap.BaseEvent) {
                        onEvent(baseEvent)
                    }
                })
            // Keeping the Disposable here lets onDestroy end the subscription, so onEvent is not
            // called on a destroyed activity.
            disposables.add(disposer)
        }
    }

    /**
     * 获取布局文件id
     */
    protected abstract fun getLayoutId(): Int

    /**
     * 初始化布局View
     */
    protected abstract fun initViews(savedInstanceState: Bundle?)


    /**
     * 初始化数据
     */
    protected abstract fun initData()



    override fun onDestroy() {
        super.onDestroy()
        //销毁绑定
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
