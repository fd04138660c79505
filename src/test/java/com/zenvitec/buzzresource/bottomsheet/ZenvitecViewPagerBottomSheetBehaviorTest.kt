/*
 * Checks ZenvitecViewPagerBottomSheetBehavior on the example's sheet by feeding it synthetic down,
 * move and up events and reading whether it intercepts the move. When collapsed, it takes drags in
 * either direction once they pass a threshold. When expanded, it finds the pager's current page by
 * tag and takes a downward drag only while that page is at its top. The fields are set per test
 * instance, so each test gets a fresh screen.
 */
package com.zenvitec.buzzresource.bottomsheet

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.widget.NestedScrollView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.zenvitec.buzzresource.R
import com.zenvitec.buzzresource.startExample
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ZenvitecViewPagerBottomSheetBehaviorTest {

    private val activity = startExample()
    private val coordinator = activity.findViewById<CoordinatorLayout>(R.id.exampleCoordinator)
    private val sheet = activity.findViewById<View>(R.id.exampleSheet)

    @Suppress("UNCHECKED_CAST")
    private val behavior = BottomSheetBehavior.from(sheet) as ZenvitecViewPagerBottomSheetBehavior<View>

    /** Whether the behavior takes a drag that starts inside the sheet and moves by dy. */
    private fun intercepts(dy: Float): Boolean {
        val x = sheet.width / 2f
        // The touch starts 30px below the sheet's top so that it lands inside the sheet.
        val y = sheet.top + 30f
        val time = SystemClock.uptimeMillis()
        behavior.onInterceptTouchEvent(coordinator, sheet, MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0))
        val taken = behavior.onInterceptTouchEvent(coordinator, sheet, MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE, x, y + dy, 0))
        // The up event ends the gesture, so each call starts afresh.
        behavior.onInterceptTouchEvent(coordinator, sheet, MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, x, y + dy, 0))
        return taken
    }

    private fun relayout() {
        coordinator.requestLayout()
        // Idling for a second lets the layout pass and any settling finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
    }

    @Test
    fun collapsedTakesAnyDragPastTheThreshold() {
        assertEquals(BottomSheetBehavior.STATE_COLLAPSED, behavior.state)

        // 11px moves are taken in both directions but a 5px move is not, so the threshold lies
        // between 5 and 11 px.
        assertEquals(listOf(true, true, false), listOf(intercepts(11f), intercepts(-11f), intercepts(5f)))
    }

    @Test
    fun expandedTakesADownwardDragOnlyOnceThePageCannotScrollUp() {
        // The current page, found by its tag, gets content taller than itself.
        val pager = activity.findViewById<ViewPager>(R.id.examplePager)
        val page = pager.findViewWithTag<NestedScrollView>(ZenvitecViewPagerBottomSheetBehavior.VIEW_PAGER_TAG + 0)
        // A 2000px minimum height makes the page's content taller than the page, so the page can
        // scroll.
        page.getChildAt(0).minimumHeight = 2000
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
        relayout()
        assertEquals(BottomSheetBehavior.STATE_EXPANDED, behavior.state)

        // At the top of the page, a downward drag goes to the sheet and an upward drag is left for
        // the page to scroll.
        assertEquals(listOf(true, false), listOf(intercepts(20f), intercepts(-20f)))
        page.scrollTo(0, 100)
        // After scrolling 100px, the page can scroll back up, so the behavior takes neither
        // direction.
        assertEquals(listOf(false, false), listOf(intercepts(20f), intercepts(-20f)))
    }
}
