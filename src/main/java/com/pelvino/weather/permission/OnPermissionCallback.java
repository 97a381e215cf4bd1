/*
 * Callback pair that reports a permission request's outcome as success or failure.
 */
package com.pelvino.weather.permission;

public interface OnPermissionCallback {

    void onSuccess();

    void onFailure();
}
