/*
 * Opens the private SharedPreferences file app_settings from the given context, so every instance
 * built in the app reads and writes the same data.
 */
package lib.core.data.prefs

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's one SharedPreferences file.
 */
class AppPreferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("app_settings", Context.MODE_PRIVATE)
}
