/*
 * Holds an immutable set of button colors and a corner radius, and the private constructor means
 * only the nested Builder can create one. The Builder starts from library color and dimen
 * resources resolved with the given context. Each setter overwrites one value and returns the same
 * builder for chaining, and build copies the current values into a new config. A builder can keep
 * building after build, and each call takes the values set so far.
 */
package com.zenvitec.buzzresource

import android.content.Context
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat

class ZenvitecButtonConfig private constructor(
        // Background Colors
        @ColorInt val defaultButtonColor: Int,
        @ColorInt val pressedButtonColor: Int,
        @ColorInt val rippleButtonColor: Int,
        @ColorInt val defaultTextColor: Int,
        @ColorInt val pressedTextColor: Int,
        val cornerRadius: Float
) {
    class Builder(context: Context) {
        @ColorInt
        private var defaultButtonColor: Int = ContextCompat.getColor(context, R.color.bz_background_overlay_lightest)
        @ColorInt
        private var pressedButtonColor: Int = ContextCompat.getColor(context, R.color.bz_background_overlay_pressed)
        @ColorInt
        private var rippleButtonColor: Int = ContextCompat.getColor(context, R.color.bz_background_overlay_ripple)
        @ColorInt
        private var defaultTextColor: Int = ContextCompat.getColor(context, R.color.bz_text_base)
        /**
         * The default and pressed text colors read the same resource, so the text does not change
         * on press unless pressedTextColor is set.
         */
        @ColorInt
        private var pressedTextColor: Int = ContextCompat.getColor(context, R.color.bz_text_base)
        /**
         * The corner radius is in pixels. It is applied to every background drawable that
         * ZenvitecButton builds.
         */
        private var cornerRadius:Float = context.resources.getDimension(R.dimen.bzv_corner_radius_8)

        fun defaultButtonColor(@ColorInt defaultButtonColor: Int): Builder {
            this.defaultButtonColor = defaultButtonColor
            return this
        }
        fun pressedButtonColor(@ColorInt pressedButtonColor: Int): Builder {
            this.pressedButtonColor = pressedButtonColor
            return this
        }
        fun rippleButtonColor(@ColorInt rippleButtonColor: Int): Builder {
            this.rippleButtonColor = rippleButtonColor
            return this
        }

        fun defaultTextColor(@ColorInt defaultTextColor: Int): Builder {
            this.defaultTextColor = defaultTextColor
            return this
        }
        fun pressedTextColor(@ColorInt pressedTextColor: Int): Builder {
            this.pressedTextColor = pressedTextColor
            return this
        }

        /**
         * The default comes from getDimension, so a value passed here must already be scaled to
         * pixels the same way.
         */
        fun cornerRadius(cornerRadius: Float): Builder {
            this.cornerRadius = cornerRadius
            return this
        }

        fun build(): ZenvitecButtonConfig {
            return ZenvitecButtonConfig(defaultButtonColor, pressedButtonColor, rippleButtonColor, defaultTextColor, pressedTextColor, cornerRadius)
        }
    }
}
