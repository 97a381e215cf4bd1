/*
 * Lets the user pick a city to add in one of three ways: a grid of hot counties, a grid of
 * provinces that opens SelectCityActivity, or a search list driven by the text field. initView
 * builds the three lists and their adapters, wires the click handlers, and then asks the presenter
 * for hot counties and provinces. The presenter answers through the setX callbacks, which refill
 * the backing lists and notify the adapters. Picking a hot or search entry stores its name and
 * coordinates, posts an AddCity event on RxBus and finishes. A RefushCity event also closes the
 * screen.
 */
package com.pelvino.weather.module.city

import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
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

import kotlinx.android.synthetic.main.activity_add_city.*

import org.litepal.LitePal

class AddCityActivity : BaseMvpActivity<CityContract.IPresenter>(), CityContract.IView {
    /**
     * Hold the last picked entry's name and coordinates. setSaveUserCity posts them again, so a
     * click handler must set them before that callback arrives.
     */
    var addressName: String = ""
    var warp: String = ""
    var weft: String = ""

    /**
     * Each list is handed to its adapter at construction. The setX callbacks therefore refill it
     * in place with clear and addAll, then call notifyDataSetChanged, and never replace the list.
     */
    private lateinit var mDataHotList: ArrayList<HotListBean>
    private lateinit var mBufferHotAdapter: BufferHotAdapter
    private lateinit var mDataSelList: ArrayList<ProvinceListBean>
    private lateinit var mBufferSelAdapter: BufferSelAdapter
    private lateinit var mDataSearchList: ArrayList<HotListBean>
    private lateinit var mBufferSearchAdapter: BufferSearchAdapter

    override fun isHasBus(): Boolean {
        return true;
    }

    override fun setDeleteUserCityById() {
    }

    override fun setUpdateRemindFlagByAdcode() {
    }

    override fun setWeather4Universal(data: HomeWeatherBean) {
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_add_city
    }

    override fun initView() {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this)
        tv_cancel.setOnClickListener {
            finish()
        }

        mDataHotList = ArrayList()
        mBufferHotAdapter = BufferHotAdapter(R.layout.item_city, mDataHotList)
        rl_hot_city.layoutManager = GridLayoutManager(this, 3)
        rl_hot_city.adapter = mBufferHotAdapter
        // The position indexes mDataHotList directly. This is valid only because the adapter
        // renders that same list.
        mBufferHotAdapter.setOnItemClickListener { _, _, position ->
            addressName = mDataHotList[position].countyName
            warp = mDataHotList[position].warp
            weft = mDataHotList[position].weft
            RxBusTools.getDefault().post(EventMap.AddCity(addressName, warp, weft))
            finish()
        }

        mDataSelList = ArrayList()
        mBufferSelAdapter = BufferSelAdapter(R.layout.item_city, mDataSelList)
        rl_sel_city.layoutManager = GridLayoutManager(this, 3)
        rl_sel_city.adapter = mBufferSelAdapter
        // A province pick does not finish this screen. It passes provinceId and provinceName to
        // SelectCityActivity, and this screen stays open until a RefushCity event arrives in
        // onEvent.
        mBufferSelAdapter.setOnItemClickListener { _, _, position ->
            val intent = Intent(this, SelectCityActivity::class.java)
            intent.putExtra("provinceId", mDataSelList[position].provinceId)
            intent.putExtra("provinceName", mDataSelList[position].provinceName)
            startActivity(intent)
        }

        mDataSearchList = ArrayList()
        mBufferSearchAdapter = BufferSearchAdapter(R.layout.item_search_city, mDataSearchList)
        rl_search_city.layoutManager = LinearLayoutManager(this)
        rl_search_city.adapter = mBufferSearchAdapter
        mBufferSearchAdapter.setOnItemClickListener { _, _, position ->
            addressName = mDataSearchList[position].name
            warp = mDataSearchList[position].warp
            weft = mDataSearchList[position].weft
            RxBusTools.getDefault().post(EventMap.AddCity(addressName, warp, weft))
            finish()
        }

