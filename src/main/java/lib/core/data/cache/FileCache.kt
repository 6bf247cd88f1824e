/*
 * Reads and writes whole text files by name inside RootCacheDirectory; a missing file reads as
 * null, and writing replaces any old content.
 */
package lib.core.data.cache

/**
 * Text files by name in the root cache directory.
 */
class FileCache(private val root: RootCacheDirectory) {

    fun prepare(): Boolean = root.dir.mkdirs() || root.dir.isDirectory

    fun read(name: String): String? {
        val file = root.getFile(name)
        return if (file.exists()) file.readText() else null
    }

    fun write(name: String, text: String) {
        root.getFile(name).writeText(text)
    }
}
