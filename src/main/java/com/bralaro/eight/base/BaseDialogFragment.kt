/*
 * Abstract dialog fragment base that inflates getLayoutId, then, once the activity is created,
 * runs initViews, initData and registerEvent in that order. Window placement is applied in onStart
 * by initParams. It reads two flags set by the chainable setShowBottom and setOutCancel, so those
 * must be called before the dialog starts. An optional event-bus subscription, enabled by
 * isHasBus, forwards events to onEvent and is held in disposables until onDestroy clears it.
 */
package com.bralaro.eight.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.fragment.app.DialogFragment

import com.pelvino.weather.R
import com.pelvino.weather.event.EventMap
import com.caldalor.library.utils.RxBusTools

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Describe:基类
 *
 */
abstract class BaseDialogFragment : DialogFragment() {

    protected var TAG: String? = null //标签，子类可用来打印信息
    /**
     * Activity对象
     */
    protected var hostActivity: Activity? = null
    /**
     * 视图是否已初始化
     */
    private var isInitView = false
    /**
     * 当前是否对用户可见
     */
    private var isShowVisible = false
    /**
     * When true, initParams uses bottom gravity; when false, the dialog is centered.
     */
    private var mShowBottomEnable: Boolean = false
    var disposables = CompositeDisposable()
    /**
     * 只需要加载一次
     */
    private var isFirstLoad = true

    /**
     * Copied into isCancelable in onStart; defaults to true.
     */
    private var mOutCancel: Boolean = true

    override fun onStart() {
        super.onStart()
        initParams()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Applies the BaseDialog theme with no title bar; setStyle must run before the dialog is
        // created, which is why it is called in onCreate.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        TAG = javaClass.simpleName
        // The cast throws ClassCastException if the fragment is attached to a context that is not
        // an Activity.
        hostActivity = context as Activity
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)!!
    }


    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initViews()
        initData()
        registerEvent()

    }

    open fun isHasBus(): Boolean {
        return false
    }

    open fun onEvent(baseEvent: EventMap.BaseEvent?) {
    }


    /**
     * #注册方法
     */
    private fun registerEvent() {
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


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        if (isVisibleToUser) {
            isShowVisible = true
            lazyLoadData()
        } else {
            isShowVisible = false
        }
        super.setUserVisibleHint(isVisibleToUser)
    }

    /**
     * 延迟加载
     */
    protected fun lazyLoadData() {
        // All three flags must hold, so initData runs at most once through this path, and only
        // while the fragment is visible and isInitView is true.
        if (isFirstLoad && isShowVisible && isInitView) {
            initData()
            isFirstLoad = false
        }

    }

    /**
     * #获取布局id
     */
    protected abstract fun getLayoutId(): Int

    /**
     * #初始化控件
     */
    protected abstract fun initViews()

    /**
     * #初始化数据
     */
    protected abstract fun initData()


    private fun initParams() {
        val wind = dialog?.window
        if (wind != null) {
            val lp = wind.attributes
            // Sets how strongly the screen behind the dialog is dimmed, on a scale from 0 to 1.
            lp.dimAmount = 0.3f
            if (mShowBottomEnable) {
                lp.gravity = Gravity.BOTTOM
            } else {
                lp.gravity = Gravity.CENTER
            }
            // Full width with content height, so a bottom-gravity dialog spans the screen from
            // edge to edge.
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            wind.setWindowAnimations(R.style.animTranslate)  //添加动画
            // Reassigning the attributes makes the window apply the edits made to lp.
            wind.attributes = lp
        }
        // Runs on every onStart, so a setOutCancel call takes effect the next time the dialog
        // starts.
        isCancelable = mOutCancel
    }

    fun setShowBottom(showBottom: Boolean): BaseDialogFragment {
        mShowBottomEnable = showBottom
        // Returning this allows chaining, e.g. setShowBottom(true).setOutCancel(false).
        return this
    }

    /**
     * 点击外部是否取消
     */
    fun setOutCancel(outCancel: Boolean): BaseDialogFragment {
        mOutCancel = outCancel
        return this
    }




    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }


}
