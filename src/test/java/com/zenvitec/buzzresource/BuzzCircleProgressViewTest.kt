/*
 * Draws BuzzCircleProgressView onto a Canvas subclass that records each drawArc call instead of
 * rendering. The assertions then read ovals, angles, colours and strokes directly. The tests
 * expect three arcs in order: a filled disc, a full guide ring and the progress arc. Each test
 * starts the example screen, so the XML range and colours plus onCreate's setProgress(120) are the
 * starting state.
 */
package com.zenvitec.buzzresource

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class BuzzCircleProgressViewTest {

    private class Arc(val oval: RectF, val start: Float, val sweep: Float, val useCenter: Boolean, val color: Int, val stroke: Float)

    /** Records the arcs that the view draws. */
    private fun arcs(view: BuzzCircleProgressView): List<Arc> {
        val arcs = mutableListOf<Arc>()
        view.draw(object : Canvas() {
            override fun drawArc(oval: RectF, startAngle: Float, sweepAngle: Float, useCenter: Boolean, paint: Paint) {
                // The oval is copied, so later changes the view makes to that RectF cannot alter
                // the recorded arc.
                arcs += Arc(RectF(oval), startAngle, sweepAngle, useCenter, paint.color, paint.strokeWidth)
            }
        })
        return arcs
    }

    private fun assertArc(start: Float, sweep: Float, stroke: Float, color: Int, arc: Arc) {
        // Angles and stroke are compared as whole hundredths, which absorbs small float error.
        assertEquals(listOf(start, sweep, stroke).map { Math.round(it * 100) }, listOf(arc.start, arc.sweep, arc.stroke).map { Math.round(it * 100) })
        assertEquals(color, arc.color)
    }

    private fun exampleRing() = startExample().findViewById<BuzzCircleProgressView>(R.id.exampleProgress)

    @Test
    fun xmlAttributesReachTheDrawing() {
        // The example sets min 0, max 200, stroke 6dp and its colours in XML, then progress 120.
        val (disc, guide, progress) = arcs(exampleRing())

        // In a 64px view with a 6px stroke, the guide is inset by half the stroke, 3px, so the
        // stroke's outer edge meets the bounds.
        assertEquals(RectF(0f, 0f, 64f, 64f), disc.oval)
        assertEquals(true to 0xFFF1F8E9.toInt(), disc.useCenter to disc.color)
        assertEquals(RectF(3f, 3f, 61f, 61f), guide.oval)
        assertArc(0f, 360f, 6f, 0xFFC8E6C9.toInt(), guide)
        // 120 of 200 sweeps 216 degrees clockwise from the top.
        assertArc(-90f, 216f, 6f, 0xFF43A047.toInt(), progress)
    }

    @Test
    fun progressIsClampedToTheRange() {
        val ring = exampleRing()
        // 500 is above the maximum of 200 and is clamped, which gives the full 360 degrees.
        ring.setProgress(500)
        assertEquals(360f, arcs(ring)[2].sweep, 0.01f)

        // The sweep counts from the minimum, and a new range clamps the current progress.
        ring.setProgressSettings(20, 120)
        // The earlier 200 is clamped to the new maximum of 120, so the ring is still full.
        assertEquals(360f, arcs(ring)[2].sweep, 0.01f)
        ring.setProgress(70)
        // (70 − 20) / (120 − 20) × 360 gives 180 degrees.
        assertEquals(180f, arcs(ring)[2].sweep, 0.01f)
        ring.setProgress(10)
        // 10 is below the minimum of 20 and clamps to it, which leaves no sweep.
        assertEquals(0f, arcs(ring)[2].sweep, 0.01f)
    }

    @Test
    fun colourSettersReachThePaints() {
        val ring = exampleRing()

        ring.setProgressColor(0xFF000001.toInt())
        ring.setProgressBackgroundColor(0xFF000003.toInt())
        val (disc, guide, progress) = arcs(ring)
        // The background colour fills the disc, and the one-argument progress setter leaves the
        // guide's XML colour unchanged.
        assertEquals(listOf(0xFF000003.toInt(), 0xFFC8E6C9.toInt(), 0xFF000001.toInt()), listOf(disc.color, guide.color, progress.color))

        // The two-argument form also sets the guide ring's colour, which is the second arc.
        ring.setProgressColor(0xFF000001.toInt(), 0xFF000002.toInt())
        assertEquals(0xFF000002.toInt(), arcs(ring)[1].color)
    }
}
