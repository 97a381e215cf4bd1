/*
 * Shows another user's profile: a picture banner, profile text fields and a list of qualifications
 * the user can be ordered for. initData sets up the top bar and list, then asks the presenter for
 * the profile of the "userid" extra. The presenter answers through setUserPersonalInfoNew, which
 * fills the views and keeps the profile as a JSON string plus the name and account id. The order
 * button and list taps parse that JSON again, mark one qualification as selected and pass the new
 * JSON to PlaceOrderBoxFragment.show as its tag.
 */
package com.pelvino.weather.module.personal

import android.content.Intent
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.OpenRoomBean
import com.pelvino.weather.domin.OtherUserInfoBean
import com.pelvino.weather.domin.Quali
import com.pelvino.weather.domin.ReceivedGiftBean
import com.pelvino.weather.domin.RoomListNewBean
import com.pelvino.weather.domin.UserPersonalInfo
import com.pelvino.weather.domin.picList
import com.pelvino.weather.module.box.PlaceOrderBoxFragment
import com.pelvino.weather.module.box.ShareBoxFragment
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.util.LoadingUtils
import com.google.gson.Gson
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.stx.xhb.xbanner.XBanner
import kotlinx.android.synthetic.main.activity_user_info_new.*

/**
 * 用户详情（第二版）
 */
class UserInfoNewActivity : BaseMvpActivity<UserInfoContract.IPresenter>(), UserInfoContract.IView
{
    override fun initView()
    {
        // Requires the "userid" extra; this id decides whose profile is loaded.
        val mUserData: String = intent.getStringExtra("userid")
        // For the viewer's own id the screen hands over to the edit page and closes, and initData
        // skips the request for this case as well.
        if (mUserData == SPUtils.getString("user_id"))
        {
            // 查看自己的资料时跳转到编辑页
            val intent = Intent(this, EditPersonalInfoActivity::class.java)
            startActivity(intent)
            finish()
        }
        btn_down_order.setOnClickListener()
        {
            // The JSON is set only in setUserPersonalInfoNew, so a tap before the profile arrives
            // does nothing.
            if (!::mOtherUserInfoBeanJsonStr.isInitialized) return@setOnClickListener
            val mOtherUserInfoBean = Gson().fromJson(mOtherUserInfoBeanJsonStr, OtherUserInfoBean::class.java)
            // Parsing a fresh copy leaves the stored JSON unchanged, and only the first entry is
            // selected; with three entries the flags become true, false, false.
            for (data in mOtherUserInfoBean.qualiList.indices)
                mOtherUserInfoBean.qualiList[data].isSelect = data == 0;
            val bottomFragment: PlaceOrderBoxFragment = PlaceOrderBoxFragment.getInstance()
            bottomFragment.show(supportFragmentManager, Gson().toJson(mOtherUserInfoBean))
        }
        btn_chat.setOnClickListener()
        {
            // This handler only checks the account id and shows an error when it was never set or
            // is empty.
            if (!::mNeteaseAccid.isInitialized || TextUtils.isEmpty(mNeteaseAccid))
            {
                ToastUtils.showError(this, "用户 NeteaseAccid 为空!")
                return@setOnClickListener
            }
        }
    }

    // The adapter holds this same list instance, so it is refilled in place rather than replaced.
    private lateinit var mDataList: ArrayList<Quali>;

    private lateinit var mMoneyAdapter: MoneyAdapter;
    // JSON snapshot of the latest profile, parsed again on each order request.
    private lateinit var mOtherUserInfoBeanJsonStr: String
    private lateinit var mUserName: String
    private lateinit var mNeteaseAccid: String
    override fun initData()
    {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("")
        // Fully transparent, so the banner shows through the top bar.
        topbar.setBackgroundColor(Color.parseColor("#00000000"))
        topbar.setBottomDividerAlpha(0);
        topbar.addLeftBackImageButton().setOnClickListener { finish() }
        topbar.addRightImageButton(R.mipmap.icon_more_menu, R.id.pass).setOnClickListener(View.OnClickListener
        {
            //分享
            val mShareBoxFragment: ShareBoxFragment = ShareBoxFragment.getInstance();
            // The user id and name are joined with a literal separator into the tag; nothing is
            // shown until a profile has set the name.
            if (::mUserName.isInitialized) mShareBoxFragment.show(supportFragmentManager, intent.getStringExtra("userid") + "OOOOOOOO" + mUserName);
        })

        val layoutParams = topbar.layoutParams as RelativeLayout.LayoutParams
        // The status bar is made translucent above, so the bar is pushed down by its height to
        // avoid sitting under it.
        layoutParams.topMargin = QMUIStatusBarHelper.getStatusbarHeight(this);


        mDataList = ArrayList()
        mMoneyAdapter = MoneyAdapter(R.layout.item_user_jn, mDataList)
        val mRvReasonList = rv_reason_list
        mRvReasonList.layoutManager = LinearLayoutManager(this)
        mRvReasonList.adapter = mMoneyAdapter
        // position matches the index in qualiList because mDataList is copied from it in the same
        // order; tapping row 2 selects only the third qualification.
        mMoneyAdapter.setOnItemClickListener { adapter, view, position ->
            val mOtherUserInfoBean = Gson().fromJson(mOtherUserInfoBeanJsonStr, OtherUserInfoBean::class.java)
            for (data in mOtherUserInfoBean.qualiList.indices) {
                mOtherUserInfoBean.qualiList[data].isSelect = data == position;
            }
            val bottomFragment: PlaceOrderBoxFragment = PlaceOrderBoxFragment.getInstance()
            bottomFragment.show(supportFragmentManager, Gson().toJson(mOtherUserInfoBean))
        }

        // Same check as in initView: no request is made for the viewer's own profile.
        if (intent.getStringExtra("userid") != SPUtils.getString("user_id"))
        {
            presenter.getUserPersonalInfoNew(intent.getStringExtra("userid"))
        }

    }

