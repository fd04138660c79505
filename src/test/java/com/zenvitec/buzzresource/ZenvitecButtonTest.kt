/*
 * Checks that ZenvitecButton gets a RippleDrawable background and a text ColorStateList. The
 * ripple's first layer holds the default fill and its mask holds the pressed fill. looks()
 * flattens everything into five values: the two fills, the corner radius and the default and
 * pressed text colours. This lets each test compare the button's whole appearance in one
 * assertion.
 */
package com.zenvitec.buzzresource

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import androidx.core.content.ContextCompat
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ZenvitecButtonTest {

    private val pressed = intArrayOf(android.R.attr.state_pressed)

    /** Default and pressed fill colours, the corner radius, and default and pressed text colours. */
    private fun looks(button: ZenvitecButton): List<Number> {
        val ripple = button.background as RippleDrawable
        val content = ripple.getDrawable(0) as GradientDrawable
        val mask = ripple.findDrawableByLayerId(android.R.id.mask) as GradientDrawable
        // The default text colour is read with an empty state set and the pressed one with
        // state_pressed; 0 is returned if no entry matches.
        return listOf(content.color!!.defaultColor, mask.color!!.defaultColor, content.cornerRadius,
                button.textColors.getColorForState(intArrayOf(), 0), button.textColors.getColorForState(pressed, 0))
    }

    @Test
    fun defaultsComeFromTheLibraryResources() {
        val activity = startExample()
        fun color(id: Int) = ContextCompat.getColor(activity, id)

        // A button made in code with no config takes every value from library resources, and both
        // its text colours are bz_text_base.
        assertEquals(listOf(color(R.color.bz_background_overlay_lightest), color(R.color.bz_background_overlay_pressed),
                activity.resources.getDimension(R.dimen.bzv_corner_radius_8), color(R.color.bz_text_base), color(R.color.bz_text_base)),
                looks(ZenvitecButton(activity)))
    }

    @Test
    fun anAssignedConfigRebuildsBackgroundAndTextColours() {
        // The example assigns blue fills, white text and a 24dp radius to its button.
        val button = startExample().findViewById<ZenvitecButton>(R.id.exampleButton)
        assertEquals(listOf(0xFF1976D2.toInt(), 0xFF0D47A1.toInt(), 24f, Color.WHITE, button.context.getColor(R.color.bz_text_base)), looks(button))

        // Assigning a config that sets only some values rebuilds both drawables; here only the
        // radius and the pressed text colour are checked.
        button.zenvitecButtonConfig = ZenvitecButtonConfig.Builder(button.context).pressedTextColor(Color.RED).cornerRadius(3f).build()
        assertEquals(listOf(3f, Color.RED), looks(button).let { listOf(it[2], it[4]) })
    }
}
