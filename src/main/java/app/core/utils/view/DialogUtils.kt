/*
 * Sets up the activity's action bar from its toolbar, and does nothing when the layout has no
 * R.id.my_toolbar.
 */
@file:JvmName("DialogUtils")

package app.core.utils.view

import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import ralnora.hd.R

/** Makes the layout's Toolbar (R.id.my_toolbar) the action bar, with an optional title (0 = none) and back arrow. */
fun AppCompatActivity.setupToolbar(@StringRes titleRes: Int, showBack: Boolean) {
    val toolbar = findViewById<Toolbar>(R.id.my_toolbar) ?: return
    setSupportActionBar(toolbar)
    supportActionBar?.apply {
        setDisplayHomeAsUpEnabled(showBack)
        setHomeButtonEnabled(showBack)
        // An empty title is set explicitly, so the bar shows no default label.
        if (titleRes != 0) setTitle(titleRes) else title = ""
    }
}
