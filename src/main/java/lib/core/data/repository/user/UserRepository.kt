/*
 * Reads the session token that SharedPrefStorage.saveUser stored, using its own storage over the
 * same app_settings file. token gives an empty string when no one has signed in.
 */
package lib.core.data.repository.user

import android.content.Context
import lib.core.data.prefs.AppPreferences
import lib.core.data.prefs.SharedPrefStorage

/**
 * The signed-in user's session on this device, as sign-in stored it.
 */
class UserRepository(context: Context) {
    private val storage = SharedPrefStorage(AppPreferences(context))

    fun token(): String = storage.get("user_token", String::class)
}
