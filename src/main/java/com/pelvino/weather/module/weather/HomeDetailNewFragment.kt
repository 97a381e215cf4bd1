/*
 * Shows a two-column grid of IndexUserBean cards in an XRecyclerView and opens UserInfoNewActivity
 * for the tapped user. Its roomTypeId and roomIndex arguments come from the Bundle built by
 * FilterResultsActivity.PageAdapter. mDataList is handed to the adapter and is also read directly
 * by the span lookup and the click handler, so both depend on the adapter's row positions lining
 * up with that list. Swipe refresh, retry and load-more only reset or advance mPage here.
 * Presenter errors show a toast and stop the swipe spinner, and one exact message also posts a
 * login-jump event.
 */
package com.pelvino.weather.module.weather

import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.adapter.base.XRecyclerView
import com.pelvino.weather.domin.CalendarInfo
import com.pelvino.weather.domin.CityManagerListBean
import com.pelvino.weather.domin.HomeWeatherBean
import com.pelvino.weather.domin.IndexUserBean
import com.pelvino.weather.domin.WeatherBubbleBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.login.WeatherContract
import com.pelvino.weather.module.login.WeatherPresenter
import com.pelvino.weather.module.personal.UserInfoNewActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.pelvino.weather.view.ViewHelper
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseMvpFragment
import kotlinx.android.synthetic.main.fragment_home_details.*

class HomeDetailNewFragment: BaseMvpFragment<WeatherContract.IPresenter>() ,WeatherContract.IView, SwipeRefreshLayout.OnRefreshListener {
    private var roomTypeId:String?= null
    // Page counter that starts at 1; refresh and retry set it back to 1 and load-more raises it.
    private var mPage: Int = 1
    private var mDataList = ArrayList<IndexUserBean>()
    private lateinit var mHomeDetailAdapter: HomeDetailAdapter
    // Stays at -1 until initAdapter reads the argument that initView triggers.
    private var roomIndex = -1

    override fun registerPresenter(): Class<WeatherPresenter> = WeatherPresenter::class.java

    override fun initData() {
        roomTypeId = arguments?.getString("roomTypeId").toString()
    }
  private  fun initAdapter(){
      roomIndex = arguments?.getInt("roomIndex")!!
      mHomeDetailAdapter = HomeDetailAdapter(R.layout.item_home_person_new, mDataList)
      val gridLayoutManager = GridLayoutManager(activity, 2)
      rv_room_view.adapter = mHomeDetailAdapter
      gridLayoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup(){
          // header and footer rows take the full width
          override fun getSpanSize(position: Int): Int {
              LogUtils.e("position = " + position)
              // With 4 items, positions 1 to 4 take one column each and pair into two rows, while
              // positions 0 and 5 take both columns.
              return if (position == 0) {
                  2
              } else if (position == mDataList.size + 1) {
                  2
              } else {
                  1
              }
          }

      })


      // Pull refresh on the list itself is turned off because refreshing comes from sp_room_list,
      // which reports to this fragment's onRefresh.
      rv_room_view.setPullRefreshEnabled(false)
      rv_room_view.clearHeader()
      rv_room_view.setLoadingListener(object : XRecyclerView.LoadingListener {
          override fun onRefresh() {


          }

          override fun onLoadMore() {
              mPage++
          }


      })

      rv_room_view.layoutManager = gridLayoutManager
        // The clicked position is shifted down by one to index mDataList, so position 1 opens the
        // first user, in line with the header at 0 assumed by the span lookup.
        mHomeDetailAdapter.setOnItemClickListener { adapter, view, position ->
            var userId = mDataList.get(position-1).userId
            var intent = Intent(activity, UserInfoNewActivity::class.java)
            intent.putExtra("userid",userId)
            startActivity(intent)
        }
  }
    override fun initView() {
initAdapter()

        // Passing this registers the fragment's onRefresh as the swipe layout's listener.
        ViewHelper.setRefreshLayout(activity, true, sp_room_list, this)
        multiple_status_view.setOnRetryClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                mPage = 1
            }

        })
    }

    override fun onRefresh() {
        mPage = 1
    }

    override fun showLoading() {

    }

    override fun hideLoading() {

    }

    override fun showErrorMsg(msg: String) {
        // The let skips the toast when the fragment is no longer attached to an activity.
        activity?.let { ToastUtils.showError(it, msg) }
        // Only this exact text posts the login-jump event, and any other wording just shows the
        // toast.
        if (msg == "登录信息已失效，请重新登录") {
            RxBusTools.getDefault().post(EventMap.JumpLoginEvent())
        }
        // Cleared for every error so a failed refresh does not leave the spinner running.
        sp_room_list.isRefreshing = false
    }

    override fun getLayoutId(): Int =R.layout.fragment_home_details

    override fun setCallbackAdver(rewardType: String) {
    }

    override fun setFindUserIndexList(data: List<WeatherBubbleBean>) {
    }

    override fun setWeather4Universal(data: HomeWeatherBean) {
    }

    override fun setUserCityByUserId(data: List<CityManagerListBean>) {
    }

    override fun setDateCalendar(data: CalendarInfo) {
    }
  class HomeDetailAdapter(layoutResId: Int, data: List<IndexUserBean>) : BaseQuickAdapter<IndexUserBean, BaseViewHolder>(layoutResId, data) {
      override fun convert(helper: BaseViewHolder, item: IndexUserBean) {
          ImageLoaderManager.loadRoundImage(mContext,
                  item.iconUrl, helper.getView(R.id.img_chat_pic), 1)
          helper.setText(R.id.nickname,item.username)
          // For city "X", sex "MALE", age 25 and height 180 this gives "X | 男·25岁 | 180cm"; any
          // other sex value, null included, gets "女".
          helper.setText(R.id.tv_user_info,item.city+" | "+ if(item.sex=="MALE"){
              "男"
          }else{
              "女"
          }+"·"+item.age+"岁"+" | "+item.height+"cm")
        // The certification and online badges follow certFlag and onlineFlag directly.
        helper.setVisible(R.id.tv_auth_type,item.certFlag)
          helper.setVisible(R.id.tv_stata,item.onlineFlag)
      }

  }
}
