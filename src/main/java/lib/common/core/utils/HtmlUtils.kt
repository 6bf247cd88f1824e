/*
 * Turns HTML into styled or plain text and formats counts. The grouping in formatCount follows the
 * default locale. The resource-based formatCount picks one for every count up to 1, negatives
 * included, and hands String.format the raw Long, so it adds no grouping.
 */
package lib.common.core.utils

import android.content.Context
import androidx.annotation.StringRes
import androidx.core.text.HtmlCompat
import java.text.NumberFormat

object HtmlUtils {
    @JvmStatic
    fun fromHtml(html: String): CharSequence = HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY)

    /** The text of [html] without its markup. */
    @JvmStatic
    fun stripHtml(html: String): CharSequence = fromHtml(html).toString()

    /** A count with grouping separators, e.g. 12345 -> "12,345". */
    @JvmStatic
    fun formatCount(count: Number): String = NumberFormat.getIntegerInstance().format(count)

    /** [count] put into the [one] format when it is 0 or 1, else into the [many] format. */
    @JvmStatic
    fun formatCount(context: Context, count: Long, @StringRes one: Int, @StringRes many: Int): String =
        String.format(context.getString(if (count > 1) many else one), count)
}
