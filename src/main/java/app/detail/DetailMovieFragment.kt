/*
 * Shows one movie's details with a play action, a share action, a favorite toggle and a native ad
 * slot. The movie comes back from the saved-state bundle in onRestoreState and is written back in
 * onSaveInstanceState. onViewCreated must run before any click or like handler, because it sets
 * mContext and the view model they use. Favorite changes go through the view model, and each movie
 * its live data emits is forwarded to MainActivity.updateMovieInLists. A loaded ad is kept so
 * onDestroy can release it.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout
import com.like.LikeButton
import com.ypylibs.data.model.MovieModel
import lib.common.core.utils.HtmlUtils
import lib.like.LikeListener
import ralnora.hd.R
import ralnora.hd.common.ads.AdHelper
import ralnora.hd.ypylibs.fragment.BaseFragment
import ralnora.hd.common.utils.DateFormatter
import app.main.base.network.NetworkUtils
import ralnora.hd.databinding.DetailMovieBinding
import ralnora.hd.ui.main.MainActivity
import app.movie.vm.FavoriteViewModel as MovieViewModel

/**
 * Shows one movie restored from the "model" parcelable. Binding and ads only run when that movie
 * is present at onViewCreated.
 */
class DetailMovieFragment : BaseFragment(), View.OnClickListener {
    /**
     * Set only by onRestoreState; every later use either null-checks it or assumes it was
     * restored.
     */
    private var movie: MovieModel? = null
    /**
     * Inflated once and kept, so a recreated view reuses the same binding and view tree.
     */
    private lateinit var mBinding: DetailMovieBinding
    /**
     * Assigned in onViewCreated; onClick, openMovie, onShareMovie and loadNativeAd need it set
     * first.
     */
    lateinit var mContext: MainActivity
    lateinit var viewModel: MovieViewModel
    private var nativeAd1: NativeAd? = null
    /**
     * Holds the ad from loadNativeAd, or null when the device was offline, so onDestroy only
     * releases an ad that exists.
     */
    private var nativeAd2: NativeAd? = null
    override fun onRestoreState(savedInstance: Bundle) {
        super.onRestoreState(savedInstance)
        movie = savedInstance.getParcelable("model")
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_detail_movie
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.layout_click_play -> {
                // Unlike openMovie, this asserts the movie is non-null instead of skipping.
                this.mContext.showDialogSelectLanguage(this.movie!!)
            }
            else -> Unit
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The ad view is unregistered before the ad is destroyed, and the catch keeps an ad
        // exception from escaping onDestroy.
        try {
            nativeAd1?.unregisterView()
            nativeAd1?.destroy()
            nativeAd2?.unregisterView()
            nativeAd2?.destroy()
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }


    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // A null movie is not saved, so a later restore leaves it null and onViewCreated skips binding.
        if (movie != null) {
            outState.putParcelable("model", movie)
        }
    }

    override fun onViewCreated() {
        // The fragment must be hosted by MainActivity, because this cast throws for any other
        // activity.
        this.mContext = requireActivity() as MainActivity
        // Runs before the null check, so the observer is registered even when no movie was
        // restored.
        setupViewModel()
        if (this.movie != null) {
            bindMovieData()
            setupNativeAds()
        }
    }

    fun setupViewModel() {
        val factory = this.mContext.viewModelFactory
        this.viewModel = ViewModelProvider(this, factory).get(MovieViewModel::class.java)
        this.viewModel.getLiveData().observe(this, object : Observer<MovieModel> {
            override fun onChanged(t: MovieModel?) {
                // Assumes the live data never emits null, since the value is asserted before it is
                // passed on.
                mContext.updateMovieInLists(t!!)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (!this::mBinding.isInitialized) {
            mBinding = DetailMovieBinding.inflate(inflater, container)
            mBinding.lifecycleOwner = this
        }
        this.attachView(mBinding.root)
        return this.getRootView()
    }

    fun bindMovieData() {
        val movie = this.movie!!
        if (movie.getCreatedAt() != null) {
            // Only a non-null creation date is formatted, as day, abbreviated month and four-digit
            // year; otherwise the stored date string is left as it is.
            movie.setStrDate(DateFormatter.format(movie.getCreatedAt()!!, "dd MMM yyyy"))
        }
        val views = HtmlUtils.formatCount(movie.getViews())
        val format =
            this.mContext.getString(if (movie.getViews() > 1) R.string.format_views else R.string.format_view)
        movie.setStrViewCount(String.format(format, views))
        mBinding.movie = movie
        mBinding.handler = this
        // Applies the new movie and handler at once rather than on the next frame.
        mBinding.executePendingBindings()
    }

    fun openMovie() {
        this.movie?.let { this.mContext.showDialogSelectLanguage(it) }
    }

    fun onShareMovie() {
        this.movie?.let { this.mContext.shareMovie(it) }
    }

    fun setupNativeAds() {
        // Only the second ad slot is loaded; the first is hidden.
        mBinding.mLayoutRootNativeAds1.visibility = View.GONE
        this.nativeAd2 = this.loadNativeAd(
            mBinding.mLayoutRootNativeAds2,
            mBinding.mLayoutNativeAds2,
            mBinding.mTitleAds2
        )
        mBinding.likeButton.setOnLikeListener(object : LikeListener {
            override fun onLike(likeButton: LikeButton?) {
                // true marks the movie as favorite, false clears it. The movie is non-null here
                // because this listener is set only after onViewCreated's null check.
                viewModel.updateFavorite(movie!!, true)
            }

            override fun onUnlike(likeButton: LikeButton?) {
                viewModel.updateFavorite(movie!!, false)
            }
        })
    }

    fun loadNativeAd(
        rootView: RelativeLayout,
        cardNativeLayout: NativeAdLayout,
        mTitle: AppCompatTextView
    ): NativeAd? {
        // When offline, the slot is hidden and no ad is requested.
        if (!NetworkUtils.isNetworkAvailable(this.mContext)) {
            rootView.visibility = View.GONE
            return null
        }
        // The ad unit id comes from a string resource and goes to AdHelper with the ad item
        // layout.
        val adsId = this.mContext.getString(R.string.facebook_native)
        return AdHelper.loadNativeAd(
            this.mContext,
            R.layout.list_native_ad_fb_layout,
            adsId,
            cardNativeLayout,
            mTitle
        )
    }
}
