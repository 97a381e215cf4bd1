/*
 * Inflates the toast layout into a non-focusable, touchable PopupWindow at construction, then
 * show() drops it below the view given to setParentView at fixed offsets.
 */
package com.caldalor.library.widget.toasty

import android.content.Context
import android.os.CountDownTimer
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import com.caldalor.library.R

class ToastView(mContext: Context) {
    var mContext : Context
    private lateinit var mPopupWindow : PopupWindow
    private lateinit var parentView:View
    private var mWindowState : WindowState ?= WindowState.onIdle // 当前窗口状态
    private var mCountDownTimer : CountDownTimer ?= null
    private var mDuration : Int = 3000 // 显示时长，默认三秒
    private var mOffsetX :Int = 0
    /**
     * Passed to showAsDropDown as pixel offsets from the parent's bottom-left corner, so the toast
     * sits 20 px below the parent by default.
     */
    private var mOffsetY :Int = 20

    enum class WindowState{ // 窗口的状态
        onStart,   //开始
        onStop,    //停止
        onIdle,    //空闲
        onShow     //正在显示
    }
    init {
        this.mContext = mContext
        var view = View.inflate(mContext, R.layout.layout_toast_view,null)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT)
        mPopupWindow = PopupWindow(view,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,false)
        mPopupWindow.contentView = view
        mPopupWindow.isOutsideTouchable = false
        mPopupWindow.isTouchable = true

    }

    /**
     * Must be called before show(), because parentView is lateinit and reading it unset throws;
     * returns this for chaining.
     */
    fun setParentView(parent: View): ToastView {
        this.parentView = parent
        return this
    }
    fun show(){ // 展示PopupView
        // Only onStop suppresses showing; every other state falls through.
        if (mWindowState == WindowState.onStop) return
        mPopupWindow.showAsDropDown(parentView,mOffsetX,mOffsetY)
    }
}
