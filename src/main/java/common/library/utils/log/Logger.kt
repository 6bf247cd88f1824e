/*
 * Writes info and debug log lines only while the shared debug flag, which starts as true, stays
 * true.
 */
package common.library.utils.log

import android.util.Log

object Logger {
    var debug: Boolean = true

    fun log(tag: String, msg: String) {
        if (debug) Log.i(tag, msg)
    }

    fun debug(tag: String, msg: String) {
        if (debug) Log.d(tag, msg)
    }
}
