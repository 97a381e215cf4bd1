/*
 * Contract pairing a view told once feedback is stored with a presenter that submits feedback
 * text.
 */
package com.pelvino.weather.module.login

import com.caldalor.library.mvp.contract.IBaseLoading
import com.caldalor.library.mvp.contract.IPresenterContract

interface FeedBackContract {
    interface IView : IBaseLoading {
        fun setinsertFeedback()
    }

    interface IPresenter : IPresenterContract {
        fun insertFeedback(content: String)
    }

}
