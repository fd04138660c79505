/*
 * Styles a text view as a button whose rounded background and text color react to presses, all
 * taken from a ZenvitecButtonConfig. Assigning zenvitecButtonConfig rebuilds both through
 * applyConfig, and init does the same with a default config built from library resources. On
 * Lollipop and later the background is a ripple, while older versions get a state list with
 * pressed and default entries instead.
 */
package com.zenvitec.buzzresource

import android.annotation.TargetApi
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.RippleDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.AttributeSet
import android.util.StateSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView

open class ZenvitecButton
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    // The config is immutable, so changing any color or the radius means building and assigning a
    // new one. The setter then replaces the current background and text colors.
    var zenvitecButtonConfig: ZenvitecButtonConfig = ZenvitecButtonConfig.Builder(context).build()
        set(value) {
            field = value
            applyConfig()
        }

    init {
        // This runs after the superclass constructor, so it replaces any background or text color
        // that came from XML attributes.
        applyConfig()
    }

    private fun applyConfig() {
        background = buildBackgroundDrawable(zenvitecButtonConfig.defaultButtonColor,
                zenvitecButtonConfig.pressedButtonColor,
                zenvitecButtonConfig.rippleButtonColor)

        setTextColor(buildColorStateList(zenvitecButtonConfig.defaultTextColor, zenvitecButtonConfig.pressedTextColor))
    }

    private fun buildBackgroundDrawable(@ColorInt defaultColor: Int, @ColorInt pressedColor:Int, @ColorInt rippleColor: Int): Drawable =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                buildRippleBackgroundDrawable(defaultColor, pressedColor, rippleColor)
            else
                buildStateListBackgroundDrawable(defaultColor, pressedColor)

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private fun buildRippleBackgroundDrawable(@ColorInt defaultColor: Int, @ColorInt pressedColor:Int, @ColorInt rippleColor: Int) = RippleDrawable(
            ColorStateList.valueOf(rippleColor),
            GradientDrawable().apply {
                setColor(defaultColor)
                cornerRadius = zenvitecButtonConfig.cornerRadius
            },
            GradientDrawable().apply {
                setColor(pressedColor)
                cornerRadius = zenvitecButtonConfig.cornerRadius
            }
    )

    private fun buildStateListBackgroundDrawable(@ColorInt defaultColor: Int, @ColorInt pressedColor:Int) = StateListDrawable().apply {
        // A state list uses the first entry that matches, so the pressed entry must come before
        // the wildcard, which matches every state.
        addState(intArrayOf(android.R.attr.state_pressed), GradientDrawable().apply {
            setColor(pressedColor)
            cornerRadius = zenvitecButtonConfig.cornerRadius
        })

        addState(StateSet.WILD_CARD, GradientDrawable().apply {
            setColor(defaultColor)
            cornerRadius = zenvitecButtonConfig.cornerRadius
        })
    }

    private fun buildColorStateList(@ColorInt defaultColor: Int, @ColorInt pressedColor: Int) =
            ColorStateList(
                    arrayOf(
                            intArrayOf(android.R.attr.state_pressed),
                            intArrayOf(-android.R.attr.state_pressed)
                    ), intArrayOf(
                    pressedColor,
                    defaultColor
            )
            )
}
