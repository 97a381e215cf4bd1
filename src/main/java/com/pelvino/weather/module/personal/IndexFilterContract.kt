/*
 * Pairs a presenter whose qualiList call requests data with a view that receives the resulting
 * QuliListBean list.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.QuliListBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface IndexFilterContract {

    interface IView : IBaseLoading {
        fun setqualiList(data:List<QuliListBean>)
    }

    interface IPresenter : IPresenterContract {
        fun qualiList()
    }
}
