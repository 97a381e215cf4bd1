/*
 * Wraps any adapter given to setAdapter in a WrapAdapter that adds a header row and a footer row,
 * and forwards the inner adapter's change notifications, shifted by one, through observer.
 * Pull-to-refresh works in onTouchEvent: the header grows with the finger, and on release it
 * either stays at refreshHeight and calls onRefresh or collapses. Load-more fires from
 * onScrollStateChanged when scrolling stops at the end of the data. The flags refreshing,
 * loadingMore and noMore gate both gestures, and the caller resets them through refreshComplete,
 * noMoreLoading or reset.
 */
package com.pelvino.weather.adapter.base

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView with pull-to-refresh and load-more. The adapter set on it is wrapped between a
 * refresh header row and a load-more footer row: the header is always row 0, so an item's
 * position as the RecyclerView sees it is its data index + 1 (callers read mDataList[position - 1]),
 * and the footer is the last row (data size + 1).
 */
class XRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    interface LoadingListener {
        fun onRefresh()
        fun onLoadMore()
    }

    private var loadingListener: LoadingListener? = null
    private var pullRefreshEnabled = true
    /**
     * Blocks new pulls and load-more while a refresh is running. It is set on a release past
     * refreshHeight and cleared by clearHeader.
     */
    private var refreshing = false
    private var loadingMore = false
    private var noMore = false
    /**
     * The previous raw Y during a drag; -1 means no drag is in progress.
     */
    private var lastY = -1f
    /**
     * 56 dp in pixels. It is both the height a pull must reach to trigger a refresh and the height
     * the header keeps while refreshing; at density 3 that is 168 px.
     */
    private val refreshHeight = (56 * resources.displayMetrics.density).toInt()

    /** The refresh indicator; zero height unless pulled or refreshing. */
    private val headerView = FrameLayout(context).apply {
        // Height 0 keeps the row in the list but invisible; setHeaderHeight changes only this
        // value.
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        addView(ProgressBar(context), FrameLayout.LayoutParams(refreshHeight, refreshHeight, Gravity.CENTER))
    }

    /** "Loading" / "no more" line; zero height and hidden otherwise. */
    private val footerView = TextView(context).apply {
        layoutParams = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0)
        gravity = Gravity.CENTER
        // A quarter of refreshHeight, which is 14 dp, above and below the text.
        val pad = refreshHeight / 4
        setPadding(0, pad, 0, pad)
        visibility = View.GONE
    }

    private var wrapAdapter: WrapAdapter? = null

    /**
     * Adds one to every inner position for the header row: an insert at inner index 5 is announced
     * at wrapper row 6.
     */
    private val observer = object : AdapterDataObserver() {
        override fun onChanged() { wrapAdapter?.notifyDataSetChanged() }
        override fun onItemRangeChanged(start: Int, count: Int) { wrapAdapter?.notifyItemRangeChanged(start + 1, count) }
        override fun onItemRangeChanged(start: Int, count: Int, payload: Any?) { wrapAdapter?.notifyItemRangeChanged(start + 1, count, payload) }
        override fun onItemRangeInserted(start: Int, count: Int) { wrapAdapter?.notifyItemRangeInserted(start + 1, count) }
        override fun onItemRangeRemoved(start: Int, count: Int) { wrapAdapter?.notifyItemRangeRemoved(start + 1, count) }
        override fun onItemRangeMoved(from: Int, to: Int, count: Int) { wrapAdapter?.notifyItemMoved(from + 1, to + 1) }
    }

    @Suppress("UNCHECKED_CAST")
    override fun setAdapter(adapter: Adapter<*>?) {
        // The old inner adapter stops reporting to observer, so it no longer drives the new
        // wrapper.
        wrapAdapter?.inner?.unregisterAdapterDataObserver(observer)
        wrapAdapter = (adapter as Adapter<ViewHolder>?)?.let { WrapAdapter(it) }
        // Observing the inner adapter keeps the wrapper's rows in step when the caller notifies
        // its own adapter.
        adapter?.registerAdapterDataObserver(observer)
        // RecyclerView only ever sees the wrapper; a null adapter leaves no wrapper at all.
        super.setAdapter(wrapAdapter)
    }

    fun setLoadingListener(listener: LoadingListener?) {
        loadingListener = listener
    }

    /** Turns the pull gesture on or off; off also collapses the header. */
    fun setPullRefreshEnabled(enabled: Boolean) {
        pullRefreshEnabled = enabled
        if (!enabled) clearHeader()
    }

    /** Collapses the refresh header. The row itself stays, so positions keep their offset of one. */
    fun clearHeader() {
        refreshing = false
        setHeaderHeight(0)
    }

    /** Ends a refresh or a load-more: collapses the header and lets the next load-more fire. */
    fun refreshComplete() {
        clearHeader()
        loadingMore = false
        updateFooter()
    }

    /** The last page came back short: load-more stops until [reset]. */
    fun noMoreLoading() {
        noMore = true
        loadingMore = false
        updateFooter()
    }

    /** Re-enables load-more after [noMoreLoading], e.g. when paging restarts at page 1. */
    fun reset() {
        noMore = false
        loadingMore = false
        updateFooter()
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        val listener = loadingListener ?: return
        // Load-more fires only when scrolling stops. It is blocked while a load-more or refresh is
        // running or after noMoreLoading.
        if (state != SCROLL_STATE_IDLE || loadingMore || noMore || refreshing) return
        // Example: 10 data rows give itemCount 12, and the check below passes once row 10, the
        // last data row, is visible. itemCount > 2 requires at least one data row.
        val lm = layoutManager as? LinearLayoutManager ?: return
        // The last data row (just above the footer) is on screen.
        if (lm.itemCount > 2 && lm.findLastVisibleItemPosition() >= lm.itemCount - 2) {
            // Set before onLoadMore so that another idle stop during the load does not fire again;
            // refreshComplete or noMoreLoading clears it.
            loadingMore = true
            updateFooter()
            listener.onLoadMore()
        }
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> lastY = e.rawY
            MotionEvent.ACTION_MOVE -> {
                // A child can take ACTION_DOWN, so the first move seeds lastY when no down was
                // seen.
                if (lastY < 0) lastY = e.rawY
                // Half the finger distance, so the header grows at half speed: a 100 px drag adds
                // 50 px.
                val dy = (e.rawY - lastY) / 2
                lastY = e.rawY
                val height = headerView.layoutParams.height
                // Pulling starts only when the list is at its top. Once the header is open, height
                // > 0 lets upward moves through so that they shrink it again.
                if (pullRefreshEnabled && !refreshing && !canScrollVertically(-1) && (dy > 0 || height > 0)) {
                    setHeaderHeight(height + dy.toInt())
                    // While the header is open the move is consumed here so the list does not
                    // scroll as well; at height 0 the list scrolls again.
                    if (headerView.layoutParams.height > 0) return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                lastY = -1f
                if (pullRefreshEnabled && !refreshing && headerView.layoutParams.height > 0) {
                    // With refreshHeight 168, a release at 200 snaps the header to 168 and
                    // refreshes, while a release at 120 collapses it to 0.
                    if (headerView.layoutParams.height >= refreshHeight) {
                        refreshing = true
                        setHeaderHeight(refreshHeight)
                        loadingListener?.onRefresh()
                    } else {
                        setHeaderHeight(0)
                    }
                }
            }
        }
        return super.onTouchEvent(e)
    }

    private fun setHeaderHeight(height: Int) {
        // Clamped at 0 because a negative height would be read as MATCH_PARENT (-1) or
        // WRAP_CONTENT (-2).
        headerView.layoutParams.height = height.coerceAtLeast(0)
        headerView.requestLayout()
    }

    private fun updateFooter() {
        val shown = loadingMore || noMore
        footerView.visibility = if (shown) View.VISIBLE else View.GONE
        // WRAP_CONTENT lets the text and padding size the row. Height 0 hides it while the footer
        // keeps its place as the last row.
        footerView.layoutParams.height = if (shown) ViewGroup.LayoutParams.WRAP_CONTENT else 0
        footerView.text = if (loadingMore) "正在加载..." else "没有更多了"
        footerView.requestLayout()
    }

    /**
     * Marks the header and footer holders, so binding and lifecycle callbacks skip them and never
     * reach the inner adapter with their positions.
     */
    private class FixedHolder(view: View) : ViewHolder(view)

    /** Row 0 is the header, rows 1..n the wrapped adapter's rows, row n + 1 the footer. */
    private inner class WrapAdapter(val inner: Adapter<ViewHolder>) : Adapter<ViewHolder>() {
        /**
         * An empty inner adapter still gives two rows, the header and the footer.
         */
        override fun getItemCount() = inner.itemCount + 2

        /**
         * If the inner adapter returned either of these two values as a view type, its rows would
         * be taken for the header or the footer.
         */
        override fun getItemViewType(position: Int) = when (position) {
            0 -> TYPE_HEADER
            itemCount - 1 -> TYPE_FOOTER
            else -> inner.getItemViewType(position - 1)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = when (viewType) {
            // headerView and footerView are single views, so each of these types has exactly one
            // holder, for row 0 and the last row.
            TYPE_HEADER -> FixedHolder(headerView)
            TYPE_FOOTER -> FixedHolder(footerView)
            else -> inner.onCreateViewHolder(parent, viewType)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            // position - 1 converts back to the inner index: wrapper row 1 is inner item 0.
            if (holder !is FixedHolder) inner.onBindViewHolder(holder, position - 1)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
            if (holder !is FixedHolder) inner.onBindViewHolder(holder, position - 1, payloads)
        }

        override fun onAttachedToRecyclerView(recyclerView: RecyclerView) = inner.onAttachedToRecyclerView(recyclerView)
        override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) = inner.onDetachedFromRecyclerView(recyclerView)
        override fun onViewAttachedToWindow(holder: ViewHolder) { if (holder !is FixedHolder) inner.onViewAttachedToWindow(holder) }
        override fun onViewDetachedFromWindow(holder: ViewHolder) { if (holder !is FixedHolder) inner.onViewDetachedFromWindow(holder) }
        override fun onViewRecycled(holder: ViewHolder) { if (holder !is FixedHolder) inner.onViewRecycled(holder) }
    }

    private companion object {
        const val TYPE_HEADER = Int.MIN_VALUE
        const val TYPE_FOOTER = Int.MIN_VALUE + 1
    }
}
