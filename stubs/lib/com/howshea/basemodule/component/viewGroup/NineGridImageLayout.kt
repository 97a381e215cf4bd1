// Stand-in for com.howshea.basemodule.component.viewGroup.NineGridImageLayout (howshea basemodule): a grid of up to nine images.
package com.howshea.basemodule.component.viewGroup

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

/**
 * Up to nine square images: four in a 2 x 2 grid, any other count in rows of three, and a lone image two thirds of
 * the width wide, shaped by the ratio given to [setData]. The images are filled by the [loadImages] callback and taps go
 * to the [onItemClick] callback.
 */
class NineGridImageLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ViewGroup(context, attrs) {
    private var spacing = 0
    private var singleRatio = 1f
    private var urls: List<String> = emptyList()
    private var itemClick: ((View, Int) -> Unit)? = null
    private var imageLoader: ((ImageView, String) -> Unit)? = null

    /** The gap between images, in pixels. */
    fun setSpacing(spacing: Int) {
        this.spacing = spacing
        requestLayout()
    }

    /** Shows the first nine urls; ratio is width / height of the image when there is only one. */
    fun setData(urls: List<String>, ratio: Float) {
        this.urls = urls.take(9)
        singleRatio = if (ratio > 0f) ratio else 1f
        removeAllViews()
        this.urls.forEachIndexed { index, url ->
            val image = ImageView(context)
            image.scaleType = ImageView.ScaleType.CENTER_CROP
            image.setOnClickListener { itemClick?.invoke(it, index) }
            addView(image)
            imageLoader?.invoke(image, url)
        }
    }

    /** Called with the tapped image and its index. */
    fun onItemClick(listener: (View, Int) -> Unit) {
        itemClick = listener
    }

    /** Fills each image from its url, now and after every [setData]. */
    fun loadImages(loader: (ImageView, String) -> Unit) {
        imageLoader = loader
        urls.forEachIndexed { index, url -> loader(getChildAt(index) as ImageView, url) }
    }

    private fun columns() = when (childCount) {
        1 -> 1
        4 -> 2
        else -> 3
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val width = MeasureSpec.getSize(widthMeasureSpec)
        val inner = width - paddingLeft - paddingRight
        val count = childCount
        var cellW = (inner - 2 * spacing) / 3
        var cellH = cellW
        if (count == 1) {
            cellW = inner * 2 / 3
            cellH = (cellW / singleRatio).toInt()
        }
        for (i in 0 until count) {
            getChildAt(i).measure(
                MeasureSpec.makeMeasureSpec(cellW, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(cellH, MeasureSpec.EXACTLY)
            )
        }
        val rows = if (count == 0) 0 else (count + columns() - 1) / columns()
        val height = if (rows == 0) 0 else rows * cellH + (rows - 1) * spacing + paddingTop + paddingBottom
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec))
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val columns = columns()
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            val x = paddingLeft + (i % columns) * (child.measuredWidth + spacing)
            val y = paddingTop + (i / columns) * (child.measuredHeight + spacing)
            child.layout(x, y, x + child.measuredWidth, y + child.measuredHeight)
        }
    }
}
