/*
 * Holds a nullable DyamicBean and FllowUser with a type code for one multi-type list.
 */
package com.pelvino.weather.domin

import com.chad.library.adapter.base.entity.MultiItemEntity

data class DyamicFollowBean(
    val mDyamicBean: DyamicBean?,
    val mFllowUser: FllowUser?,
    val type:Int
): MultiItemEntity {

    /**
     * Passes type through unchanged as the adapter's view type.
     */
    override val itemType: Int get() {
        return type;
    }


}
