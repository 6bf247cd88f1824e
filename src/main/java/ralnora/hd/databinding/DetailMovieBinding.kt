/*
 * Hand-written binding for fragment_detail_movie. inflate creates it without attaching the root to
 * the parent, the constructor looks up the views kept as fields, and executePendingBindings copies
 * the current movie and handler into the views. Changing movie or handler changes nothing on
 * screen until executePendingBindings runs again.
 */
package ralnora.hd.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.LifecycleOwner
import app.core.image.ImageLoader
import app.detail.DetailMovieFragment
import com.facebook.ads.NativeAdLayout
import com.like.LikeButton
import com.ypylibs.data.model.MovieModel
import lib.common.core.utils.HtmlUtils
import ralnora.hd.R

/**
 * Views of layout fragment_detail_movie. executePendingBindings() shows [movie] (name, poster,
 * date, view count, description, favourite state) and wires [handler]: the play area goes to its
 * onClick, the poster to its openMovie.
 */
class DetailMovieBinding private constructor(val root: View) {
    /**
     * The ad views and the like button are exposed for the fragment to fill in; this class only
     * sets the like state.
     */
    val mLayoutRootNativeAds1: View = root.findViewById(R.id.mLayoutRootNativeAds1)
    val mLayoutRootNativeAds2: RelativeLayout = root.findViewById(R.id.mLayoutRootNativeAds2)
    val mLayoutNativeAds2: NativeAdLayout = root.findViewById(R.id.mLayoutNativeAds2)
    val mTitleAds2: AppCompatTextView = root.findViewById(R.id.mTitleAds2)
    val likeButton: LikeButton = root.findViewById(R.id.likeButton)
    private val imgMovie: AppCompatImageView = root.findViewById(R.id.mImgMovie)
    var lifecycleOwner: LifecycleOwner? = null
    var movie: MovieModel? = null
    var handler: DetailMovieFragment? = null

    fun executePendingBindings() {
        // A local copy, so every line below reads the same value even if the property is
        // reassigned while binding.
        val movie = movie
        root.findViewById<AppCompatTextView>(R.id.mTvMovieName).text = movie?.name
        root.findViewById<AppCompatTextView>(R.id.mTvMovieDate).text = movie?.strDate
        root.findViewById<AppCompatTextView>(R.id.mTvMovieViews).text = movie?.strViewCount
        // HTML tags are stripped and the result trimmed; a null movie or description shows empty
        // text.
        root.findViewById<AppCompatTextView>(R.id.mTvMovieDes).text = HtmlUtils.stripHtml(movie?.des ?: "").trim()
        // Only an explicit true shows as liked; a null movie or a null flag leaves the button
        // unliked.
        likeButton.isLiked = movie?.isFavorite == true
        ImageLoader.load(root.context, imgMovie, movie?.img, placeholderId = R.drawable.ic_placeholder)
        // The fragment itself is the click listener, so a null handler clears the listener on the
        // play area.
        root.findViewById<View>(R.id.layout_click_play).setOnClickListener(handler)
        // The lambda reads handler when the click happens, not when binding runs.
        imgMovie.setOnClickListener { handler?.openMovie() }
    }

    companion object {
        /**
         * attachToRoot is false, so the caller adds root to the parent itself.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?): DetailMovieBinding =
            DetailMovieBinding(inflater.inflate(R.layout.fragment_detail_movie, parent, false))
    }
}
