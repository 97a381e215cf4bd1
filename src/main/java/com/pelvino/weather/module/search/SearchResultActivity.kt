/*
 * Shows the users matching a query that arrives as the "content" extra. initData sends that query
 * to the presenter along with page 1, a size of 20 and the stored user id.
 * setFindUserListBySearch4HomePage then refills the vertical, divider-separated list in place.
 * Tapping a row opens UserInfoActivity with that row's userId under the "userid" key. The activity
 * implements the same SearchContract.IView as SearchActivity, so the hot-tag, room-list and follow
 * callbacks are left empty here.
 */
package com.pelvino.weather.module.search

import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.pelvino.weather.R
import com.pelvino.weather.domin.HotRecommendedRoomBean
import com.pelvino.weather.domin.HotSearchTagBean
import com.pelvino.weather.domin.SearchResultBean
import com.pelvino.weather.module.login.SearchContract
import com.pelvino.weather.module.login.SearchPresenter
import com.pelvino.weather.module.personal.UserInfoActivity
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar

class SearchResultActivity : BaseMvpActivity<SearchContract.IPresenter>(), SearchContract.IView {

    private lateinit var mDataList: ArrayList<SearchResultBean>
    private lateinit var mSearchResultAdapter: SearchResultAdapter

    override fun registerPresenter() = SearchPresenter::class.java

    override fun getLayoutId() = R.layout.activity_search_result

    override fun initView() {

        //透明状态栏
        QMUIStatusBarHelper.translucent(this)
        //状态栏白底黑字
        QMUIStatusBarHelper.setStatusBarLightMode(this)

        findViewById<QMUITopBar>(R.id.topbar).setTitle("搜索结果")
        // The back button only finishes this screen, which returns to the activity that started
        // it.
        findViewById<QMUITopBar>(R.id.topbar).addLeftBackImageButton().setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                finish()
            }

        })
        // The list is created before the adapter so the same instance can be passed in; the item
        // listener and the result callback read it later.
        mDataList = ArrayList()
        mSearchResultAdapter =
            SearchResultAdapter(R.layout.item_room_search_result, mDataList)
        val rvSearchResult = findViewById<RecyclerView>(R.id.rv_search_result)
        rvSearchResult.layoutManager = LinearLayoutManager(this)
        rvSearchResult.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
        rvSearchResult.adapter = mSearchResultAdapter


        // position indexes mDataList directly, which holds results in the order the adapter shows
        // them.
        mSearchResultAdapter.setOnItemClickListener(object :
            BaseQuickAdapter.OnItemClickListener {
            override fun onItemClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                val intent = Intent(
                    this@SearchResultActivity,
                    UserInfoActivity::class.java
                ).apply {
                    putExtra(
                        "userid",
                        mDataList[position].userId
                    )
                }
                startActivity(intent)
            }

        })


    }

    override fun initData() {
        val intent = getIntent()
        // The launching intent must carry extras, as SearchActivity's navigation method supplies;
        // the !! throws if extras is null. toString() turns a missing "content" key into the text
        // "null".
        val content = intent.extras!!.get("content").toString()
        // Only the first page of 20 results is requested; nothing here asks for later pages.
        presenter.findUserListBySearch4HomePage(1, 20, SPUtils.getString("user_id"), content)
    }


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
    }

    override fun setSearchHotList(data: List<HotSearchTagBean>) {


    }

    override fun setFindSearchRoomListLimit(data: List<HotRecommendedRoomBean>) {

    }

    override fun setFindUserListBySearch4HomePage(data: List<SearchResultBean>) {
        // Clearing first makes each response replace the list instead of adding to it.
        mDataList.clear()
        mDataList.addAll(data)
        mSearchResultAdapter.notifyDataSetChanged()
    }

    override fun setFollowResult() {

    }


    class SearchResultAdapter(layoutResId: Int, data: List<SearchResultBean>) :
        BaseQuickAdapter<SearchResultBean, BaseViewHolder>(layoutResId, data) {


        override fun convert(helper: BaseViewHolder, item: SearchResultBean) {

            ImageLoaderManager.loadCircleImage(
                mContext,
                item.iconUrl,
                helper.getView(R.id.img_room_pic)
            )
            // The dyId is shown after the fixed "ID：" prefix.
            helper.setText(R.id.tv_room_id, "ID：${item.dyId}")
            // age is turned into a String so it appears as text; an Int argument would pick the
            // string-resource overload of setText.
            helper.setText(R.id.tv_age, item.age.toString())
            helper.setText(R.id.tv_room_name, item.username)

        }

    }
}
