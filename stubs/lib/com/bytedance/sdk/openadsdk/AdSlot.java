// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): the parameters of an ad request.
package com.bytedance.sdk.openadsdk;

/** What is asked for: slot id, count, sizes, and the reward a rewarded video grants. */
public class AdSlot {
    private String codeId;
    private int adCount = 1;
    private float expressViewWidth;
    private float expressViewHeight;
    private int imgWidth;
    private int imgHeight;
    private String rewardName;
    private int rewardAmount;
    private String userID;
    private String mediaExtra;
    private int orientation = TTAdConstant.VERTICAL;
    private boolean supportDeepLink;

    public int getAdCount() {
        return adCount;
    }

    public float getExpressViewAcceptedWidth() {
        return expressViewWidth;
    }

    public float getExpressViewAcceptedHeight() {
        return expressViewHeight;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            slot.supportDeepLink = support;
            return this;
        }

        public Builder setAdCount(int count) {
            slot.adCount = count;
            return this;
        }

        /** Size in dp of an express (template) ad view; height 0 lets the ad choose. */
        public Builder setExpressViewAcceptedSize(float width, float height) {
            slot.expressViewWidth = width;
            slot.expressViewHeight = height;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgWidth = width;
            slot.imgHeight = height;
            return this;
        }

        public Builder setRewardName(String name) {
            slot.rewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            slot.rewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String extra) {
            slot.mediaExtra = extra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        /**
         * Hands back the builder's own slot, so setters called after build change the built slot,
         * unlike the Pangle SDK, whose build creates a new AdSlot.
         */
        public AdSlot build() {
            return slot;
        }
    }
}
