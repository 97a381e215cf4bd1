/*
 * Hosts the app's main screen: a bottom navigation bar drives a five-page pager, and the menu
 * items are built at runtime from a tab list returned by the server. initViews wires the bar and
 * pager, and then initData starts the tab fetch, the version check, the local database and
 * location tracking. Each menu item's id is its position in the server list, and the selection
 * listener uses that id directly as the pager index. Bus events later update the badge on the
 * fourth item, switch tabs or restart the app after a login reset.
 */
package com.pelvino.weather.module.main

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.baidu.location.BDAbstractLocationListener
import com.baidu.location.LocationClient
import com.baidu.location.LocationClientOption
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.pelvino.weather.R
import com.pelvino.weather.adapter.MainFragmentAdapter
import com.pelvino.weather.common.Constant.CONSTANT_KEY
import com.pelvino.weather.common.DownloadKey
import com.pelvino.weather.dialog.UpdateFragment
import com.pelvino.weather.domin.checkUpdateBean
import com.pelvino.weather.event.EventMap
import com.pelvino.weather.module.activity.ActivityFragment
import com.pelvino.weather.module.calendar.CalendarFragment
import com.pelvino.weather.module.personal.PersonFragment
import com.pelvino.weather.module.weather.WeatherFragment
import com.pelvino.weather.module.welfare.WelfareFragment
import com.pelvino.weather.util.MyLocationListener
import com.pelvino.weather.view.BottomNavigationViewHelper
import com.google.android.material.bottomnavigation.BottomNavigationItemView
import com.google.android.material.bottomnavigation.BottomNavigationMenuView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.bottomnavigation.LabelVisibilityMode
import com.google.gson.Gson
import com.caldalor.library.domin.BaseResponseMelon
import com.caldalor.library.utils.AppUtils
import com.caldalor.library.utils.LogUtils
import com.caldalor.library.utils.RxBusTools
import com.caldalor.library.utils.SPUtils
import com.caldalor.library.utils.ToastUtils
import com.bralaro.eight.base.BaseActivity
import com.bralaro.eight.http.HttpClientUtils
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_main.*
import okhttp3.MediaType
import okhttp3.RequestBody
import org.litepal.LitePal

class MainActivity : BaseActivity(){

    /**
     * Page order is fixed: weather, calendar, activity, welfare, personal. Item ids 0 to 4 in the
     * listener select these pages by index.
     */
    private val fgList:MutableList<Fragment> = mutableListOf(WeatherFragment(),CalendarFragment(),ActivityFragment(),WelfareFragment(),PersonFragment())
    private lateinit var tvBadge:TextView
    /**
     * Only ids 0 to 4 are handled, and any other id returns false, so the bar does not mark that
     * item as selected. Ids 0, 3 and 4 also post a refresh event on the bus when their page is
     * chosen, and CONSTANT_KEY.tabIndex records the chosen id.
     */
    private val mOnNavigationItemSelectedListener =
        BottomNavigationView.OnNavigationItemSelectedListener { item ->
            when (item.itemId) {
                0 -> {
                    setTabColor(0)
                    CONSTANT_KEY.tabIndex=0
                    RxBusTools.getDefault().post(EventMap.RefreshCoinEvent())
                    return@OnNavigationItemSelectedListener true
                }
                1 -> {
                    setTabColor(1)
                    CONSTANT_KEY.tabIndex=1
                    return@OnNavigationItemSelectedListener true
                }
                2 -> {
                    setTabColor(2)
                    CONSTANT_KEY.tabIndex=2
                    return@OnNavigationItemSelectedListener true
                }
                3 -> {
                    setTabColor(3)
                    CONSTANT_KEY.tabIndex = 3
                    LogUtils.e("刷新金币")
                    RxBusTools.getDefault().post(EventMap.RefreshNewEvent())
                    return@OnNavigationItemSelectedListener true
                }
                4 -> {
                    setTabColor(4)
                    CONSTANT_KEY.tabIndex=4
                    RxBusTools.getDefault().post(EventMap.UpdateUserInfoEvent())
                    return@OnNavigationItemSelectedListener true
                }
            }
            false
        }


