/*
 * Tests ZenvitecGridItem, a tile with a title, an icon and an oval behind them, using the two
 * items in the example layout. It covers colours from XML, clicks that toggle selection and a bold
 * title, and the oval showing while the item is pressed or selected. It also checks that a foreign
 * background and padding are refused. looks() reduces an item to its title, icon resource, text
 * colour and oval colour.
 */
package com.zenvitec.buzzresource

import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ZenvitecGridItemTest {

    private fun title(item: ZenvitecGridItem) = item.findViewById<TextView>(R.id.zenvitecGridItemTitle)

    private fun oval(item: ZenvitecGridItem) = item.findViewById<ImageView>(R.id.zenvitecGridItemBackground)

    /** Title, icon resource, text colour and oval colour. */
    private fun looks(item: ZenvitecGridItem) = listOf(title(item).text.toString(),
            shadowOf(item.findViewById<ImageView>(R.id.zenvitecGridItemIcon).drawable).createdFromResId,
            title(item).currentTextColor, (oval(item).drawable as GradientDrawable).color!!.defaultColor)

    private fun managedPadding(view: View) =
            managedPadding(view, R.dimen.zenvitec_grid_item_padding_horizontal, R.dimen.zenvitec_grid_item_padding_vertical)

    /**
     * Masking with BOLD separates bold from plain, and a null typeface counts as style 0, which is
     * not bold.
     */
    private fun isBold(title: TextView) = (title.typeface?.style ?: 0) and Typeface.BOLD != 0

    @Test
    fun xmlAttributesGiveTitleIconAndColours() {
        val activity = startExample()
        fun color(id: Int) = activity.getColor(id)

        // The evening item's XML sets its own text and oval colours, while the morning item below
        // falls back to the defaults.
        assertEquals(listOf("Evening", R.drawable.bzv_ic_coins, color(R.color.bz_circle_progress_view_progress), color(R.color.bz_background_overlay_pressed)),
                looks(activity.findViewById(R.id.exampleGridEvening)))
        val morning = activity.findViewById<ZenvitecGridItem>(R.id.exampleGridMorning)
        assertEquals(listOf("Morning", R.drawable.bzv_ic_check, color(R.color.zenvitec_grid_item_text_color_default), color(R.color.zenvitec_grid_item_bg_color_default)),
                looks(morning))
        assertEquals(managedPadding(morning), padding(morning))
    }

    @Test
    fun clickTogglesSelectionAndBoldTitle() {
        val item = startExample().findViewById<ZenvitecGridItem>(R.id.exampleGridMorning)

        // Each click flips isSelected, and the title's boldness follows it.
        item.performClick()
        assertEquals(true to true, item.isSelected to isBold(title(item)))
        item.performClick()
        assertEquals(false to false, item.isSelected to isBold(title(item)))
    }

    @Test
    fun ovalShowsWhilePressedOrSelected() {
        val item = startExample().findViewById<ZenvitecGridItem>(R.id.exampleGridMorning)
        // While neither pressed nor selected, the oval is hidden.
        assertEquals(View.INVISIBLE, oval(item).visibility)

        item.isPressed = true
        assertEquals(View.VISIBLE, oval(item).visibility)
        item.isPressed = false
        assertEquals(View.INVISIBLE, oval(item).visibility)

        // After a click the item is selected, so releasing the press leaves the oval visible.
        item.performClick()
        item.isPressed = false
        assertEquals(View.VISIBLE, oval(item).visibility)

        // Setting isSelected directly also updates the oval, without a click.
        item.isSelected = false
        assertEquals(View.INVISIBLE, oval(item).visibility)
        item.isSelected = true
        assertEquals(View.VISIBLE, oval(item).visibility)
    }

    @Test
    fun foreignBackgroundAndPaddingAreRefused() {
        val item = ZenvitecGridItem(startExample(), attributes(android.R.attr.background to "#FF00FF00", android.R.attr.padding to "1dp"))

        // The XML background is dropped, leaving null, and the 1dp padding is replaced by the
        // managed padding.
        assertEquals(null to managedPadding(item), item.background to padding(item))
        item.setPadding(0, 0, 0, 0)
        assertEquals(managedPadding(item), padding(item))
        // The exact message text is asserted.
        assertEquals("Do not set padding; ZenvitecGridItem manages its own padding", warnings("ZenvitecGridItem").last())
    }
}
