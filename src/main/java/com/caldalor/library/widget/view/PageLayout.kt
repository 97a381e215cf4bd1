package com.caldalor.library.widget.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Container for a page's content.
 */
class PageLayout(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs)
