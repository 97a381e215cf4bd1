/*
 * Shows the counties of one city in a three-column grid and passes the tapped county to the rest
 * of the app over RxBusTools. initView reads the city name and id sent by SelectCityActivity,
 * builds the list and adapter, then asks CityPresenter for the counties. setListByCityId fills the
 * shared list, flags counties already saved with LitePal, and refreshes the grid. Picking a county
 * posts AddCity and then RefushCity and closes this screen, and RefushCity also makes
 * SelectCityActivity finish.
 */
package com.pelvino.weather.module.city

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
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import kotlinx.android.synthetic.main.activity_select_county.*
import org.litepal.LitePal

class SelectCountyActivity : BaseMvpActivity<CityContract.IPresenter>(), CityContract.IView {
    override fun registerPresenter(): Class<out CityContract.IPresenter>? {
        return CityPresenter::class.java
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this)
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        topbar.setTitle("选择城市")
        topbar.addLeftBackImageButton().setOnClickListener {
            finish()
        }
        // Both lateinit fields must be set before findListByCityId runs at the end of this method,
        // because the presenter's reply writes into them.
        mDataSelList = arrayListOf()
        mBufferSelAdapter = BufferSelAdapter(R.layout.item_city, mDataSelList)
        rl_sel_city.layoutManager = GridLayoutManager(this, 3)
        rl_sel_city.adapter = mBufferSelAdapter
        mBufferSelAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    RxBusTools.getDefault().post(EventMap.AddCity(mDataSelList[position].countyName, mDataSelList[position].warp, mDataSelList[position].weft))
                    RxBusTools.getDefault().post(EventMap.RefushCity())
                    finish()
                }
        tv_city_name.text = intent.getStringExtra("cityName")
        presenter.findListByCityId(intent.getStringExtra("cityId"))
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_select_county
    }

    /**
     * The list is refilled in place so that the adapter, built over this same list in initView,
     * shows the new rows after notifyDataSetChanged.
     */
    override fun setListByCityId(data: List<CountyListBean>) {
        mDataSelList.clear()
        mDataSelList.addAll(data)
        // mark entries whose name matches a locally saved city
        mDataSelList.forEach {
            // An entry is flagged when its countyName equals the address of any locally saved
            // city. Saved cities are queried again for each entry, and a flag is never cleared
            // once set.
            LitePal.findAll(city::class.java).forEach { city ->
                if (it.countyName == city.address) {
                    it.isSelect = true
                }
            }
        }
        mBufferSelAdapter.notifyDataSetChanged()
    }

    override fun setSaveUserCity() {
        // This closes the screen and broadcasts RefushCity so that SelectCityActivity finishes as
        // well.
        finish()
        RxBusTools.getDefault().post(EventMap.RefushCity())
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    override fun setProvinceList(data: List<ProvinceListBean>) {
    }

    override fun setHotCountyList(data: List<HotListBean>) {
    }

    override fun setSearchCounty(data: List<HotListBean>) {
    }

    override fun setWeather4Universal(data: HomeWeatherBean) {
    }

    override fun setDeleteUserCityById() {
    }

    override fun setUserCityByUserId(data: List<CityManagerListBean>) {
    }

    override fun setUpdateRemindFlagByAdcode() {
    }

    override fun setListByProvinceId(data: List<CityListBean>) {
    }

    private lateinit var mDataSelList: ArrayList<CountyListBean>
    private lateinit var mBufferSelAdapter: BufferSelAdapter

    class BufferSelAdapter(layoutResId: Int, data: List<CountyListBean>) :
            BaseQuickAdapter<CountyListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: CountyListBean) {
            helper.setText(R.id.tv_show_address, item.countyName)
            // Saved counties get the highlighted background, and all others get the plain one.
            helper.setBackgroundRes(R.id.ll_city_bg, if (item.isSelect) R.drawable.shape_2dbefd else R.drawable.shape_f5f5f5)
        }
    }
}
