package com.zenvitec.buzzresource

import android.util.AttributeSet
import android.util.Log
import android.view.View
import com.zenvitec.buzzresource.example.ExampleActivity
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLog

/** The example screen, created, started and resumed as an app would be. */
fun startExample(): ExampleActivity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()

/** The warnings that a view logged through BuzzLog. */
fun warnings(tag: String): List<String> = ShadowLog.getLogsForTag(tag).filter { it.type == Log.WARN }.map { it.msg }

/** XML attributes that a layout would give a view, such as android:padding. */
fun attributes(vararg attributes: Pair<Int, String>): AttributeSet =
        attributes.fold(Robolectric.buildAttributeSet()) { builder, (id, value) -> builder.addAttribute(id, value) }.build()

fun padding(view: View) = listOf(view.paddingLeft, view.paddingTop, view.paddingRight, view.paddingBottom)

/** The padding that a view manages, from its horizontal and vertical dimension resources. */
fun managedPadding(view: View, horizontalId: Int, verticalId: Int): List<Int> {
    val horizontal = view.resources.getDimensionPixelSize(horizontalId)
    val vertical = view.resources.getDimensionPixelSize(verticalId)
    return listOf(horizontal, vertical, horizontal, vertical)
}
