/*
 * Starts ExampleActivity under Robolectric, runs the work queued on the main looper, and then
 * prints the window's view tree depth first, followed by the lifecycle state. printTree recurses
 * into each ViewGroup and indents two spaces per level. Each line gives the view's class, id name,
 * size, visibility and padding, plus the text of any TextView.
 */
package com.zenvitec.buzzresource.example

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Starts ExampleActivity under Robolectric and prints its view tree, one line a view. It asserts
 * nothing: run it with `mvn -q test -Dtest=ShowExample`.
 */
@RunWith(RobolectricTestRunner::class)
class ShowExample {

    @Test
    fun show() {
        val activity = Robolectric.buildActivity(ExampleActivity::class.java).setup().get()
        // Runs the tasks posted during setup so that the dump reflects them.
        ShadowLooper.idleMainLooper()
        printTree(activity.window.decorView, 0)
        println("ExampleActivity: ${activity.lifecycle.currentState}")
    }

    private fun printTree(view: View, depth: Int) {
        // getResourceEntryName throws when an id has no resource entry, so the numeric id is
        // printed instead.
        val id = if (view.id == View.NO_ID) "" else " #" + runCatching { view.resources.getResourceEntryName(view.id) }.getOrDefault(view.id.toString())
        val visibility = when (view.visibility) {
            View.VISIBLE -> "visible"
            View.INVISIBLE -> "invisible"
            else -> "gone"
        }
        val text = (view as? TextView)?.let { " \"${it.text}\"" } ?: ""
        println("${"  ".repeat(depth)}${view.javaClass.simpleName}$id ${view.width}x${view.height} $visibility " +
                "padding ${view.paddingLeft},${view.paddingTop},${view.paddingRight},${view.paddingBottom}$text")
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) printTree(view.getChildAt(i), depth + 1)
        }
    }
}
