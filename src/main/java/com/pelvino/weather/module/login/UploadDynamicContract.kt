/*
 * Contract between an upload view and its presenter; each presenter request ends by calling one
 * IView callback, and neither callback carries data.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface UploadDynamicContract {
    interface IView : IBaseLoading {
        fun setDynamicList()
        fun setInsertShareByDynamic()
    }

    interface IPresenter : IPresenterContract {
        fun insertShareByDynamic(content:String, dynamicId: String, fileId :String,userId: String)
        fun upLoadDynamic(content:String,fileType :String,fileId :String,userId: String,topicIds :String,topicNames :String)
    }
}
