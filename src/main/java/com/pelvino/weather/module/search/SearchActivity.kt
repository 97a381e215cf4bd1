/*
 * Runs the search entry screen: a row of hot-search labels and a three-column grid of recommended
 * rooms, each filled by a presenter callback after initData sends its two requests. Submitting the
 * search field with the search action, or tapping a label, opens SearchResultActivity with that
 * text as the "content" extra. Tapping a room's follow button asks the presenter to flip that
 * room's follow state. setFollowResult then reloads the whole room list, and the follow button's
 * text is rebound from the new flags. mDataList is handed to the adapter once, then refilled in
 * place and followed by a notify call.
 */
package com.pelvino.weather.module.search

import android.content.Intent
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.donkingliang.labels.LabelsView
import com.pelvino.weather.R
import com.pelvino.weather.domin.HotRecommendedRoomBean
import com.pelvino.weather.domin.HotSearchTagBean
import com.pelvino.weather.domin.SearchResultBean
import com.pelvino.weather.module.login.SearchContract
import com.pelvino.weather.module.login.SearchPresenter
import com.pelvino.weather.util.ImageLoaderManager
import com.caldalor.library.utils.SPUtils
import com.bralaro.eight.base.BaseMvpActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper

class SearchActivity : BaseMvpActivity<SearchContract.IPresenter>(), SearchContract.IView {

    private lateinit var mDataList: ArrayList<HotRecommendedRoomBean>
    private lateinit var mRecommendedRoomAdapter: RecommendedRoomAdapter

    override fun registerPresenter() = SearchPresenter::class.java

    override fun getLayoutId() = R.layout.activity_search

    override fun initView() {

        //透明状态栏
        QMUIStatusBarHelper.translucent(this)
        //状态栏白底黑字
        QMUIStatusBarHelper.setStatusBarLightMode(this)


        // Both lateinit fields are assigned here, and the room callback and the child-click
        // listener read them, so neither may run before initView.
        mDataList = ArrayList()
        mRecommendedRoomAdapter =
            RecommendedRoomAdapter(R.layout.item_search_hall_recommend, mDataList)
        val rvRecommendedRoom = findViewById<RecyclerView>(R.id.rv_recommended_room)
        rvRecommendedRoom.layoutManager = GridLayoutManager(this, 3)
        rvRecommendedRoom.adapter = mRecommendedRoomAdapter

        mRecommendedRoomAdapter.setOnItemChildClickListener(object :
            BaseQuickAdapter.OnItemChildClickListener {
            override fun onItemChildClick(
                adapter: BaseQuickAdapter<Any, BaseViewHolder>,
                view: View,
                position: Int
            ) {
                // Only the follow button counts, because convert registers no other child view for
                // clicks. The third argument is the negated current flag: a room with followFlag
                // false sends true, a request to follow.
                if (view.id == R.id.tv_item_search_room_focus) {
                    presenter.followAndUnFollow(
                        SPUtils.getString("user_id"),
                        mDataList[position].userId,
                        !mDataList[position].followFlag
                    )
                }
            }

        })

        findViewById<ImageView>(R.id.iv_search_back).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        val etSearch: EditText = findViewById(R.id.et_search)
        etSearch.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView, actionId: Int, event: KeyEvent?): Boolean {
                // Every other editor action, such as done or next, is ignored here.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    GoSearchResultActivity(v.text.toString())
                }
                // Returning false leaves the event unconsumed, so the field's default action
                // handling still runs.
                return false
            }

        })
        val labels: LabelsView = findViewById(R.id.labels)
        // The label's visible text becomes the query; data and position are not used.
        labels.setOnLabelClickListener {
            label, data, position ->

            GoSearchResultActivity(label.text.toString())
        }


    }

    /**
     * The "content" key must match the one SearchResultActivity reads in its initData.
     */
    private fun GoSearchResultActivity(content: String) {

        val intent = Intent(
            this@SearchActivity, SearchResultActivity::class.java
        ).apply {
            putExtra("content", content)
        }
        startActivity(intent)
    }


    /**
     * The two requests answer through setSearchHotList and setFindSearchRoomListLimit, which touch
     * separate views, so their order does not matter.
     */
    override fun initData() {
        presenter.findSearchHotList()
        presenter.findSearchRoomListLimit()


    }


    override fun showLoading() {
    }

    override fun hideLoading() {
    }

    override fun showErrorMsg(msg: String) {
    }

    /**
     * Keeps only each tag's searchName, in the order received, and replaces every label at once;
     * an empty list clears the labels.
     */
    override fun setSearchHotList(data: List<HotSearchTagBean>) {
        val stringList = ArrayList<String>()
        data.forEach {
            stringList.add(it.searchName)
        }
        val labels: LabelsView = findViewById(R.id.labels)
        labels.setLabels(stringList)

    }

    override fun setFindSearchRoomListLimit(data: List<HotRecommendedRoomBean>) {
        // The list is cleared before filling, so the reload after a follow replaces rooms instead
        // of appending duplicates.
        mDataList.clear()
        mDataList.addAll(data)
        mRecommendedRoomAdapter.notifyDataSetChanged()
    }

    override fun setFindUserListBySearch4HomePage(data: List<SearchResultBean>) {

    }


    override fun setFollowResult() {
        // The follow flag is not flipped locally. The refetched list supplies the new followFlag
        // values, and convert rebinds the button text from them.
        presenter.findSearchRoomListLimit()
    }

    class RecommendedRoomAdapter(layoutResId: Int, data: List<HotRecommendedRoomBean>) :
        BaseQuickAdapter<HotRecommendedRoomBean, BaseViewHolder>(layoutResId, data) {


        override fun convert(helper: BaseViewHolder, item: HotRecommendedRoomBean) {
            ImageLoaderManager.loadRoundImage(
                mContext, item.roomImage,
                helper.getView(R.id.img_chat_pic), 10
            )
            helper.setText(R.id.tv_chat_name, item.roomName)
            // A true followFlag shows the followed label, and false shows the "+ 关注" prompt.
            helper.setText(R.id.tv_item_search_room_focus, if (item.followFlag) "已关注" else "+ 关注")
            // This registration makes onItemChildClick in initView fire for the follow button.
            helper.addOnClickListener(R.id.tv_item_search_room_focus)
        }

    }
}
