/*
 * Gives every item the same gap on its right and bottom edge and no gap on its left or top. This
 * includes items at the end of a row or column.
 */
package com.pelvino.weather.view

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Leaves [horizontal] px to the right of and [vertical] px below every item. */
class SpaceItemDecoration(private val horizontal: Int, private val vertical: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The offsets do not depend on the item's position or the adapter's state.
        outRect.set(0, 0, horizontal, vertical)
    }
}
