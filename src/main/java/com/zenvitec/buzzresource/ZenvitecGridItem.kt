/*
 * A selectable tile that stacks an oval background image, a title and an icon from an inflated
 * layout. Styled attributes set the title, the icon (a check drawable by default) and the text and
 * oval colours. The oval is shown while the tile is pressed or selected. A click toggles
 * selection, and selection also switches the title between bold and regular styles. Padding and
 * background are fixed: attempts to set other values only log a warning.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.zenvitec.lib.BuzzLog

class ZenvitecGridItem @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * Resolved once, in pixels, at construction. The setPadding override compares against this and
     * the vertical value.
     */
    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_grid_item_padding_horizontal)

    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_grid_item_padding_vertical)

    private val backgroundView: ImageView
    private val titleView: TextView
    private val iconView: ImageView
    /**
     * Kept so that setBackground can accept only this exact instance.
     */
    private var gridItemDrawable: Drawable? = null
    @ColorInt
    private var gridItemTextColor: Int = 0
    @ColorInt
    private var gridItemBackgroundColor: Int = 0

    init {
        // Must run before the findViewById calls below, because those children exist only after
        // inflation.
        inflate(context, R.layout.zenvitec_view_grid_item, this)
        // Only logs. Because `when` stops at the first match, at most one warning is written,
        // checked in the order background, padding, textAppearance.
        validateAttributes(attrs)
        backgroundView = findViewById(R.id.zenvitecGridItemBackground)
        titleView = findViewById(R.id.zenvitecGridItemTitle)
        iconView = findViewById(R.id.zenvitecGridItemIcon)
        // The TypedArray is recycled in finally, so it is released even if a lookup throws.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ZenvitecGridItem, 0, 0).apply {
            try {
                getString(R.styleable.ZenvitecGridItem_zenvitec_grid_item_title)?.let { title ->
                    setText(title)
                }
                // When the attribute is absent, getResourceId returns the default, so an icon is
                // always set.
                setIcon(getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_icon_src, R.drawable.bzv_ic_check))
                // getResourceId needs a resource reference, so a colour written as a literal
                // rather than an @color reference falls back to the default colour.
                gridItemTextColor = ContextCompat.getColor(context, getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_text_color, R.color.zenvitec_grid_item_text_color_default))
                gridItemBackgroundColor = ContextCompat.getColor(context, getResourceId(R.styleable.ZenvitecGridItem_zenvitec_grid_item_bg_color, R.color.zenvitec_grid_item_bg_color_default))
            } finally {
                recycle()
            }
        }

        // The colour is applied after the attribute reads, which may have replaced the field's
        // initial 0.
        titleView.setTextColor(gridItemTextColor)
        isClickable = true
        isFocusable = true
        // The oval is built once here. Its visibility is driven by setPressed and setSelected.
        updateBackgroundDrawable()
        // These values match the stored padding, so the setPadding override passes them on instead
        // of warning.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
    }

    /**
     * Reads android: attributes by raw name. getAttributeValue returns null when an attribute is
     * absent from the XML.
     */
    private fun validateAttributes(attrs: AttributeSet?) {
        attrs?.run {
            when {
                getAttributeValue(NAMESPACE_ANDROID, "background") != null -> {
                    BuzzLog.w(TAG, "do not set the background; ZenvitecGridItem manages its own background drawable.")
                }
                getAttributeValue(NAMESPACE_ANDROID, "padding") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingLeft") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingTop") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingRight") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingBottom") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingHorizontal") != null ||
                        getAttributeValue(NAMESPACE_ANDROID, "paddingVertical") != null -> {
                    BuzzLog.w(TAG, "Do not set padding; ZenvitecGridItem manages its own padding.")
                }
                getAttributeValue(NAMESPACE_ANDROID, "textAppearance") != null -> {
                    BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecGridItem manages its own textAppearance")
                }
            }
        }
    }

    fun setText(@StringRes resId: Int) {
        titleView.text = context.getString(resId)
    }

    fun setText(text: String) {
        titleView.text = text
    }

    fun setTextColor(@ColorInt color: Int) {
        gridItemTextColor = color
        titleView.setTextColor(color)
    }

    fun setTextColorRes(@ColorRes resId: Int) {
        // The resolved colour is stored as well, so the field always mirrors what the title shows.
        gridItemTextColor = ContextCompat.getColor(context, resId)
        titleView.setTextColor(gridItemTextColor)
    }

    fun setIcon(@DrawableRes resId: Int) {
        iconView.setImageDrawable(ContextCompat.getDrawable(context, resId))
    }

    fun setIcon(drawable: Drawable?) {
        iconView.setImageDrawable(drawable)
    }

    fun setSelectedBackgroundColor(@ColorInt color: Int) {
        gridItemBackgroundColor = color
        updateBackgroundDrawable()
    }

    fun setSelectedBackgroundColorRes(@ColorRes resId: Int) {
        gridItemBackgroundColor = ContextCompat.getColor(context, resId)
        updateBackgroundDrawable()
    }

    /**
     * Builds a new oval each time rather than recolouring the old one. The view's visibility is
     * untouched, so an oval that is already visible shows the new colour at once.
     */
    private fun updateBackgroundDrawable() {
        gridItemDrawable = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(gridItemBackgroundColor)
        }
        backgroundView.setImageDrawable(gridItemDrawable)
    }

    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (isSelected != selected) {
            isSelected = selected
            refreshDrawableState()
        }
        // Both flags are combined so that a tile that is still pressed keeps its oval when it is
        // deselected.
        backgroundView.visibility = if (selected || isPressed) View.VISIBLE else View.INVISIBLE
        updateTextAppearance()
    }

    override fun setPressed(pressed: Boolean) {
        super.setPressed(pressed)
        // Checking isSelected keeps the oval visible when a press on a selected tile ends. An
        // unselected tile shows it only while the finger is down.
        if (pressed || isSelected) {
            backgroundView.visibility = View.VISIBLE
        } else {
            backgroundView.visibility = View.INVISIBLE
        }
    }

    private fun updateTextAppearance() {
        if (isSelected) {
            titleView.setTextAppearance(context, R.style.bzv_h8_bold)
        } else {
            titleView.setTextAppearance(context, R.style.bzv_h8)
        }
    }

    /**
     * Selection flips before super runs, so click listeners already see the new state. For
     * example, an unselected tile becomes selected, its oval shows, its title turns bold, and then
     * the listener fires.
     */
    override fun performClick(): Boolean {
        isSelected = isSelected.not()
        return super.performClick()
    }

    override fun setBackground(background: Drawable?) {
        // The comparison is by identity with gridItemDrawable. Any other drawable, null included,
        // is ignored apart from the warning.
        if (background != gridItemDrawable) {
            BuzzLog.w(TAG, "Do not set the background; ZenvitecGridItem manages its own background drawable.")
        } else {
            super.setBackground(background)
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only the exact stored quadruple is applied. For example, setPadding(0, 0, 0, 0) logs and
        // leaves the padding as it was, unless both dimensions are 0.
        if (left != horizontalPadding || top != verticalPadding || right != horizontalPadding || bottom != verticalPadding) {
            BuzzLog.w(TAG, "Do not set padding; ZenvitecGridItem manages its own padding")
        } else {
            super.setPadding(left, top, right, bottom)
        }
    }

    companion object {
        private const val TAG = "ZenvitecGridItem"
        private const val NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"
    }
}