    override fun getLayoutId(): Int =R.layout.activity_main

    override fun isHasBus(): Boolean =true

    //百度定位
    var mLocationClient: LocationClient?=null
    private var versionDisposable: Disposable? = null
    private val myListener=MyLocationListener()

    override fun initViews(savedInstanceState: Bundle?) {
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener)
        // A null tint lets the selector drawables set in getTabInfo show their own colours.
        navigation.itemIconTintList = null
        BottomNavigationViewHelper.disableShiftMode(navigation)
        val adapter= MainFragmentAdapter(supportFragmentManager, fgList)
        vp_main.adapter=adapter
        // With five pages, a limit of 4 keeps every page alive from any position, so switching
        // tabs does not rebuild the fragments.
        vp_main.offscreenPageLimit=4
        setTabColor(0)
        navigation.labelVisibilityMode= LabelVisibilityMode.LABEL_VISIBILITY_LABELED
        QMUIStatusBarHelper.translucent(this); // 沉静式状态栏
        QMUIStatusBarHelper.setStatusBarDarkMode(this);

    }

    /**
     * Puts the im_badge view on the fourth bottom item. Child 0 of the navigation view is its menu
     * view, and child 3 of that is the fourth item, so this needs at least four items. It is the
     * only place tvBadge is assigned, so UpdateNewsNumEvent depends on it having run.
     */
    private fun initBadge() {
        val bottomNavigationMenuView =
            navigation.getChildAt(0) as BottomNavigationMenuView
        val onMessage =
            bottomNavigationMenuView.getChildAt(3) as BottomNavigationItemView
        val view: View = LayoutInflater.from(this)
            .inflate(
                R.layout.im_badge,
                bottomNavigationMenuView,
                false
            )
        tvBadge = view.findViewById(R.id.tv_badge)
        onMessage.addView(view)
        onMessage.visibility = View.VISIBLE
    }

    /**
     * The menu starts empty until getTabInfo's response arrives. The location client needs its
     * options and listener set before start(), so those steps come first.
     */
    override fun initData() {
        getTabInfo()
        this.checkAppVersion()

        LitePal.getDatabase()
        mLocationClient = LocationClient(applicationContext)
        val option=LocationClientOption()
        option.setIsNeedAddress(true)
        option.setNeedNewVersionRgc(true)
        mLocationClient?.locOption = option
        mLocationClient?.registerLocationListener(myListener as BDAbstractLocationListener?)
        mLocationClient?.start()

        TTAdSdk.getAdManager().requestPermissionIfNecessary(this)

    }


    /**
     * This only moves the pager; the bar's selection is changed elsewhere.
     */
    fun setTabColor(index:Int){
        vp_main.currentItem = index
    }


    private fun uploadLocation(){
    }

    override fun onResume() {
        super.onResume()
    }

    /**
     * Disposing stops the version-check callback from opening a dialog on a destroyed activity.
     */
    override fun onDestroy() {
        versionDisposable?.dispose()
        super.onDestroy()
    }


    /**
     * Sends a JSON body holding the package name and version code. A code of 200 means an update
     * is available: its path, version name and message go into DownloadKey before UpdateFragment
     * is shown, which lets the dialog read them.
     */
    private fun checkAppVersion(){
        val map = mapOf("appId" to AppUtils.getPackageName(this),"versionCode" to AppUtils.getVersionCode(this)
        )
        val requestBody = RequestBody.create(MediaType.parse("application/json"), Gson().toJson(map))
        versionDisposable = HttpClientUtils.Builder.getCoomonHttp().checkAppVersion(requestBody)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<BaseResponseMelon<checkUpdateBean>> { melon ->
                if (melon.code == 200) {
                   DownloadKey.apkUrl=melon.data.path
                    DownloadKey.version=melon.data.versionName
                    // '#' marks line breaks in the server text, e.g. "Fixes#Speed" becomes two
                    // lines.
                    DownloadKey.msg=melon.data.content.replace("#","\n")
                    UpdateFragment.showIn(supportFragmentManager)
                } else {
                    LogUtils.e(melon.msg)
                }
            }, Consumer<Throwable> { e ->
                ToastUtils.showError(this,"网络连接错误")
            })
    }

    /**
     * Builds the bottom menu from the server's tab list. Entries with unknown names, and entries
     * whose showFlag is false, are skipped by continue.
     */
    private fun getTabInfo(){
        HttpClientUtils.Builder.getCoomonHttp().findShowVersionByTab(AppUtils.getVersionCode(this))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ baseBean ->
                if (baseBean.code == 200) {
                    // l counts the items added so far, so it is also the menu index of the item
                    // about to be added. Because each item's order is its list position i, the
                    // newest item sorts last and getItem(l) returns it. For example, with [WEATHER
                    // shown, CALENDAR hidden, TASK shown], weather gets id 0 at index 0, and task
                    // gets id 2 at index 1.
                    var l=0
                    for (i in 0 until baseBean.data.size){
                        when (baseBean.data[i].showName) {
                            "MY_TAB" -> {
                                if (baseBean.data[i].showFlag) {
                                    navigation.menu.add(0, i, i, "我的")
                                    navigation.menu.getItem(l).setIcon(R.drawable.home_my_selector)
                                } else {
                                    continue
                                }
                            }
                            "TASK_TAB" -> {
                                if (baseBean.data[i].showFlag) {
                                    navigation.menu.add(i, i, i, "福利")
                                    navigation.menu.getItem(l).setIcon(R.drawable.home_news_selector)
                                } else {
                                    continue
                                }
                            }
                            "CALENDAR_TAB" -> {
                                if (baseBean.data[i].showFlag) {
                                    navigation.menu.add(0, i, i, "日历")
                                    navigation.menu.getItem(l).setIcon(R.drawable.home_circle_selector)
                                } else {
                                    continue
                                }

                            }
                            "WEATHER_TAB" -> {
                                if (baseBean.data[i].showFlag) {
                                    navigation.menu.add(0, i, i, "天气")
                                    navigation.menu.getItem(l).setIcon(R.drawable.home_home_new_selector)
                                } else {
                                    continue
                                }

                            }
                            "WELFARE_TAB" -> {
                                // The welfare flag is stored even when the tab is hidden, so other
                                // code can read it.
                                CONSTANT_KEY.IS_WELFARE_SHOW=baseBean.data[i].showFlag
                                if (baseBean.data[i].showFlag) {
                                    navigation.menu.add(0, i, i, "活动")
                                    navigation.menu.getItem(l).setIcon(R.drawable.home_home_selector)
                                } else {
                                    continue
                                }

                            }
                            else ->{continue}
                        }
                        l++
                    }
                    // The badge goes on the fourth item, so it is added only when at least four
                    // tabs were added.
                    if (l > 3) initBadge()
                } else {
                    LogUtils.e(baseBean.msg)
                }
            }
            ){
                    e -> LogUtils.e("--------"+e.message)
                ToastUtils.showError(this,"网络连接错误")
            }

    }


    /**
     * Handles app events delivered on the event bus.
     */
    override fun onEvent(event: EventMap.BaseEvent?) {
        when(event){
            is EventMap.JumpLoginEvent->{
                SPUtils.remove("user_token")
                // Relaunching the launch activity with CLEAR_TOP, after the token is removed,
                // returns the user to the start of the app without a login.
                val intent = packageManager.getLaunchIntentForPackage(packageName)
                intent!!.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                startActivity(intent)
            }
            is EventMap.UpdateNewsNumEvent->{
                var num=""
                // Counts above 99 show as "99+": 150 shows "99+" and 5 shows "5". A count of
                // exactly 0 hides the badge.
                if(event.num>99){
                    num="99+"
                }else{
                    num="${event.num}"
                }

                if(event.num==0){
                    tvBadge.visibility = View.GONE
                }else{
                    tvBadge.visibility = View.VISIBLE
                }

                tvBadge.text = num
            }
            is EventMap.switchTab->{
                // event.i is a menu position, not an id. It is turned into the item's id, and
                // setting selectedItemId then runs the selection listener, which switches the
                // page.
                navigation.selectedItemId=navigation.menu.getItem(event.i).itemId
            }

        }

    }




}
