/*
 * Checks local state: whether any cache_ file is present, and whether a given package is
 * installed.
 */
package app.core.utils

import android.content.Context
import android.content.pm.PackageManager
import java.io.File

object CacheUtils {
    /** True when a page cache file exists (lib.core.data.cache writes them under cacheDir/app_cache). */
    fun isCached(context: Context): Boolean =
        File(context.cacheDir, "app_cache").listFiles()?.any { it.isFile && it.name.startsWith("cache_") } == true

    fun isAppInstalled(context: Context, packageName: String): Boolean = try {
        // Flags 0 asks for no extra package data; only whether the lookup succeeds matters.
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }
}
