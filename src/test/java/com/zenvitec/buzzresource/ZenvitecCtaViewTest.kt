/*
 * Tests ZenvitecCtaView: its texts and colours from XML and onCreate, and how the reward group and
 * CTA text show and hide as content changes. It also checks how the view keeps its own background
 * and padding. Padding is compared against managedPadding, which is built from the view's
 * horizontal and vertical dimension resources. Refusals are counted as WARN entries logged under
 * the view's tag.
 */
package com.zenvitec.buzzresource

import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZenvitecCtaViewTest {

    /**
     * Binds the shared managedPadding helper to this view's two padding dimensions.
     */
    private fun managedPadding(view: View) =
            managedPadding(view, R.dimen.zenvitec_cta_view_padding_horizontal, R.dimen.zenvitec_cta_view_padding_vertical)

    @Test
    fun xmlAttributesAndCodeSetTheTexts() {
        val cta = startExample().findViewById<ZenvitecCtaView>(R.id.exampleCta)

        // The example's onCreate turns the XML reward text into setRewardText(1234).
        assertEquals("+1,234", cta.findViewById<TextView>(R.id.rewardTextView).text.toString())
        assertEquals("Watch and earn", cta.findViewById<TextView>(R.id.ctaTextView).text.toString())
        assertEquals(0xFFFFFFFF.toInt(), cta.findViewById<TextView>(R.id.ctaTextView).currentTextColor)
        // shadowOf reports the resource a drawable was created from, so the background is
        // identified by its resource id.
        assertEquals(R.drawable.zenvitec_bg_cta_view_reward_layout, shadowOf(cta.findViewById<View>(R.id.rewardLayout).background).createdFromResId)
        assertEquals(managedPadding(cta), padding(cta))
    }

    @Test
    fun rewardGroupNeedsAnIconAndTextAndGetsItsBackgroundBesideCtaText() {
        // This view is built in code without attributes, so it starts in its default state.
        val cta = ZenvitecCtaView(startExample())
        val rewardLayout = cta.findViewById<View>(R.id.rewardLayout)
        val ctaText = cta.findViewById<View>(R.id.ctaTextView)
        // The coins icon is there by default, but no text yet.
        assertEquals(View.GONE, rewardLayout.visibility)

        cta.setRewardText(1234567)
        assertEquals("+1,234,567", cta.findViewById<TextView>(R.id.rewardTextView).text.toString())
        // While the CTA text is hidden, the reward group shows but has no background.
        assertEquals(View.VISIBLE to null, rewardLayout.visibility to rewardLayout.background)
        assertEquals(View.GONE, ctaText.visibility)

        cta.setCtaText("Claim")
        assertEquals(View.VISIBLE, ctaText.visibility)
        // Once CTA text is visible beside it, the reward group gains a background.
        assertTrue(rewardLayout.background != null)

        // The cast selects the Drawable overload. Removing the icon hides the whole group and
        // drops its background, even though reward text is set.
        cta.setIcon(null as Drawable?)
        assertEquals(View.GONE to null, rewardLayout.visibility to rewardLayout.background)
        // An empty string hides the reward text view itself.
        cta.setRewardText("")
        assertEquals(View.GONE, cta.findViewById<View>(R.id.rewardTextView).visibility)
    }

    @Test
    fun foreignBackgroundPaddingAndTextAppearanceAreRefused() {
        val activity = startExample()
        val cta = ZenvitecCtaView(activity, attributes(android.R.attr.background to "#FF00FF00", android.R.attr.padding to "1dp"))
        val own = cta.background

        assertTrue(own is GradientDrawable)
        assertEquals(managedPadding(cta), padding(cta))
        // Warnings are counted here so that any logged during construction do not affect the later
        // +2.
        val warned = warnings("ZenvitecCtaView").size
        cta.background = ColorDrawable()
        cta.setPadding(0, 0, 0, 0)
        // Both setters are refused, each logs one warning, and the view's own background and
        // padding stay in place.
        assertSame(own, cta.background)
        assertEquals(managedPadding(cta), padding(cta))
        assertEquals(warned + 2, warnings("ZenvitecCtaView").size)

        // A textAppearance attribute is also refused at construction, and the warning names it.
        ZenvitecCtaView(activity, attributes(android.R.attr.textAppearance to "@style/bzv_h9"))
        assertTrue(warnings("ZenvitecCtaView").last().contains("textAppearance"))
    }
}
