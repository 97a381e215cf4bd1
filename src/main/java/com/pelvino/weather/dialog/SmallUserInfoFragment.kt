/*
 * A bottom-anchored dialog that shows a summary of another user's profile. In initData the
 * fragment's tag is sent as the argument to the presenter's getUserPersonalInfoNew. The presenter
 * answers through setUserPersonalInfoNew, which fills the avatar, name, level and detail views.
 * The other view callbacks in the contract are left empty here. One shared instance is held in the
 * companion object and cleared when the fragment is destroyed.
 */
package com.pelvino.weather.dialog

import android.annotation.SuppressLint
import com.pelvino.weather.R
import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.OtherUserInfoBean
import com.pelvino.weather.domin.ReceivedGiftBean
import com.pelvino.weather.domin.RoomListNewBean
import com.pelvino.weather.domin.UserPersonalInfo
import com.pelvino.weather.module.personal.UserInfoContract
import com.pelvino.weather.module.personal.UserInfoPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseDialogMvpFragment
import kotlinx.android.synthetic.main.fragment_small_user.*

class SmallUserInfoFragment : BaseDialogMvpFragment<UserInfoContract.IPresenter>(),UserInfoContract.IView{

    companion object {
        @Volatile
        private var instance:SmallUserInfoFragment?=null
        fun getInstance():SmallUserInfoFragment{
            if (instance== null){
                synchronized(SmallUserInfoFragment::class.java){
                    if (instance== null){
                        instance=SmallUserInfoFragment()
                    }
                }
            }
            return instance!!
        }
    }
    override fun registerPresenter(): Class<UserInfoPresenter>{return UserInfoPresenter::class.java}

    override fun getLayoutId()= R.layout.fragment_small_user

    // With no tag, nothing is requested and the views keep their layout defaults.
    override fun initData() {tag?.let{presenter.getUserPersonalInfoNew(it)}}

    override fun initView() {
        setShowBottom(true)
        setOutCancel(true)
        btn_down_order.setOnClickListener {dismiss()}

    }

    override fun showLoading() {}

    override fun hideLoading() {}

    override fun showErrorMsg(msg: String) {activity?.let{ ToastUtils.showError(it,msg)}}

    override fun setUpdateUserPersonalInfoResult() {}

    override fun setOpenRoomResult(data: OpenRoomBean) {}

    override fun setFindLiveById(data: RoomListNewBean) {}

    @SuppressLint("SetTextI18n")
    override fun setUserPersonalInfoNew(data: OtherUserInfoBean) {
        ImageLoaderManager.loadCircleImage(activity,data.iconUrl,img_one_user_pic)
        tv_user_name.text=data.username
        // A level of 3 shows as "LV3".
        tv_level.text="LV"+data.level
        // With city "X", sex "MALE", age 25 and height 180, this reads "X  |  男 · 25岁  |  180 cm".
        // Any sex value other than exactly "MALE", null included, gets the 女 label.
        tv_more_info.text=data.city+"  |  "+(if (data.sex=="MALE")"男" else "女") +" · "+data.age+ "岁  |  "+data.height+" cm"
        tv_user_id.text=data.dyId
        tv_user_zy.text=data.profession
        tv_user_jx.text=data.city
        tv_user_xz.text=data.constellation
    }

    override fun setUserGiftList(data: List<ReceivedGiftBean>) {}

    override fun setFollowResult() {}

    override fun setUserPersonalInfo(data: UserPersonalInfo) {}

    override fun insertUserPicResult() {}

    override fun removeUserPicResult() {}

    override fun setPutBlacklistResult() {}

    override fun isHasBus(): Boolean = true

    override fun onDestroy() {
        super.onDestroy()
        // Clearing the reference makes the next getInstance build a new fragment instead of
        // returning this destroyed one.
        instance=null
    }

}
