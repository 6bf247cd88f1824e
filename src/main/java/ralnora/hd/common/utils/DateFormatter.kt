/*
 * Reformats server date strings for display: the text is parsed with the fixed server pattern in
 * Locale.US, then written with the caller's pattern in the device's default locale.
 */
package ralnora.hd.common.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

object DateFormatter {
    private const val SERVER_PATTERN = "yyyy-MM-dd HH:mm:ss"

    /** A server date ("yyyy-MM-dd HH:mm:ss") written with [pattern]; text that is no such date is returned as it is. */
    fun format(date: String, pattern: String): String = try {
        // A new SimpleDateFormat is made on each call because the class is not thread-safe.
        // parse(String) reads from the start of the text and may ignore anything after a complete
        // date.
        val parsed = SimpleDateFormat(SERVER_PATTERN, Locale.US).parse(date)
        if (parsed == null) date else SimpleDateFormat(pattern, Locale.getDefault()).format(parsed)
    } catch (e: ParseException) {
        date
    }
}
