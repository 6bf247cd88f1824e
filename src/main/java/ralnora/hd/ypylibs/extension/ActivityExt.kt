/*
 * Sets the window's status bar colour; it takes a colour int, not a resource id.
 */
package ralnora.hd.ypylibs.extension

import android.app.Activity
import androidx.annotation.ColorInt

fun Activity.setStatusBarColor(@ColorInt color: Int) {
    window.statusBarColor = color
}
