/*
 * Tests ZenvitecLabel, whose background is a GradientDrawable outline stroked in the label's
 * colour and rounded to half its shorter side. It checks that a colour given as a value, a
 * resource or a ColorStateList reaches the stroke. It also checks that text appearance, background
 * and padding are refused whether they come from XML or from setters.
 */
package com.zenvitec.buzzresource

import android.content.res.ColorStateList
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZenvitecLabelTest {

    private fun outline(label: ZenvitecLabel) = label.background as GradientDrawable

    @Test
    fun outlineFollowsTheTextColourAndIsFullyRounded() {
        // The example sets the label's colour to red in code.
        val label = startExample().findViewById<ZenvitecLabel>(R.id.exampleLabel)
        assertEquals(0xFFD32F2F.toInt(), shadowOf(outline(label)).strokeColor)
        // Half the shorter side makes the ends semicircles; for example, 80 by 24 px gives a
        // radius of 12.
        assertEquals(Math.min(label.width, label.height) / 2f, outline(label).cornerRadius)
        assertEquals(label.resources.getDimensionPixelSize(R.dimen.zenvitec_label_stroke_width), shadowOf(outline(label)).strokeWidth)

        label.setColorRes(R.color.bz_circle_progress_view_progress)
        assertEquals(label.context.getColor(R.color.bz_circle_progress_view_progress), shadowOf(outline(label)).strokeColor)

        // The list maps the disabled state to one colour and every other state to another, so
        // disabling the label must re-pick the stroke colour.
        label.setColor(ColorStateList(arrayOf(intArrayOf(-android.R.attr.state_enabled), intArrayOf()), intArrayOf(0xFF000001.toInt(), 0xFF000002.toInt())))
        label.isEnabled = false
        assertEquals(0xFF000001.toInt(), shadowOf(outline(label)).strokeColor)
    }

    @Test
    fun foreignTextAppearanceBackgroundAndPaddingAreRefused() {
        val label = ZenvitecLabel(startExample(), attributes(android.R.attr.textAppearance to "@style/bzv_h8_bold", android.R.attr.padding to "1dp"))
        // A label built without attributes is the reference that the refused attributes are
        // measured against.
        val plain = ZenvitecLabel(label.context)
        fun looks(view: ZenvitecLabel) = listOf(view.textSize, view.typeface?.style ?: 0, view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)
        val own = label.background

        assertEquals(looks(plain), looks(label))
        val warned = warnings("ZenvitecLabel").size
        label.setTextAppearance(R.style.bzv_h8_bold)
        label.background = ColorDrawable()
        label.setPadding(0, 0, 0, 0)
        assertEquals(looks(plain), looks(label))
        assertSame(own, label.background)
        // Each of the three refused setters logs one warning.
        assertEquals(warned + 3, warnings("ZenvitecLabel").size)
    }
}
