/*
 * A text label framed by a pill-shaped outline whose stroke takes the current text colour.
 * Padding, text appearance and background are fixed at construction, and setters given other
 * values only log a warning. The outline is rebuilt whenever the size, the text colour or the
 * drawable state changes, so its radius and colour follow the text.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

import com.zenvitec.lib.BuzzLog

class ZenvitecLabel @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_label_padding_horizontal)

    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_label_padding_vertical)

    /**
     * Held so that the setBackground override accepts only this instance.
     */
    private var labelDrawable: Drawable? = null

    /**
     * The single style that both setTextAppearance overrides allow through.
     */
    private val textAppearanceResId = R.style.bzv_h9

    init {
        validateAttributes(attrs)
        // Goes through the setPadding override with the matching values, so the padding is
        // applied.
        setPaddingInternal()
        setTextAppearanceInternal()
    }

    /**
     * Only logs, and `when` writes at most one warning: the first match among background, padding
     * and textAppearance.
     */
    private fun validateAttributes(attrs: AttributeSet?) {
        attrs?.run {
            when {
                getAttributeValue(NAMESPACE_ANDROID, "background") != null -> {
                    BuzzLog.w(TAG, "Do not set the background; ZenvitecLabel manages its own background drawable.")
                }
                getAttributeValue(NAMESPACE_ANDROID, "padding") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingLeft") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingTop") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingRight") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingBottom") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingHorizontal") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingVertical") != null -> {
                    BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding.")
                }
                getAttributeValue(NAMESPACE_ANDROID, "textAppearance") != null -> {
                    BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
                }
            }
        }
    }

    private fun setPaddingInternal() {
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    private fun setTextAppearanceInternal() {
        // Uses the two-argument overload, which the override below accepts because the id matches.
        setTextAppearance(context, textAppearanceResId)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        updateBackground()
    }

    /**
     * The fill is transparent, so only the stroke shows. The radius is half the shorter side: a
     * 120 by 40 pixel label gets a radius of 20, which makes each end a semicircle.
     */
    private fun updateBackground() {
        labelDrawable = GradientDrawable().apply {
            setColor(ContextCompat.getColor(context, android.R.color.transparent))
            cornerRadius = Math.min(width, height).toFloat() * 0.5f
            // currentTextColor is the colour picked from a colour state list for the current
            // state, so the stroke matches the drawn text.
            setStroke(resources.getDimensionPixelSize(R.dimen.zenvitec_label_stroke_width), currentTextColor)
        }
        // setBackgroundDrawable does not pass through the setBackground override below, so this
        // call needs no identity check.
        setBackgroundDrawable(labelDrawable)
    }

    /**
     * Routed through setTextColor so that the outline is recoloured too.
     */
    fun setColor(@ColorInt color: Int) {
        setTextColor(color)
    }

    fun setColorRes(@ColorRes resId: Int) {
        setTextColor(ContextCompat.getColor(context, resId))
    }

    fun setColor(colors: ColorStateList?) {
        setTextColor(colors)
    }

    override fun setTextColor(@ColorInt color: Int) {
        super.setTextColor(color)
        updateBackground()
    }

    override fun setTextColor(colors: ColorStateList?) {
        super.setTextColor(colors)
        updateBackground()
    }

    /**
     * A state change can change the colour taken from a colour state list, so the outline is
     * rebuilt as well.
     */
    override fun drawableStateChanged() {
        super.drawableStateChanged()
        updateBackground()
    }

    override fun setBackground(background: Drawable?) {
        // Identity comparison with labelDrawable: any other drawable, null included, only triggers
        // the warning.
        if (background != labelDrawable) {
            BuzzLog.w(TAG, "Do not set the background; ZenvitecLabel manages its own background drawable.")
        } else {
            super.setBackground(background)
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only the exact stored values are applied. Any other set leaves the padding unchanged and
        // logs.
        if (left != horizontalPadding || top != verticalPadding || right != horizontalPadding || bottom != verticalPadding) {
            BuzzLog.w(TAG, "Do not set padding; ZenvitecLabel manages its own padding")
        } else {
            super.setPadding(left, top, right, bottom)
        }
    }

    /**
     * The one-argument overload, guarded the same way as the two-argument one below.
     */
    override fun setTextAppearance(resId: Int) {
        if (resId != textAppearanceResId) {
            BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
        } else {
            super.setTextAppearance(resId)
        }
    }

    @Suppress("deprecation")
    override fun setTextAppearance(context: Context?, resId: Int) {
        if (resId != textAppearanceResId) {
            BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecLabel manages its own textAppearance")
        } else {
            super.setTextAppearance(context, resId)
        }
    }

    companion object {
        private const val TAG = "ZenvitecLabel"
        private const val NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
