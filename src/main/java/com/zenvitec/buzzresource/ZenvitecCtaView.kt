/*
 * Builds a rounded, tinted call-to-action button from an inflated layout that holds an icon, a
 * reward label and a CTA label. The three-argument constructor warns about XML background, padding
 * or textAppearance. It then reads colours, icon and texts from the styled attributes and applies
 * the tinted background, the text colours and the fixed padding. Each icon or text setter toggles
 * its own child's visibility and then calls updateRewardLayout. The setBackground and setPadding
 * overrides accept only the drawable and padding this view builds itself, and log a warning
 * otherwise.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.zenvitec.lib.BuzzLog
import java.util.Locale

/**
 * A call-to-action button view with an optional reward icon and reward text.
 * It manages its own background, padding and text appearance.
 */
class ZenvitecCtaView : LinearLayout {

    /**
     * Fixed padding in pixels; setPadding passes only these exact values, and the constructor body
     * relies on them being initialised before it runs.
     */
    private val horizontalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_cta_view_padding_horizontal)
    private val verticalPadding = resources.getDimensionPixelSize(R.dimen.zenvitec_cta_view_padding_vertical)
    /**
     * Default colour lists, replaced in the constructor only when the matching styled attribute is
     * present.
     */
    private var backgroundColorStateList: ColorStateList = resources.getColorStateList(R.color.zenvitec_color_cta_view)
    private var textColorStateList: ColorStateList = resources.getColorStateList(R.color.bzv_white_100)
    private var ctaDrawable: Drawable? = null

    /**
     * Inflates with this view as the parent, so the returned view is this layout itself and the
     * children below are found inside it.
     */
    private val view: View = View.inflate(context, R.layout.zenvitec_view_cta_view, this)
    private val iconView: ImageView = view.findViewById(R.id.iconView)
    private val rewardTextView: TextView = view.findViewById(R.id.rewardTextView)
    private val ctaTextView: TextView = view.findViewById(R.id.ctaTextView)
    private val rewardLayout: LinearLayout = view.findViewById(R.id.rewardLayout)

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        validateAttributes(attrs)

        val array = context.theme.obtainStyledAttributes(attrs, R.styleable.ZenvitecCtaView, 0, 0)
        try {
            array.getColorStateList(R.styleable.ZenvitecCtaView_zenvitec_cta_view_background_color)?.let {
                backgroundColorStateList = it
            }
            array.getColorStateList(R.styleable.ZenvitecCtaView_zenvitec_cta_view_text_color)?.let {
                textColorStateList = it
            }

            // A missing icon attribute falls back to R.drawable.bzv_ic_coins, while missing texts
            // come back null and hide their labels.
            setIcon(array.getResourceId(R.styleable.ZenvitecCtaView_zenvitec_cta_view_reward_icon, R.drawable.bzv_ic_coins))
            setRewardText(array.getString(R.styleable.ZenvitecCtaView_zenvitec_cta_view_reward_text))
            setCtaText(array.getString(R.styleable.ZenvitecCtaView_zenvitec_cta_view_cta_text))
        } finally {
            array.recycle()
        }

        // Runs after the attributes are read, so any colours from XML are the ones applied.
        updateBackgroundDrawable()
        updateCtaTextColor()
        // Passes exactly the stored padding, which the override below lets through.
        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)

        isClickable = true
        isFocusable = true
    }

    /**
     * At most one warning is logged because the when stops at its first match: background wins
     * over padding, and padding wins over textAppearance.
     */
    private fun validateAttributes(attrs: AttributeSet?) {
        attrs?.run {
            when {
                getAttributeValue(ANDROID_NAMESPACE, "background") != null ->
                    BuzzLog.w(TAG, "Do not set background; ZenvitecCtaView manages its own background drawable.")
                getAttributeValue(ANDROID_NAMESPACE, "padding") != null ||
                        getAttributeValue(ANDROID_NAMESPACE, "paddingLeft") != null ||
                        getAttributeValue(ANDROID_NAMESPACE, "paddingTop") != null ||
                        getAttributeValue(ANDROID_NAMESPACE, "paddingRight") != null ||
                        getAttributeValue(ANDROID_NAMESPACE, "paddingBottom") != null ||
                        getAttributeValue(ANDROID_NAMESPACE, "paddingHorizontal") != null ||
                        getAttributeValue(ANDROID_NAMESPACE, "paddingVertical") != null ->
                    BuzzLog.w(TAG, "Do not set padding; ZenvitecCtaView manages its own padding.")
                getAttributeValue(ANDROID_NAMESPACE, "textAppearance") != null ->
                    BuzzLog.w(TAG, "Do not set textAppearance; ZenvitecCtaView manages its own textAppearance")
            }
        }
    }

    fun setIcon(@DrawableRes resId: Int) {
        setIcon(ContextCompat.getDrawable(context, resId))
    }

    fun setIcon(drawable: Drawable?) {
        // A null drawable hides the icon, and the following updateRewardLayout call then also
        // hides the whole reward group.
        iconView.visibility = if (drawable == null) View.GONE else View.VISIBLE
        iconView.setImageDrawable(drawable)
        updateRewardLayout()
    }

    fun setRewardText(reward: Int) {
        // Uses US digit grouping with a leading plus, so 1500 becomes "+1,500" and 0 becomes "+0".
        setRewardText(String.format(Locale.US, "+%,d", reward))
    }

    fun setRewardText(text: String?) {
        // The text is still assigned when it is null or empty, so updateRewardLayout reads an
        // empty label and hides the group.
        rewardTextView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        rewardTextView.text = text
        updateRewardLayout()
    }

    fun setCtaText(@StringRes resId: Int) {
        setCtaText(resources.getString(resId))
    }

    fun setCtaText(text: String?) {
        ctaTextView.visibility = if (text.isNullOrEmpty()) View.GONE else View.VISIBLE
        ctaTextView.text = text
        updateRewardLayout()
    }

    fun setTextColor(@ColorRes resId: Int) {
        // If no colour list is returned, the previous one is kept, but the colours are still
        // reapplied.
        ContextCompat.getColorStateList(context, resId)?.let {
            textColorStateList = it
        }
        updateCtaTextColor()
    }

    private fun updateCtaTextColor() {
        rewardTextView.setTextColor(textColorStateList)
        ctaTextView.setTextColor(textColorStateList)
    }

    private fun updateBackgroundDrawable() {
        // Builds a new rounded rectangle on each call and tints it through the wrapper with the
        // state list, so the fill follows view states such as pressed.
        ctaDrawable = DrawableCompat.wrap(GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = resources.getDimension(R.dimen.zenvitec_cta_view_corner_radius)
        }).apply {
            DrawableCompat.setTintList(this, backgroundColorStateList)
        }
        // ctaDrawable is stored before this assignment so that the identity check in setBackground
        // accepts it.
        background = ctaDrawable
    }

    private fun updateRewardLayout() {
        // For example, with an icon and "+100" but no CTA text, the group shows without its
        // background. Adding CTA text adds the background drawable, and clearing either the icon
        // or the reward text hides the group.
        val isLayoutVisible = iconView.drawable != null && rewardTextView.text.isNotEmpty()
        rewardLayout.visibility = if (isLayoutVisible) View.VISIBLE else View.GONE

        val isBackgroundShown = isLayoutVisible && ctaTextView.text.isNotEmpty()
        if (isBackgroundShown) {
            rewardLayout.setBackgroundResource(R.drawable.zenvitec_bg_cta_view_reward_layout)
        } else {
            rewardLayout.background = null
        }
    }

    override fun setBackground(background: Drawable?) {
        // Any drawable other than the one stored by updateBackgroundDrawable is refused with a
        // warning.
        if (background == ctaDrawable) {
            super.setBackground(background)
        } else {
            BuzzLog.w(TAG, "Do not set the background; ZenvitecCtaView manages its own background drawable.")
        }
    }

    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        // Only the exact stored padding passes. For instance, setPadding(0, 0, 0, 0) is logged and
        // ignored unless both dimens resolve to 0.
        if (left != horizontalPadding || top != verticalPadding || right != horizontalPadding || bottom != verticalPadding) {
            BuzzLog.w(TAG, "Do not set padding; ZenvitecCtaView manages its own padding")
        } else {
            super.setPadding(left, top, right, bottom)
        }
    }

    companion object {
        private const val TAG = "ZenvitecCtaView"
        private const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"
    }
}
