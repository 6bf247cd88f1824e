/*
 * Loads an image from a String address or a Uri into an ImageView through Glide. Both overloads
 * build a request tied to the given context and pass it to into, which adds the shared options.
 */
package app.core.image

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions

object ImageLoader {
    fun load(context: Context, imageView: ImageView, url: String?, transformation: Transformation<Bitmap>? = null, placeholderId: Int = 0) {
        into(Glide.with(context).load(url), imageView, transformation, placeholderId)
    }

    fun load(context: Context, imageView: ImageView, uri: Uri?, transformation: Transformation<Bitmap>? = null, placeholderId: Int = 0) {
        into(Glide.with(context).load(uri), imageView, transformation, placeholderId)
    }

    private fun into(request: RequestBuilder<*>, imageView: ImageView, transformation: Transformation<Bitmap>?, placeholderId: Int) {
        var options = RequestOptions()
        // A placeholderId of 0 means no drawable at all, neither while loading nor on failure; any
        // other value serves for both.
        if (placeholderId != 0) options = options.placeholder(placeholderId).error(placeholderId)
        if (transformation != null) options = options.transform(transformation)
        request.apply(options).into(imageView)
    }
}
