// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): a loaded rewarded video.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

/** Showing plays the video through to its end and grants the slot's reward. */
public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** On the main looper: onAdShow, onVideoComplete, onRewardVerify(true, amount, name), onAdClose. */
    public void showRewardVideoAd(Activity activity) {
        // No video is shown here: the callbacks fire at once and the reward always verifies, while
        // the SDK's player can also skip, fail or close early.
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener == null) return;
            listener.onAdShow();
            listener.onVideoComplete();
            listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName());
            listener.onAdClose();
        });
    }
}
