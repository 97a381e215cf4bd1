/*
 * Sets out the calls between the report screen and its presenter. The presenter fetches complaint
 * categories and saves a complaint. The view gets the category list back and a callback when the
 * save is done.
 */
package com.pelvino.weather.module.personal

import com.pelvino.weather.domin.ComplainTypeBean
import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface ReportUsersContract {

    interface IView : IBaseLoading {

        /**
         * Called only after a successful save, never on error.
         */
        fun setSaveComplaintBySource()
        fun setfindComplaintType(data: List<ComplainTypeBean>)

    }

    interface IPresenter : IPresenterContract {
        fun findComplaintType()

        /**
         * Each parameter becomes a JSON key of the same name in the request body.
         */
        fun saveComplaintBySource(
                blacklistFlag: Boolean,
                complaintImg: String,
                complaintRemark: String,
                complaintSource: String,
                complaintType: String,
                complaintUserId: String,
                sourceId: String
        )

    }

}
