/*
 * Locates the app_cache folder under the context's cache dir and hands out File objects inside it,
 * creating the folder on demand.
 */
package lib.core.data.cache

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * The app's own folder in the cache dir; every cached file lives here.
 */
class RootCacheDirectory(context: Context) {
    val dir: File = File(context.cacheDir, "app_cache")

    fun getFile(name: String): File {
        // Recreates the folder on every lookup, so writers still work after the cache dir was
        // cleared.
        dir.mkdirs()
        return File(dir, name)
    }

    fun deleteCacheFile(name: String) {
        File(dir, name).delete()
    }

    /**
     * Decodes the image at uri and writes it as a JPEG of the given quality under name; returns the
     * file's path, or null when the image cannot be read. Blocking.
     */
    fun compressImage(context: Context, uri: Uri?, name: String, quality: Int): String? {
        if (uri == null) return null
        return try {
            // Returns null both when no stream can be opened and when the data does not decode as
            // an image.
            val bitmap = context.contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) } ?: return null
            val file = getFile(name)
            // Overwrites any file of that name; quality goes to Bitmap.compress, which takes 0 to
            // 100.
            FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it) }
            file.absolutePath
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
