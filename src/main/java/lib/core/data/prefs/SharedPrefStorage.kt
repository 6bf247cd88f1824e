/*
 * get picks the SharedPreferences reader from the class the caller asks for, and put picks the
 * writer from the value's runtime type. saveUser and isSignedIn build the session on top of both
 * and share the id key.
 */
package lib.core.data.prefs

import com.ypylibs.data.model.UserModel
import javax.inject.Inject
import kotlin.reflect.KClass

/**
 * Typed key-value settings, among them the signed-in user.
 */
class SharedPrefStorage @Inject constructor(appPreferences: AppPreferences) {
    private val prefs = appPreferences.preferences

    /**
     * The stored value, or 0 / "" / false when the key was never written.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : Any> get(key: String, type: KClass<T>): T {
        // Only Long, Int, Boolean and Float have their own readers; any other class, String
        // included, is read as a string. A key stored under a different type makes the
        // SharedPreferences reader throw ClassCastException.
        val value: Any = when (type) {
            Long::class -> prefs.getLong(key, 0L)
            Int::class -> prefs.getInt(key, 0)
            Boolean::class -> prefs.getBoolean(key, false)
            Float::class -> prefs.getFloat(key, 0f)
            else -> prefs.getString(key, "") ?: ""
        }
        return value as T
    }

    fun put(key: String, value: Any) {
        val editor = prefs.edit()
        when (value) {
            is Long -> editor.putLong(key, value)
            is Int -> editor.putInt(key, value)
            is Boolean -> editor.putBoolean(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value.toString())
        }
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // get right after this already sees the new value.
        editor.apply()
    }

    fun clear() {
        prefs.edit().clear().apply()
    }

    fun saveUser(user: UserModel) {
        put("id", user.id)
        // Null fields are stored as empty strings, the same value get returns for keys that were
        // never written.
        put("user_name", user.name ?: "")
        put("user_token", user.token ?: "")
        put("user_avatar", user.img ?: "")
        put("user_email", user.email ?: "")
        // With no push token the one stored earlier is kept, not cleared.
        user.pushToken?.let { put("push_tokens", it) }
    }

    /**
     * Example: before any saveUser, id reads as 0, so this is false; after clear() every key is
     * gone and it is false again.
     */
    fun isSignedIn(): Boolean = get("id", Long::class) > 0L
}
