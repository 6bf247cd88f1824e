/*
 * Tells whether the device runs API level 21 (Lollipop) or newer.
 */
package base.lib.core.utils

import android.os.Build

object VersionUtils {
    fun hasLollipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
}
