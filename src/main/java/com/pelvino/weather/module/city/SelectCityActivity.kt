/*
 * Shows the cities of one province in a three-column grid and lets the user open a city to see its
 * counties. initView reads the province name and id from the launching Intent, builds the list and
 * adapter, then asks CityPresenter for the cities. The presenter answers through
 * setListByProvinceId, which refills the shared list, flags entries already saved with LitePal,
 * and refreshes the grid. Tapping a city starts SelectCountyActivity for it, and a RefushCity
 * event closes this screen.
 */
package com.pelvino.weather.module.city

import android.content.Intent
import androidx.recyclerview.widget.GridLayoutManager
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
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_select_city.*
import org.litepal.LitePal

class SelectCityActivity : BaseMvpActivity<CityContract.IPresenter>(), CityContract.IView {
    override fun registerPresenter(): Class<out CityContract.IPresenter>? {
        return CityPresenter::class.java
    }

    override fun isHasBus(): Boolean {
        return true
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("选择城市")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // The list and adapter must exist before the presenter call at the end of this method,
        // because setListByProvinceId writes to both lateinit fields and would throw if they were
        // still unset.
        mDataSelList = arrayListOf()
        mBufferSelAdapter = BufferSelAdapter(R.layout.item_city, mDataSelList)
        rl_sel_city.layoutManager = GridLayoutManager(this, 3)
        rl_sel_city.adapter = mBufferSelAdapter
        mBufferSelAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    val intent = Intent(this@SelectCityActivity, SelectCountyActivity::class.java)
                    // The city's countyName is sent as the "cityName" extra, which
                    // SelectCountyActivity shows as its heading, while cityId drives its county
                    // query.
                    intent.putExtra("cityId", mDataSelList[position].cityId)
                    intent.putExtra("cityName", mDataSelList[position].countyName)
                    startActivity(intent)
                }
        tv_city_name.text = intent.getStringExtra("provinceName")
        presenter.findListByProvinceId(intent.getStringExtra("provinceId"))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_city
    }

    override fun setListByProvinceId(data: List<CityListBean>) {
        // The list is cleared and refilled in place so that it stays the same instance handed to
        // the adapter in initView, and notifyDataSetChanged then shows the new rows.
        mDataSelList.clear()
        mDataSelList.addAll(data)
        // mark entries whose name matches a locally saved city
        mDataSelList.forEach {
            // Saved cities are reloaded for every entry, and an entry whose countyName equals any
            // saved address is flagged. For example, 10 cities with 2 matching addresses give 2
            // highlighted tiles. Flags are only set here, never cleared, but each call starts from
            // fresh data.
            LitePal.findAll(city::class.java).forEach { city ->
                if (it.countyName == city.address) {
                    it.isSelect = true
                }
            }
        }
        mBufferSelAdapter.notifyDataSetChanged()
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun onEvent(event: EventMap.BaseEvent?) {
        // SelectCountyActivity posts RefushCity after a county is picked or saved, so this list
        // closes along with it.
        if (event is EventMap.RefushCity) {
            finish()
        }
    }

    override fun setProvinceList(data: List<ProvinceListBean>) {
    }

    override fun setDeleteUserCityById() {
    }

    override fun setUserCityByUserId(data: List<CityManagerListBean>) {
    }

    override fun setSaveUserCity() {
    }

    override fun setUpdateRemindFlagByAdcode() {
    }

    override fun setHotCountyList(data: List<HotListBean>) {
    }

    override fun setSearchCounty(data: List<HotListBean>) {
    }

    override fun setListByCityId(data: List<CountyListBean>) {
    }

    override fun setWeather4Universal(data: HomeWeatherBean) {
    }


    private lateinit var mDataSelList: ArrayList<CityListBean>
    private lateinit var mBufferSelAdapter: BufferSelAdapter

    class BufferSelAdapter(layoutResId: Int, data: List<CityListBean>) :
            BaseQuickAdapter<CityListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: CityListBean) {
            helper.setText(R.id.tv_show_address, item.countyName)
            // isSelect chooses the highlighted background for saved cities and the plain one for
            // all others.
            helper.setBackgroundRes(R.id.ll_city_bg, if (item.isSelect) R.drawable.shape_2dbefd else R.drawable.shape_f5f5f5)
        }
    }
}
