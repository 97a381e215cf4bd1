/*
 * Shows the user's saved cities, read from the local LitePal database, each with weather drawn
 * from JSON stored in its row. A city is added in two steps: an AddCity bus event stores the
 * address and coordinates and asks the presenter for weather, then setWeather4Universal saves a
 * new row from those fields and the reply. DelCity events and the user-city callback rebuild
 * mDataList from the database and refresh BufferAdapter. Adding and editing happen in
 * AddCityActivity and EditCityActivity, which reach this screen only through bus events.
 */
package com.pelvino.weather.module.city

import android.content.Intent
import android.widget.ImageView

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
import com.pelvino.weather.util.ImageLoaderManager
import com.google.gson.Gson
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

import kotlinx.android.synthetic.main.activity_city_manager.*

import org.litepal.LitePal

/**
 * 城市管理
 * **/
class CityManagerActivity : BaseMvpActivity<CityContract.IPresenter>(), CityContract.IView {

    private lateinit var mBufferAdapter: BufferAdapter
    private lateinit var mDataList: java.util.ArrayList<city>
    /**
     * These hold the address and coordinates from the latest AddCity event until the weather reply
     * reaches setWeather4Universal, which builds the stored row from them. A second AddCity
     * arriving before that reply overwrites them.
     */
    private var addressStr: String = ""
    private var longitudeStr: String = ""
    private var latitudeStr: String = ""

    override fun isHasBus() = true

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("城市管理")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }

        mDataList = ArrayList()
        // Sorting by isLocation descending puts rows flagged by that column before all others, so
        // such a row sits at position 0 when one exists.
        mDataList.addAll(LitePal.order("isLocation desc").find(city::class.java))

        mBufferAdapter = BufferAdapter(R.layout.item_city_magager, mDataList)
        rl_addr.run {
            layoutManager = LinearLayoutManager(this@CityManagerActivity)
            adapter = mBufferAdapter
        }

        btn_add_city.setOnClickListener {
            startActivity(Intent(this@CityManagerActivity, AddCityActivity::class.java))
        }
        //修改城市
        btn_edit_city.setOnClickListener {
            startActivity(Intent(this@CityManagerActivity, EditCityActivity::class.java))
        }
        //搜索增加城市
        ll_search_city.setOnClickListener {
            startActivity(Intent(this@CityManagerActivity, AddCityActivity::class.java))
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

    override fun onEvent(event: EventMap.BaseEvent?) {
        when (event) {
            is EventMap.AddCity -> {
                //保存城市
                if (LitePal.findAll(city::class.java).size > 9) {
                    showErrorMsg("最多只能添加9个城市！")
                    return
                }
                addressStr = event.address
                longitudeStr = event.longitude
                latitudeStr = event.latitude

                // The query is longitude and latitude joined by a comma, for example "116.4,39.9".
                // The presenter's reply comes back through setWeather4Universal.
                presenter.queryWeather4Universal(event.longitude + "," + event.latitude)
            }

            is EventMap.DelCity -> {
                //删除城市后刷新列表
                mDataList.clear()
                // The list is re-read from the database because the row was deleted by
                // EditCityActivity, not through this list.
                mDataList.addAll(LitePal.order("isLocation desc").find(city::class.java))
                mBufferAdapter.notifyDataSetChanged()
            }
        }
    }


    /***
     * 更新天气
     */
    override fun setWeather4Universal(data: HomeWeatherBean) {
        // The whole weather reply is stored as JSON in the row, so the adapter can redraw it later
        // without another query.
        val newCity = city(this.addressStr, this.longitudeStr, this.latitudeStr, Gson().toJson(data), false)
        if (newCity.save()) {
            LogUtils.e("保存天气数据成功")
        }
        // The SaveCity event is posted whether or not save() succeeded.
        RxBusTools.getDefault().post(EventMap.SaveCity())
        mDataList.clear()
        mDataList.addAll(LitePal.order("isLocation desc").find(city::class.java))
        mBufferAdapter.notifyDataSetChanged()
    }


    override fun setUserCityByUserId(data: List<CityManagerListBean>) {
        // The server list passed in is ignored, and the list is rebuilt from the local database.
        mDataList.clear()
        mDataList.addAll(LitePal.order("isLocation desc").find(city::class.java))
        mBufferAdapter.notifyDataSetChanged()
    }

    override fun setUpdateRemindFlagByAdcode() {
    }


    override fun setSaveUserCity() {
    }


    /***
     * 删除
     */
    override fun setDeleteUserCityById() {
    }


    override fun onResume() {
        super.onResume()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_city_manager
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }


    class BufferAdapter(layoutResId: Int, data: MutableList<city>) : BaseQuickAdapter<city, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: city) {
            // The stored JSON is parsed again on every bind. temperature[0] is the first daily
            // entry, and it yields text such as "30°/22°".
            val homeWeatherBean = Gson().fromJson(item.weatherStr, HomeWeatherBean::class.java)
            ImageLoaderManager.loadWeatherImage(mContext, homeWeatherBean.result.realtime.skycon, helper.getView<ImageView>(R.id.img_weather))
            helper.setText(R.id.tv_weather, item.address)
            helper.setText(R.id.tv_temperature, "${homeWeatherBean.result.daily.temperature[0].showMaxTemper}°" + "/${homeWeatherBean.result.daily.temperature[0].showMinTemper}°")
            helper.setGone(R.id.tv_remind_city, false)
            // Whether the delete icon shows depends only on whether this is the first row, which
            // the isLocation ordering puts on top.
            helper.setGone(R.id.img_del, helper.adapterPosition == 0)
        }
    }


}
