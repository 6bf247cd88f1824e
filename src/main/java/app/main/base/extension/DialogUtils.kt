/*
 * Shows a short toast. resId wins whenever it is given, so showMessage(R.string.x, "y") shows the
 * text of R.string.x and ignores "y".
 */
@file:JvmName("DialogUtils")

package app.main.base.extension

import android.content.Context
import android.widget.Toast
import androidx.annotation.StringRes

/** Shows [resId]'s text, else [msg]; nothing when both are missing or empty. */
fun Context.showMessage(@StringRes resId: Int? = null, msg: String? = null) {
    val text = if (resId != null) getString(resId) else msg
    if (!text.isNullOrEmpty()) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show()
    }
}