        edt_city_name.addTextChangedListener(object :TextWatcher{
            override fun afterTextChanged(s: Editable?) {
                // Every edit with a non-empty trimmed query triggers a search; clearing the field
                // brings back the main content. There is no debounce.
                val query = edt_city_name.text.toString().trim()
                if (query.isEmpty()) {
                    ll_search_content.visibility = View.GONE
                    ll_content.visibility = View.VISIBLE
                } else {
                    presenter.findSearchCounty(query)
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // The two requests are independent of each other. Their results come back through
        // setHotCountyList and setProvinceList.
        presenter.findHotCountyList()
        presenter.findProvinceList()
    }

    override fun initData() {
    }

    override fun registerPresenter(): Class<out CityContract.IPresenter> {
        return CityPresenter::class.java
    }


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
        ToastUtils.showError(this, msg)
    }

    //热门城市
    override fun setHotCountyList(data: List<HotListBean>) {
        mDataHotList.clear()
        mDataHotList.addAll(data)
        // Marks each hot county whose countyName equals the address of a locally saved city row,
        // and BufferHotAdapter then paints it highlighted. For example, with hot counties [A, B]
        // and one saved row whose address is B, only B gets isSelect = true. The saved rows are
        // read again for every hot county.
        for (item in mDataHotList) {
            for (ite in LitePal.findAll(city::class.java)) {
                if (item.countyName.equals(ite.address)) {
                    item.isSelect = true
                }
            }
        }
        mBufferHotAdapter.notifyDataSetChanged()
    }

    //省
    override fun setProvinceList(data: List<ProvinceListBean>) {
        mDataSelList.clear()
        mDataSelList.addAll(data)
        mBufferSelAdapter.notifyDataSetChanged()
    }

    override fun setListByProvinceId(data: List<CityListBean>) {
    }

    override fun setListByCityId(data: List<CountyListBean>) {
    }

    /**
     * Search results replace the previous list. With zero results, rl_search_city is hidden and
     * ll_empty_view is shown instead. In either case the search panel is shown and ll_content is
     * hidden, until afterTextChanged sees an empty query and restores it.
     */
    override fun setSearchCounty(data: List<HotListBean>) {
        mDataSearchList.clear()
        mDataSearchList.addAll(data)
        mBufferSearchAdapter.notifyDataSetChanged()
        rl_search_city.visibility = if (mDataSearchList.size == 0) View.GONE else View.VISIBLE
        ll_empty_view.visibility = if (mDataSearchList.size == 0) View.VISIBLE else View.GONE
        ll_search_content.visibility = View.VISIBLE
        ll_content.visibility = View.GONE
    }

    /**
     * Runs after the presenter reports a saved city. It reposts AddCity with whatever addressName,
     * warp and weft currently hold, then closes the screen.
     */
    override fun setSaveUserCity() {
        RxBusTools.getDefault().post(EventMap.AddCity(addressName, warp, weft))
        finish()
    }

    override fun setUserCityByUserId(data: List<CityManagerListBean>) {
    }

    /**
     * Only RefushCity is acted on, and any other event type or null is ignored.
     */
    override fun onEvent(event: EventMap.BaseEvent?) {
        when(event) {
            is EventMap.RefushCity -> {
                finish()
            }
        }
    }

    /**
     * The background shape depends on isSelect, which only setHotCountyList sets. Entries without
     * a matching saved city keep the plain background.
     */
    class BufferHotAdapter(layoutResId: Int, data: List<HotListBean>) :
        BaseQuickAdapter<HotListBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: HotListBean) {
            helper.setText(R.id.tv_show_address, item.countyName)
            helper.setBackgroundRes(R.id.ll_city_bg, if(item.isSelect) R.drawable.shape_2dbefd else R.drawable.shape_f5f5f5)
        }

    }

    class BufferSelAdapter(layoutResId: Int, data: List<ProvinceListBean>) :
        BaseQuickAdapter<ProvinceListBean, BaseViewHolder>(layoutResId, data) {
        override fun convert(helper: BaseViewHolder, item: ProvinceListBean) {
            helper.setText(R.id.tv_show_address, item.provinceName)
        }

    }

    /**
     * Rows show countyName and have no selection highlight, unlike the hot grid.
     */
    class BufferSearchAdapter(layoutResId: Int, data: List<HotListBean>) :
        BaseQuickAdapter<HotListBean, BaseViewHolder>(layoutResId, data) {

        override fun convert(helper: BaseViewHolder, item: HotListBean) {
            helper.setText(R.id.tv_show_address, item.countyName)
        }

    }
}
