/*
 * Restyles a Snackbar as a floating card with 8dp margins on every side, its own background on
 * newer API levels, and elevation.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.os.Build
import android.view.ViewGroup

import androidx.core.view.ViewCompat

import com.google.android.material.snackbar.Snackbar

fun Snackbar.materialStyle(context: Context) {
    (view.layoutParams as ViewGroup.MarginLayoutParams).apply {
        setMargins(dpToPx(context, 8f), dpToPx(context, 8f), dpToPx(context, 8f), dpToPx(context, 8f))
        view.layoutParams = this
    }
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
        view.background = context.resources.getDrawable(R.drawable.zenvitec_bg_snackbar)
    }
    ViewCompat.setElevation(view, 10f)
}

/**
 * Rounds half up: 3dp at density 1.5 gives 4.5 + 0.5 = 5 pixels.
 */
private fun dpToPx(context: Context, dpValue: Float): Int {
    val scale = context.resources.displayMetrics.density
    return (dpValue * scale + 0.5f).toInt()
}
