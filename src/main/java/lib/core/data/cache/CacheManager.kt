/*
 * Stores lists under string keys in an in-memory map, backed by JSON files named by a hash of the
 * key. saveList updates both at once. readList serves memory first, else parses the file and
 * remembers the result. Both methods lock the instance.
 */
package lib.core.data.cache

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.security.MessageDigest

/**
 * Lists kept by key: in memory while the app runs and as JSON files that outlive it. Each file
 * records its item class, so a list reads back as the models it was written from.
 */
class CacheManager(private val fileCache: FileCache) {
    private val gson = Gson()
    private val memory = HashMap<String, ArrayList<*>>()

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    fun <T> readList(key: String): ArrayList<T>? {
        // Returns a copy, so callers can change it without touching the cached list.
        memory[key]?.let { return ArrayList(it as ArrayList<T>) }
        val text = fileCache.read(fileName(key)) ?: return null
        return try {
            val json = JsonParser.parseString(text).asJsonObject
            val list: ArrayList<T> = if (json.has("type")) {
                // Rebuilds the element type from the saved class name; a list saved while empty
                // has no type and reads back empty.
                val type = TypeToken.getParameterized(ArrayList::class.java, Class.forName(json.get("type").asString)).type
                gson.fromJson(json.get("items"), type)
            } else ArrayList()
            memory[key] = list
            ArrayList(list)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    @Synchronized
    fun saveList(key: String, list: List<*>) {
        val copy = ArrayList(list)
        memory[key] = copy
        val json = JsonObject()
        // Only the first item's class is recorded, so every item reads back as that class.
        copy.firstOrNull()?.let { json.addProperty("type", it.javaClass.name) }
        json.add("items", gson.toJsonTree(copy))
        fileCache.write(fileName(key), json.toString())
    }

    /**
     * Ready for use: the cache folder exists.
     */
    fun init(): Boolean = fileCache.prepare()

    /**
     * Frees the in-memory copies; the files stay for the next read.
     */
    @Synchronized
    fun clearCache() {
        memory.clear()
    }

    private fun fileName(key: String): String {
        val digest = MessageDigest.getInstance("SHA-1").digest(key.toByteArray())
        // A SHA-1 digest is 20 bytes, so every name is cache_ plus 40 hex digits plus .json,
        // whatever the key's length.
        return "cache_" + digest.joinToString("") { "%02x".format(it) } + ".json"
    }
}
