/*
 * Plays the video whose URL arrives as the videoUrl extra. initViews sets a translucent, light
 * status bar and a top bar whose back button finishes the activity. initData ties OrientationUtils
 * to the player, hides the title, back and fullscreen controls, and starts playback. Pause, resume
 * and destroy are forwarded to the player, and a back press first leaves landscape before the
 * activity may close.
 */
package com.pelvino.weather.module.weather

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.pelvino.weather.R
import com.bralaro.eight.base.BaseActivity
import com.qmuiteam.qmui.util.QMUIStatusBarHelper
import com.qmuiteam.qmui.widget.QMUITopBar
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.utils.OrientationUtils
import kotlinx.android.synthetic.main.activity_weather_video.*

class WeatherVideoActivity : BaseActivity() {

    // Created in initData. onBackPressed and onDestroy both read it, so they rely on initData
    // having run.
    lateinit var orientationUtils: OrientationUtils

    override fun getLayoutId(): Int {
       return R.layout.activity_weather_video
    }

    override fun initViews(savedInstanceState: Bundle?) {
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        topbar.setTitle("天气预报")
        topbar.addLeftBackImageButton().setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })
    }

    override fun initData() {
        // 屏幕旋转工具类
        orientationUtils =  OrientationUtils(this, video_player);
        val videoUrl = intent.getStringExtra("videoUrl")
        video_player.setUp(videoUrl,true,"测试视频")
        video_player.titleTextView.visibility= View.GONE // 隐藏视频名称
        video_player.backButton.visibility= View.GONE  // 隐藏返回按钮
        video_player.fullscreenButton.visibility= View.GONE  // 隐藏全屏按钮
        video_player.startPlayLogic()
    }

    override fun onPause() {
        super.onPause()
        video_player.onVideoPause()
    }
    override fun onResume() {
        super.onResume()
        video_player.onVideoResume()
    }
    override fun onDestroy() {
        super.onDestroy()
        GSYVideoManager.releaseAllVideos()// 记得在对应生命周期中释放视频内存，防止视频泄露
        if (orientationUtils != null) {
            orientationUtils.releaseListener()
        }
    }


    override fun onBackPressed() { // 点击返回键的时候关闭横向模式
        // In landscape, a back press only clicks the fullscreen button to return to portrait, and
        // the press is consumed.
        if (orientationUtils.screenType == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            video_player.fullscreenButton.performClick()
            return
        }
        // 释放所有，用于屏蔽发送物理返回键
        video_player.setVideoAllCallBack(null)
        super.onBackPressed()
    }
}
