/*
 * Declares the two requests the qualification screen sends to its presenter and the two view
 * callbacks named after them.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.QualificationByUserIdBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface GodCertificationContract {

    interface IView : IBaseLoading {

        fun setShowQualificationByUserId(mQualificationByUserIdBean:QualificationByUserIdBean)

        fun setOpenOrder()
    }

    interface IPresenter : IPresenterContract {
        fun showQualificationByUserId()

        fun openOrder()
    }
}
