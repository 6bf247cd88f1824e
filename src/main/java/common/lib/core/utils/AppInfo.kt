/*
 * Reads the running app's version name from its own package info, and turns any thrown exception
 * into an empty string.
 */
package common.lib.core.utils

import android.content.Context

object AppInfo {
    /** The installed version name, or "" when the package manager has none. */
    fun getVersionName(context: Context): String =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
        } catch (e: Exception) {
            ""
        }
}
