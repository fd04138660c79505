/*
 * Builds a Material Chip inside a ContextThemeWrapper with the library theme and defaults to the
 * chipStyle attribute, so chip attributes resolve from that theme layered over the caller's.
 */
package com.zenvitec.buzzresource

import android.content.Context
import android.util.AttributeSet
import android.view.ContextThemeWrapper
import com.google.android.material.chip.Chip

class ZenvitecChip: Chip {

    @JvmOverloads
    constructor(
            context: Context,
            attrs: AttributeSet? = null,
            defStyleAttr: Int = R.attr.chipStyle
    ) : super(ContextThemeWrapper(context, R.style.Theme_Zenvitec_BuzzResource), attrs, defStyleAttr)
}
