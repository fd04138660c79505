/*
 * Extends the Material bottom sheet behavior so a sheet that holds a ViewPager can be dragged
 * while the current page's content still scrolls. On layout, the first ViewPager in the sheet is
 * found once, and the scrolling view inside the page tagged with VIEW_PAGER_TAG plus the current
 * index is looked up and cached until the page changes. Each intercepted touch first goes through
 * updateDirection, and onInterceptTouchEvent then uses those direction flags, the sheet state and
 * the page content's scroll position to decide whether the sheet takes the gesture.
 */
package com.zenvitec.buzzresource.bottomsheet

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.viewpager.widget.ViewPager
import com.zenvitec.lib.BuzzLog
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.lang.ref.WeakReference

class ZenvitecViewPagerBottomSheetBehavior<V : View> : BottomSheetBehavior<V> {
    companion object {
        /**
         * Pages must carry this prefix followed by their page index as a tag; page 2, for example,
         * is tagged VIEW_PAGER_TAG + "2".
         */
        const val VIEW_PAGER_TAG = "com.zenvitec.buzzresource.bottomsheet.dialogfragment.ZenvitecBottomSheetBehavior.VIEW_PAGER_TAG"

        private const val TAG = "BzViewPagerBottomSheetBehavior"
        /**
         * Minimum vertical distance, in the event's pixel units, between the down point and a move
         * before a direction counts.
         */
        private const val SCROLL_THRESHOLD = 10f
    }

    private var viewPagerRef: WeakReference<ViewPager?>? = null
    private var viewPagerScrollingChildRef: WeakReference<View?>? = null
    /**
     * Page index the cached scrolling child belongs to, or null before the first lookup.
     */
    private var currentViewPage: Int? = null
    /**
     * Each flag, once set, stays set until the next down, up or cancel, so both can be true within
     * one gesture.
     */
    private var isDraggingUp = false
    private var isDraggingDown = false
    private var lastY: Float? = null
    /**
     * Limits the ViewPager search to once per attachment; it is cleared on detach so a re-attached
     * behavior searches again.
     */
    private var isAttached = false

    constructor() : super()
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    override fun onDetachedFromLayoutParams() {
        super.onDetachedFromLayoutParams()
        isAttached = false
    }

    override fun onLayoutChild(
        parent: CoordinatorLayout,
        child: V,
        layoutDirection: Int,
    ): Boolean {
        if (!isAttached) {
            isAttached = true
            WeakReference(findViewPager(child)).apply {
                if (this.get() == null) {
                    BuzzLog.d(TAG, "ViewPager is not found.")
                }
                viewPagerRef = this
            }
        }
        // Runs on every layout so a page change is picked up before the next touch.
        updateViewPagerContents()
        return super.onLayoutChild(parent, child, layoutDirection)
    }

    override fun onInterceptTouchEvent(
        parent: CoordinatorLayout,
        child: V,
        event: MotionEvent,
    ): Boolean {
        updateDirection(event)
        val action = event.actionMasked
        when {
            // While collapsed, any drag past the threshold in either direction goes to the sheet
            // instead of the page content.
            state == STATE_COLLAPSED && (isDraggingDown || isDraggingUp) && action == MotionEvent.ACTION_MOVE -> {
                return true
            }
            // When expanded, take over a downward drag only once the page content can't scroll up any further
            state == STATE_EXPANDED && isDraggingDown && action == MotionEvent.ACTION_MOVE && !canScrollChildUp() -> {
                return true
            }
        }
        return super.onInterceptTouchEvent(parent, child, event)
    }

    /**
     * Depth-first search that checks the view itself first and returns the first ViewPager in
     * child order.
     */
    private fun findViewPager(view: View?): ViewPager? {
        if (view is ViewPager) {
            return view
        }

        if (view is ViewGroup) {
            for (i in 0..view.childCount) {
                val viewPager = findViewPager(view.getChildAt(i))
                if (viewPager != null) {
                    return viewPager
                }
            }
        }
        return null
    }

    private fun updateViewPagerContents() {
        val viewPager = viewPagerRef?.get() ?: return
        val currentItem = viewPager.currentItem
        // The lookup is skipped only when the same page is shown and its scrolling child has not
        // been collected.
        if (currentViewPage != null &&
            currentItem == currentViewPage &&
            viewPagerScrollingChildRef?.get() != null
        ) {
            return
        }
        this.currentViewPage = viewPager.currentItem
        viewPagerScrollingChildRef = WeakReference(
            getCurrentViewPagerScrollingChild(viewPager)
        )
    }

    private fun getCurrentViewPagerScrollingChild(viewPager: ViewPager): View? {
        val currentViewPagerChild = viewPager
            .findViewWithTag<View>("$VIEW_PAGER_TAG${viewPager.currentItem}").also {
                if (it == null) {
                    BuzzLog.d(TAG, "No view found with the VIEW_PAGER_TAG.")
                }
            } ?: return null

        return findScrollingChild(currentViewPagerChild)
    }

    /**
     * Depth-first search that checks the view itself first and returns the first view with nested
     * scrolling enabled.
     */
    private fun findScrollingChild(view: View?): View? {
        if (view != null && ViewCompat.isNestedScrollingEnabled(view)) {
            return view
        }

        if (view is ViewGroup) {
            for (i in 0..view.childCount) {
                val scrollingChild = findScrollingChild(view.getChildAt(i))
                if (scrollingChild != null) {
                    return scrollingChild
                }
            }
        }
        BuzzLog.d(TAG, "Scrolling Child is not found.")
        return null
    }

    private fun updateDirection(event: MotionEvent) {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                isDraggingDown = false
                isDraggingUp = false
                lastY = event.y
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                isDraggingDown = false
                isDraggingUp = false
                lastY = 0f
            }
            MotionEvent.ACTION_MOVE -> {
                val newY = event.y
                // Distance is measured from the down position, since moves never update lastY;
                // with lastY 100, a move to 112 sets isDraggingDown because 12 > 10.
                lastY?.let {
                    if (newY - it > SCROLL_THRESHOLD) {
                        isDraggingDown = true
                    }
                    if (it - newY > SCROLL_THRESHOLD) {
                        isDraggingUp = true
                    }
                }
            }
        }
    }

    private fun canScrollChildUp(): Boolean {
        // canScrollVertically(-1) is true while the content can still scroll toward its top; with
        // no cached child this returns false, so an expanded sheet takes downward drags.
        return viewPagerScrollingChildRef?.get()?.canScrollVertically(-1) ?: false
    }
}
