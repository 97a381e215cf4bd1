/*
 * Records microphone audio for at most one minute into an .m4a file on external storage and plays
 * it back. initData creates the player and recorder, and initViews wires the image buttons, which
 * move the screen from start to recording indicator to play, reset and ok by swapping visibility.
 * A recording ends either by a tap or by CountDownTime, which also updates tv_time each second.
 * filePath and recordStarted are shared between recording, playback and onDestroy, and play reads
 * filePath only after startRecord has set it.
 */
package com.pelvino.weather.module.box

import android.media.MediaPlayer
import android.media.MediaRecorder
import android.os.CountDownTimer
import android.os.Environment
import android.text.format.DateFormat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pelvino.weather.R
import com.caldalor.library.utils.LogUtils
import com.bralaro.eight.base.BaseDialogFragment
import java.io.File
import java.io.IOException
import java.util.Calendar
import java.util.Locale

/**
 *
 * @Des 录音
 */

class SoundRecordingBoxFragment : BaseDialogFragment() {
    /**
     * Absolute path of the latest recording. startRecord assigns it, and a failed stop empties it
     * after deleting the partial file.
     */
    private lateinit var filePath: String
    private lateinit var mediaPlayer: MediaPlayer
    private lateinit var mMediaRecorder: MediaRecorder

    private var mCountDownTime: CountDownTime? = null
    /**
     * True only between a successful start() and the next stopRecord call. The start button and
     * onDestroy read it.
     */
    private var recordStarted = false

    companion object {
        @Volatile
        private var cachedInstance: SoundRecordingBoxFragment? = null
        val instance: SoundRecordingBoxFragment

            get() {
                // Same double-checked creation as in ShareFragment: the check inside the lock
                // stops two racing threads from each building a fragment.
                if (null == cachedInstance) {
                    synchronized(SoundRecordingBoxFragment::class.java) {
                        if (null == cachedInstance) {
                            cachedInstance = SoundRecordingBoxFragment()
                        }
                    }
                }
                return cachedInstance!!
            }
    }

    override fun initData() {
        mediaPlayer = MediaPlayer()
        mMediaRecorder = MediaRecorder()
    }

    override fun initViews() {
        requireView().findViewById<ImageView>(R.id.img_start).setOnClickListener {
            startRecord()
            // startRecord clears the flag first and sets it only after start() succeeds, so a
            // failed start runs no timer and leaves the buttons unchanged.
            if (!recordStarted) return@setOnClickListener
            // 60000 ms in 1000 ms steps: onTick shows the seconds left, and onFinish stops
            // recording when one minute is reached.
            mCountDownTime = CountDownTime(60000, 1000)
            mCountDownTime!!.start()
            requireView().findViewById<ImageView>(R.id.img_luzhizhong).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_start).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.img_luzhizhong).setOnClickListener {
            stopRecord()
            requireView().findViewById<ImageView>(R.id.img_bofang).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_reset).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_ok).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_luzhizhong).visibility = View.GONE
            // The timer must be cancelled here, or its onFinish would later call stopRecord a
            // second time on the already stopped recorder.
            if (mCountDownTime != null) {
                mCountDownTime!!.cancel()
            }

        }

        requireView().findViewById<ImageView>(R.id.img_bofang).setOnClickListener {
            play()
            requireView().findViewById<ImageView>(R.id.img_bofang).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.img_bofang_stop).visibility = View.VISIBLE
        }

        requireView().findViewById<ImageView>(R.id.img_bofang_stop).setOnClickListener {
            stopPlay()
            requireView().findViewById<ImageView>(R.id.img_bofang).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_bofang_stop).visibility = View.GONE
        }

        requireView().findViewById<ImageView>(R.id.img_reset).setOnClickListener {

        }
        requireView().findViewById<ImageView>(R.id.img_ok).setOnClickListener {
            dismiss()
        }
    }

    fun play() {
        // Returning early avoids setDataSource on a player that is still playing, which the player
        // rejects in its started state.
        if (mediaPlayer.isPlaying) {
            return
        }
        try {
            mediaPlayer.setDataSource(filePath)
            mediaPlayer.prepare()
            mediaPlayer.start()
            mediaPlayer.setOnCompletionListener {
                it.reset()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun stopPlay() {
        if (mediaPlayer != null) {
            // reset() stops playback from any state, also after completion has already reset the
            // player, and returns it to the idle state, so a following play() can set the data
            // source again.
            mediaPlayer.reset()
        }
    }

    fun startRecord() {
        recordStarted = false
        if (mMediaRecorder == null) {
            mMediaRecorder = MediaRecorder()
        }
        try {
            // MediaRecorder needs source, then output format, then encoder, then output file, all
            // before prepare() and start().
            mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4)
            mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC)
            // The name comes from the current time down to the second, so two starts within the
            // same second produce the same path.
            filePath = DateFormat.format("yyyyMMdd_HHmmss",
                    Calendar.getInstance(Locale.CHINA)).toString() + ".m4a"
            filePath =
                    Environment.getExternalStorageDirectory().absolutePath +  "/"  + filePath
            mMediaRecorder.setOutputFile(filePath)
            mMediaRecorder.prepare()
            mMediaRecorder.start()
            recordStarted = true
        } catch (e: RuntimeException) {
            LogUtils.e("call startAmr(File mRecAudioFile) failed!" + e.message)
        } catch (e: IOException) {
            LogUtils.e("call startAmr(File mRecAudioFile) failed!" + e.message)
        }
    }

    fun stopRecord() {
        recordStarted = false
        try {
            // stop() throws a RuntimeException when no valid audio was captured, for example when
            // it is called right after start; the catch then drops the partial file.
            mMediaRecorder.stop()
            mMediaRecorder.release()
        } catch (e: RuntimeException) {
            LogUtils.e(e.toString())
            mMediaRecorder.reset()
            mMediaRecorder.release()
            val file = File(filePath)
            if (file.exists()) {
                file.delete()
            }
            filePath = ""
        }
    }

    inner class CountDownTime : CountDownTimer {
        constructor(millisInFuture: Long, countDownInterval: Long) : super(millisInFuture, countDownInterval)

        /**
         * Runs after the full 60000 ms and shows the same buttons as a manual stop, plus a
         * completion text.
         */
        override fun onFinish() {
            stopRecord()
            requireView().findViewById<ImageView>(R.id.img_bofang).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_reset).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_ok).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(R.id.img_luzhizhong).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tv_time).text = "录制完成"
        }

        override fun onTick(millisUntilFinished: Long) {
            // Integer division drops the remainder, so 42800 ms left shows as 42s.
            requireView().findViewById<TextView>(R.id.tv_time).text = "${millisUntilFinished / 1000}s"
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The timer is cancelled first, so a pending onFinish cannot call stopRecord and
        // requireView after destruction.
        mCountDownTime?.cancel()
        // The recorder is released only in stopRecord.
        if (recordStarted) stopRecord()
        mediaPlayer.release()
        cachedInstance = null
    }

    override fun getLayoutId(): Int = R.layout.fragment_sound_recording_box
}
