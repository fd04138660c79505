// Stand-in for the maker's logging library com.zenvitec.lib, which no registry serves: only the
// calls this library makes, handed on to android.util.Log.
package com.zenvitec.lib

import android.util.Log

object BuzzLog {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun w(tag: String, message: String) {
        Log.w(tag, message)
    }
}
