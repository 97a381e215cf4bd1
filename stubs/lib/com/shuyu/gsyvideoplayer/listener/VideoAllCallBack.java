// Stand-in for com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (GSYVideoPlayer): playback events of a player.
package com.shuyu.gsyvideoplayer.listener;

/** Told when the video set up on a player is ready and when it has played to the end. */
public interface VideoAllCallBack {
    /**
     * GSYVideoPlayer's VideoAllCallBack declares many more events, such as start, fullscreen and
     * error callbacks; only these two exist here.
     */
    void onPrepared(String url, Object... objects);

    void onAutoComplete(String url, Object... objects);
}
