/*
 * Starts outside activities to open a URL, compose an email or share plain text.
 * FLAG_ACTIVITY_NEW_TASK lets each call start from a non-activity Context. Any exception thrown by
 * startActivity propagates to the caller.
 */
package ralnora.hd.ypylibs.utils

import android.content.Context
import android.content.Intent
import android.net.Uri

object ShareHelper {
    fun openUrl(context: Context, url: String) {
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun sendEmail(context: Context, to: String, subject: String, body: String) {
        // ACTION_SENDTO with an empty mailto: URI limits the choice to email apps. The recipient
        // is passed in EXTRA_EMAIL as a one-element array, and the subject also titles the
        // chooser.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf(to))
            .putExtra(Intent.EXTRA_SUBJECT, subject)
            .putExtra(Intent.EXTRA_TEXT, body)
        context.startActivity(Intent.createChooser(intent, subject).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    fun shareText(context: Context, text: String) {
        val intent = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)
        context.startActivity(Intent.createChooser(intent, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
