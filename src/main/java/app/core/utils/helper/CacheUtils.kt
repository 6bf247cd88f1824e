/*
 * Reads strings from a process-wide concurrent map; load returns null for any key not present.
 */
package app.core.utils.helper

import java.util.concurrent.ConcurrentHashMap

/**
 * Values cached for this process by key (e.g. a password under "gg_" + account id).
 */
object CacheUtils {
    private val values = ConcurrentHashMap<String, String>()

    fun load(key: String): String? = values[key]
}
