// Stand-in for BaseRecyclerViewAdapterHelper 2.x: an item that tells a multi-type adapter its view type.
package com.chad.library.adapter.base.entity

/** An item whose view type picks its layout in a BaseMultiItemQuickAdapter. */
interface MultiItemEntity {
    val itemType: Int
}
