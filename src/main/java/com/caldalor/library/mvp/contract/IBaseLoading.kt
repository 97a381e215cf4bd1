/*
 * Declares the loading and error callbacks a presenter calls on its view; RxLifePresenter requires
 * its view to implement it.
 */
package com.caldalor.library.mvp.contract

/**
 * What every contract view offers its presenter: a loading state and an error message.
 */
interface IBaseLoading {
    fun showLoading()

    fun hideLoading()

    /**
     * Shows an error message; by default it is ignored.
     */
    fun showErrorMsg(msg: String) {}
}
