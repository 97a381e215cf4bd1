// Stand-in for the Pangle ad SDK (com.bytedance.sdk.openadsdk): ad constants.
package com.bytedance.sdk.openadsdk;

/** Video orientations for AdSlot.Builder.setOrientation. */
public interface TTAdConstant {
    int VERTICAL = 1;
    int HORIZONTAL = 2;
}
