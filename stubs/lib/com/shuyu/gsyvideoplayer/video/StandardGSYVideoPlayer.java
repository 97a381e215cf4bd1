// Stand-in for com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer (GSYVideoPlayer): a video player view.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * An android.widget.VideoView with a top bar (back button, title) and a fullscreen button in the bottom right corner.
 * Tapping the video pauses or resumes it. The fullscreen button does nothing until an OrientationUtils takes it.
 */
public class StandardGSYVideoPlayer extends FrameLayout {
    private final VideoView videoView;
    private final TextView titleTextView;
    private final ImageView backButton;
    private final ImageView fullscreenButton;
    private String url;
    private VideoAllCallBack videoAllCallBack;
    private boolean pausedByLifecycle;
    private int pausedAt;

    public StandardGSYVideoPlayer(Context context) {
        this(context, null);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        // No start button, seek bar or progress text is drawn here, unlike GSYVideoPlayer's
        // StandardGSYVideoPlayer.
        videoView = new VideoView(context);
        addView(videoView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> {
            // No extra objects follow the url here; GSYVideoPlayer passes the title and the player
            // itself after it.
            if (videoAllCallBack != null) videoAllCallBack.onPrepared(url);
        });
        videoView.setOnCompletionListener(mp -> {
            if (videoAllCallBack != null) videoAllCallBack.onAutoComplete(url);
        });
        videoView.setOnClickListener(v -> {
            // A tap toggles playback here; in GSYVideoPlayer a tap shows or hides the controls,
            // and the start button plays or pauses.
            if (videoView.isPlaying()) videoView.pause();
            else videoView.start();
        });
        LinearLayout top = new LinearLayout(context);
        top.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new ImageView(context);
        backButton.setImageResource(android.R.drawable.ic_menu_revert);
        titleTextView = new TextView(context);
        titleTextView.setTextColor(Color.WHITE);
        top.addView(backButton);
        top.addView(titleTextView);
        addView(top, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        fullscreenButton = new ImageView(context);
        fullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        addView(fullscreenButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    /** Sets the video url and title; cacheWithPlay is accepted but videos are streamed without a cache. False for an empty url. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        titleTextView.setText(title);
        return !TextUtils.isEmpty(url);
    }

    /** Starts playing the url given to setUp; does nothing without one. */
    public void startPlayLogic() {
        if (TextUtils.isEmpty(url)) return;
        GSYVideoManager.track(this);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }

    /** Pauses a playing video, remembering where it was. */
    public void onVideoPause() {
        if (videoView.isPlaying()) {
            pausedAt = videoView.getCurrentPosition();
            videoView.pause();
            pausedByLifecycle = true;
        }
    }

    /** Resumes a video paused by onVideoPause. */
    public void onVideoResume() {
        if (pausedByLifecycle) {
            pausedByLifecycle = false;
            videoView.seekTo(pausedAt);
            videoView.start();
        }
    }

    /** Stops playback and frees the media. */
    public void release() {
        pausedByLifecycle = false;
        videoView.stopPlayback();
    }

    public void setVideoAllCallBack(VideoAllCallBack callBack) {
        videoAllCallBack = callBack;
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public ImageView getBackButton() {
        return backButton;
    }

    public ImageView getFullscreenButton() {
        return fullscreenButton;
    }
}
