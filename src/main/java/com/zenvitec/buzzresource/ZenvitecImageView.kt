/*
 * Sets a saturation colour filter on the image: 0 makes it grey, and 1 leaves it unchanged.
 */
package com.zenvitec.buzzresource

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

fun ImageView.setImageViewSaturation(saturation: Float) {
        val matrix = ColorMatrix()
        matrix.setSaturation(saturation)
        colorFilter = ColorMatrixColorFilter(matrix)
}
