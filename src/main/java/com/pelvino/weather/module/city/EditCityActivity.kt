/*
 * Lists the saved cities from the local LitePal database so the user can delete them. A tap on a
 * row's delete icon removes the matching rows from the database and reloads the list. It then
 * posts DelCity on the bus so CityManagerActivity refreshes its own copy. Deletions take effect at
 * once, so the save button only closes the screen. The presenter callbacks here either do nothing
 * or request the user's city list again.
 */
package com.pelvino.weather.module.city

import androidx.recyclerview.widget.LinearLayoutManager

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.db.city
import com.pelvino.weather.domin.CityListBean
import com.pelvino.weather.domin.CityManagerListBean
import com.pelvino.weather.domin.CountyListBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.HotListBean
import com.pelvino.weather.domin.ProvinceListBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.CityContract
import com.pelvino.weather.module.login.CityPresenter
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_edit_city.*

import org.litepal.LitePal

/**
 * 城市管理
 * **/
class EditCityActivity : BaseMvpActivity<CityContract.IPresenter>(), CityContract.IView {

    private lateinit var mBufferAdapter: BufferAdapter
    private lateinit var mDataList: java.util.ArrayList<city>


    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("城市管理")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mDataList = ArrayList()
        // The same isLocation ordering as CityManagerActivity keeps both screens listing rows in
        // the same order.
        mDataList.addAll(LitePal.order("isLocation desc").find(city::class.java))


        mBufferAdapter = BufferAdapter(R.layout.item_city_edit, mDataList)
        rl_addr.run {
            layoutManager = LinearLayoutManager(this@EditCityActivity)
            adapter = mBufferAdapter
        }
        mBufferAdapter.run {
            setOnItemChildClickListener { adapter, view, position ->
                when (view.id) {
                    R.id.img_del -> {
                        // Rows are deleted by address, so every stored row with the same address
                        // is removed, not only the tapped one. position indexes mDataList, the
                        // list handed to the adapter.
                        LitePal.deleteAll(city::class.java, "address = ?", mDataList[position].address)
                        mDataList.clear()
                        mDataList.addAll(LitePal.order("isLocation desc").find(city::class.java))
                        mBufferAdapter.notifyDataSetChanged()
                        // DelCity makes CityManagerActivity reload its list from the database
                        // after this change.
                        RxBusTools.getDefault().post(EventMap.DelCity())
                    }
                }
            }
        }

        btn_save.setOnClickListener {
            // Deletions are already written to the database, so saving only finishes the activity.
            finish()
        }
    }

    override fun initData() {

    }


    override fun setListByProvinceId(data: List<CityListBean>) {

    }

    override fun setListByCityId(data: List<CountyListBean>) {
    }

    override fun setSearchCounty(data: List<HotListBean>) {
    }

    override fun setHotCountyList(data: List<HotListBean>) {
    }

    override fun setProvinceList(data: List<ProvinceListBean>) {
    }

    override fun registerPresenter(): Class<out CityContract.IPresenter> {
        return CityPresenter::class.java
    }



    override fun setUserCityByUserId(data: List<CityManagerListBean>) {

    }

    override fun setWeather4Universal(data: HomeWeatherBean) {

    }

    override fun setUpdateRemindFlagByAdcode() {
        // Each of these three callbacks asks the presenter to reload the user's city list. Its
        // reply arrives in setUserCityByUserId.
        presenter.findUserCityByUserId()
    }


    override fun setSaveUserCity() {
        presenter.findUserCityByUserId()
    }


    /***
     * 删除
     */
    override fun setDeleteUserCityById() {
        presenter.findUserCityByUserId()
    }

    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_edit_city
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    class BufferAdapter(layoutResId: Int, data: MutableList<city>) : BaseQuickAdapter<city, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: city) {

            helper.setText(R.id.tv_weather, item.address)
            helper.setGone(R.id.tv_remind_city, false)
            helper.setGone(R.id.img_del, helper.adapterPosition == 0)
            // setVisible runs after setGone, so it sets the icon's final state. The icon shows on
            // every row except the first, where it is hidden but still takes up its space.
            helper.setVisible(R.id.img_del, helper.adapterPosition != 0)
            helper.addOnClickListener(R.id.tv_remind_city)
            // Registering img_del sends its taps to the item child listener set in initView, which
            // matches on R.id.img_del.
            helper.addOnClickListener(R.id.img_del)
        }
    }


}
