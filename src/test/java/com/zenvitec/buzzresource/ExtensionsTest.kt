/*
 * Tests the library's extension helpers setImageViewSaturation, Drawable.toBitmap and
 * Snackbar.materialStyle, both on the example screen and on plain drawables. The saturation test
 * reads back the ColorMatrix the filter holds, and the bitmap test checks identity and intrinsic
 * size. The snackbar test runs under the hdpi qualifier, so dp values become pixel counts that
 * differ from the dp numbers.
 */
package com.zenvitec.buzzresource

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.view.ViewGroup
import android.widget.ImageView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
class ExtensionsTest {

    @Test
    fun saturationZeroReplacesTheFilterWithGreyscale() {
        val image = startExample().findViewById<ImageView>(R.id.exampleImage)
        // A different filter is set first to show that the saturation call replaces an existing
        // filter.
        image.colorFilter = PorterDuffColorFilter(Color.RED, PorterDuff.Mode.SRC_IN)

        image.setImageViewSaturation(0f)
        val matrix = ColorMatrix().also { (image.colorFilter as ColorMatrixColorFilter).getColorMatrix(it) }.array
        // Each colour row weighs red, green and blue alike, so every colour turns grey.
        val rows = (0..2).map { row -> matrix.copyOfRange(row * 5, row * 5 + 3).toList() }
        assertEquals(listOf(rows[0], rows[0], rows[0]), rows)
        // The three weights of a row must add up to 1, within 0.001.
        assertEquals(1f, rows[0].sum(), 0.001f)
    }

    @Test
    fun toBitmapGivesABitmapDrawablesOwnBitmapOrDrawsAtIntrinsicSize() {
        val bitmap = Bitmap.createBitmap(3, 4, Bitmap.Config.ARGB_8888)
        // A BitmapDrawable must return its own bitmap, the very same object.
        assertSame(bitmap, BitmapDrawable(null, bitmap).toBitmap())

        // A GradientDrawable is drawn into a new bitmap sized by its intrinsic width and height,
        // here 10 by 20.
        val drawn = GradientDrawable().apply { setSize(10, 20) }.toBitmap()
        assertEquals(10 to 20, drawn.width to drawn.height)
    }

    @Test
    @Config(qualifiers = "hdpi")
    fun materialStyleSetsMarginsBackgroundAndElevation() {
        // The example shows a Snackbar styled with materialStyle; 8dp is 12px at hdpi.
        val coordinator = startExample().findViewById<CoordinatorLayout>(R.id.exampleCoordinator)
        // A shown snackbar's layout is added as the coordinator's last child, so it is read from
        // the end.
        val snackbar = coordinator.getChildAt(coordinator.childCount - 1) as Snackbar.SnackbarLayout
        val margins = snackbar.layoutParams as ViewGroup.MarginLayoutParams

        assertEquals(listOf(12, 12, 12, 12), listOf(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin))
        assertEquals(R.drawable.zenvitec_bg_snackbar, shadowOf(snackbar.background).createdFromResId)
        assertEquals(10f, snackbar.elevation)
    }
}
