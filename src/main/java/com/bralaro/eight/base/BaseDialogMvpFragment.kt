/*
 * MVP variant of the dialog base, built on MvpDialogFragment with presenter type P. onCreate
 * applies the BaseDialog style and calls the init hook. Once the activity is created, it runs
 * initView, initData and registerEvent, then marks the view as initialized, which lets
 * lazyLoadData proceed. Window gravity, size and cancelability come from setShowBottom and
 * setOutCancel and are applied in onStart. Bus events reach onEvent only when isHasBus returns
 * true, and the subscription is cleared in onDestroy.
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
import com.caldalor.library.mvp.contract.IPresenterContract
import com.caldalor.library.mvp.view.MvpDialogFragment
import com.caldalor.library.utils.RxBusTools

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

/**
 * Describe:基类 （MVP）
 *
 */
abstract class BaseDialogMvpFragment<P : IPresenterContract> : MvpDialogFragment<P>() {

    protected var TAG: String? = null  //标签，子类可用来打印信息
    /**
     * Activity对象
     */
    var hostActivity: Activity? = null
        /**
         * Readable from outside, but assigned only by this class and its subclasses; onAttach sets
         * it.
         */
        protected set
    /**
     * 视图是否已初始化
     */
    private var isInitView = false
    /**
     * 当前是否对用户可见
     */
    private var isShowVisible = false
    private var mShowBottomEnable: Boolean = false
    var disposables = CompositeDisposable()
    /**
     * 只需要加载一次
     */
    private var isFirstLoad = true

    private var mOutCancel: Boolean = true

    override fun onAttach(context: Context) {
        super.onAttach(context)
        TAG = javaClass.simpleName
        // Throws ClassCastException when the context is not an Activity.
        hostActivity = context as Activity
    }

    override fun onStart() {
        super.onStart()
        initParams()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.BaseDialog)
        // init receives the saved state after the style is set and before any view exists.
        init(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(getLayoutId(), container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        initView()
        initData()
        registerEvent()
        // Set last, so lazyLoadData cannot call initData during the initialization sequence above.
        isInitView = true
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
        // Trace: after onActivityCreated, the first setUserVisibleHint(true) finds all three flags
        // true, so it calls initData a second time and clears isFirstLoad; any later visible hint
        // finds isFirstLoad false and does nothing.
        if (isFirstLoad && isShowVisible && isInitView) {
            initData()
            isFirstLoad = false
        }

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
    open fun onEvent(baseEvent: EventMap.BaseEvent) {

    }


    private fun initParams() {
        val wind = dialog?.window
        if (wind != null) {
            val lp = wind.attributes
            lp.dimAmount = 0.3f
            if (mShowBottomEnable) {
                lp.gravity = Gravity.BOTTOM
            } else {
                lp.gravity = Gravity.CENTER
            }
            lp.width = WindowManager.LayoutParams.MATCH_PARENT
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT
            wind.setWindowAnimations(R.style.animTranslate)  //添加动画
            wind.attributes = lp
        }
        // Reapplied on each onStart, so setOutCancel takes effect on the next start.
        isCancelable = mOutCancel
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
            // Held so that onDestroy can dispose of the subscription along with the fragment.
            disposables.add(disposer)
        }
    }

    /**
     * Unlike in the non-MVP base, these setters return nothing, so calls cannot be chained; they
     * must be called before the dialog starts.
     */
    fun setShowBottom(showBottom: Boolean) {
        mShowBottomEnable = showBottom
    }

    /**
     * 点击外部是否取消
     */
    fun setOutCancel(outCancel: Boolean) {
        mOutCancel = outCancel
    }


    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }
}
