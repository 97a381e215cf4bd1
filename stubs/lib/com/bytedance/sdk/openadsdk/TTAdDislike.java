// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the dislike dialog's callback.
package com.bytedance.sdk.openadsdk;

/** Holds the callback type given to TTNativeExpressAd.setDislikeCallback. */
public interface TTAdDislike {
    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();

        void onRefuse();
    }
}