    override fun registerPresenter(): Class<out UserInfoContract.IPresenter>?
    {
        return UserInfoPresenter::class.java
    }

    override fun setUserPersonalInfoNew(data: OtherUserInfoBean)
    {
        mOtherUserInfoBeanJsonStr = Gson().toJson(data)
        val urlList: MutableList<String> = mutableListOf<String>()
        // Banner models are the fileId of each picture, in order, and loadBanner looks them up by
        // the same position.
        for (pic: picList in data.list) urlList.add(pic.fileId)
        xbanner.setData(urlList, null)
        xbanner.loadImage(object : XBanner.XBannerAdapter
        {
            override fun loadBanner(banner: XBanner?, model: Any?, view: View?, position: Int)
            {
                ImageLoaderManager.loadImage(this@UserInfoNewActivity, urlList[position], view as ImageView);
            }
        })

        mUserName = data.username
        mNeteaseAccid = data.neteaseAccid
        tv_user_name.text = data.username
        tv_level.text = "LV" + data.level
        // For city "X", sex "MALE", age 25 and height 180 this reads "X  |  男 · 25岁  |  180 cm";
        // any sex other than "MALE" shows 女.
        tv_more_info.text = data.city + "  |  " + (if (data.sex == "MALE") "男" else "女") + " · " + data.age + "岁" + "  |  " + data.height + " cm"
        ll_on_line.visibility = if (data.onlineFlag) View.VISIBLE else View.GONE
        tv_user_id.text = data.dyId
        tv_user_zy.text = data.profession
        tv_user_jx.text = data.city
        tv_user_xz.text = data.constellation

        // Clearing and refilling the shared list, then notifying, redraws the rows with the new
        // qualifications.
        mDataList.clear()
        mDataList.addAll(data.qualiList)
        mMoneyAdapter.notifyDataSetChanged()
    }

    override fun showLoading()
    {
        LoadingUtils.showLoading(this)
    }

    override fun hideLoading()
    {
        LoadingUtils.hideLoading()
    }

    override fun showErrorMsg(msg: String)
    {
        ToastUtils.showError(this, msg)
    }

    override fun getLayoutId(): Int
    {
        return R.layout.activity_user_info_new
    }

    // Left empty: of these callbacks this screen reacts only to setUserPersonalInfoNew.
    override fun setUpdateUserPersonalInfoResult()
    {
    }

    override fun setUserPersonalInfo(data: UserPersonalInfo)
    {
    }

    override fun setFindLiveById(data: RoomListNewBean)
    {
    }

    override fun setOpenRoomResult(data: OpenRoomBean)
    {
    }

    override fun setPutBlacklistResult()
    {
    }

    override fun setFollowResult()
    {
    }

    override fun setUserGiftList(data: List<ReceivedGiftBean>)
    {
    }

    override fun insertUserPicResult()
    {
    }

    override fun removeUserPicResult()
    {
    }


    // Binds one qualification per row from the item_user_jn layout.
    class MoneyAdapter(layoutResId: Int, data: List<Quali>) : BaseQuickAdapter<Quali, BaseViewHolder>(layoutResId, data)
    {

        override fun convert(helper: BaseViewHolder, item: Quali)
        {
            helper.setText(R.id.tv_skill_name, item.qualificationName)
            ImageLoaderManager.loadImage(mContext, item.qualificationIcon, helper.getView(R.id.img_skill_pic))
            helper.setText(R.id.tv_notice_msg, item.qualiIntro)
            helper.setText(R.id.tv_giftName, item.giftName)
            // The duration gets two apostrophes appended, so 15 shows as "15''".
            helper.setText(R.id.tv_voice_time, item.voiceTime + "''")

            // An orderNum of 12 shows as "接单12次".
            helper.setText(R.id.tv_oser_num, "接单" + item.orderNum.toString() + "次")

            // A giftNum of 3 shows as "*3/小时".
            helper.setText(R.id.tv_giftNum, "*" + item.giftNum.toString() + "/小时")
        }


    }
}
