/*
 * Shows a two-column paged grid of movies whose source is chosen by settings.type. initData picks
 * the view model, relays its liveData to mContext.updateMovieInLists and feeds paged results into
 * setData. setupListeners sizes the grid and, for type 4, inflates a header that createAdapter
 * hands to MovieAdapter. Favorite toggles in the adapter go to updateFavorite, and updateMovie
 * refreshes or removes rows when a movie changes elsewhere.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.list.BasePagedFragment
import com.ypylibs.data.model.GenreModel
import com.ypylibs.data.model.MovieModel
import com.ypylibs.domain.entity.YPYResult
import ralnora.hd.R
import ralnora.hd.ypylibs.view.YPYRecyclerView
import app.adapter.MovieAdapter
import app.listener.OnItemActionListener
import app.movie.vm.MoviesViewModel as FavoriteViewModel
import app.movie.vm.MovieDetailViewModel as FeaturedViewModel
import app.movie.vm.MovieCategoryViewModel as ForYouViewModel
import app.movie.vm.MovieSearchViewModel as GenreViewModel
import app.movie.vm.MovieQueryInput as MoviePageModelInput
import app.movie.vm.MoviePagingViewModel as MovieViewModel
import app.movie.vm.MovieRecentViewModel as PremieresViewModel
import app.core.adapter.BaseAdapter
import app.core.adapter.OnItemClickListener
import app.core.callback.PagingCallback
import app.core.utils.CacheUtils
import common.library.utils.log.Logger

class MovieListFragment : BasePagedFragment<MovieModel>() {

    companion object {
        /**
         * Bundle key for the genre; SeasonListFragment uses the same literal "model" for its
         * series.
         */
        const val KEY_MODEL = "model"
    }


    /**
     * Restored in onRestoreState; only type 6 reads it, as the id for the query input.
     */
    private var genre: GenreModel? = null
    /**
     * Set in setupListeners and read by createAdapter, so it is still 0 if the adapter is built
     * first.
     */
    private var columnWidth: Int = 0

    private val mRecyclerView: YPYRecyclerView
        get() = view!!.findViewById(R.id.mRecyclerView)

    override fun initData() {
        // settings!! throws if no settings were supplied; only types 1, 4, 5, 6 and 7 choose a
        // view model here.
        val settings = settings!!
        val factory = mContext.viewModelFactory
        when (settings.type) {
            1 -> viewModel = ViewModelProvider(this, factory).get(PremieresViewModel::class.java)
            4 -> viewModel = ViewModelProvider(this, factory).get(ForYouViewModel::class.java)
            5 -> viewModel = ViewModelProvider(this, factory).get(FeaturedViewModel::class.java)
            6 -> {
                // Type 6 also sets the query input's id to the genre id, falling back to 0 when no
                // genre was restored.
                viewModel = ViewModelProvider(this, factory).get(GenreViewModel::class.java)
                (viewModel.defaultInput as MoviePageModelInput).setId(genre?.id ?: 0L)
            }
            7 -> viewModel = ViewModelProvider(this, factory).get(FavoriteViewModel::class.java)
        }

        (viewModel as MovieViewModel).liveData.observe(this, Observer {
            // Each value emitted while this fragment's lifecycle is active is passed on to
            // mContext.updateMovieInLists.
            mContext.updateMovieInLists(it)
        })

        (viewModel as MovieViewModel).setPagingCallback(object : PagingCallback<MovieModel> {
            // Favorites are saved before setData so the rows drawn already carry them. Only a
            // result that was not freshly fetched, while a cache exists, is posted again to
            // resultLiveData() with code 204 and the same list.
            override fun onResult(data: ArrayList<MovieModel>?, pageId: Int, isGetNew: Boolean, hasLoadMore: Boolean) {
                (viewModel as MovieViewModel).saveFavorites(data)
                setData(data, hasLoadMore)

                Logger.log("DCM", "======>movies= $isGetNew size =${data?.size}")
                if (!isGetNew && CacheUtils.isCached(mContext)) {
                    val result = YPYResult<MovieModel>(204, "read from cache")
                    result.datas = data
                    viewModel.resultLiveData().postValue(result)
                }
            }
        })
    }

    override fun setupListeners() {
        val dialogMargin = mContext.resources.getDimensionPixelOffset(R.dimen.dialog_margin)
        val marginHor = mContext.resources.getDimensionPixelOffset(R.dimen.small_margin)
        val drawDivider = ContextCompat.getDrawable(mContext, R.drawable.alpha_divider_small_verti)
        mRecyclerView.setUpAsGrid(2, drawDivider)
        mRecyclerView.setPadding(marginHor, dialogMargin, marginHor, dialogMargin)
        // This is half of the screen width less four dialog margins. For example, a 1080 px screen
        // with a 24 px margin gives (1080 - 24 - 72) / 2 = 492.
        columnWidth = ((mContext.screenWidth - dialogMargin - (3 * dialogMargin.toFloat())) / 2).toInt()

        // Only type 4 inflates a header; for other types MovieAdapter gets whatever mHeader
        // already holds.
        if (settings!!.type == 4) {
            addHeader()
        }
    }

    fun addHeader() {
        // Inflated with the list as parent for its layout params but not attached; the adapter
        // receives it through mHeader.
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.item_header_for_you, mRecyclerView, false)
        val appName = mContext.getString(R.string.app_name)
        val strWelcome = String.format(mContext.getString(R.string.format_welcome_app), appName)
        mHeader!!.findViewById<AppCompatTextView>(R.id.mTvWelcome).text = strWelcome

        val strInfoWelcome = String.format(mContext.getString(R.string.format_see_film), appName)
        mHeader!!.findViewById<AppCompatTextView>(R.id.mTvInfoWelcome).text = strInfoWelcome
    }

    override fun createAdapter(listData: ArrayList<MovieModel>): BaseAdapter<MovieModel> {
        val adapter = MovieAdapter(mContext, listData, columnWidth, mHeader)
        adapter.setOnItemClickListener(object : OnItemClickListener<MovieModel> {
            override fun onItemClick(data: MovieModel) {
                mContext.goToMovieDetail(data)
            }
        })
        // Favorite toggles from a row are forwarded to the view model along with the new state.
        adapter.setOnItemActionListener(object : OnItemActionListener {
            override fun onFavoriteChanged(movie: MovieModel, isFavorite: Boolean) {
                (viewModel as MovieViewModel).updateFavorite(movie, isFavorite)
            }
        })

        return adapter
    }

    override fun onRestoreState(savedInstance: Bundle) {
        super.onRestoreState(savedInstance)
        genre = savedInstance.getParcelable(KEY_MODEL)
    }

    /**
     * Does nothing until an adapter exists, and any exception is printed rather than thrown.
     */
    fun updateMovie(model: MovieModel) {
        try {
            if (getAdapter() == null) {
                return
            }

            val settings = settings!!
            // On type 7 the changed movie is removed and the whole adapter is redrawn, whatever
            // its new favorite state. remove matches by equality and does nothing if no item
            // matches.
            if (settings.type == 7) {
                getItems()!!.remove(model)
                notifyAdapterChanged()
                return
            }

            // countFavorites yields a position for the movie's id and favorite state; a negative
            // value means no row is redrawn.
            val pos = (viewModel as MovieViewModel).countFavorites(getItems(), model.id, model.isFavorite)
            if (pos >= 0) {
                notifyItemChangedAt(pos)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds a placeholder MovieModel with the given index and nativeAds set to true.
     */
    override fun newEmptyItem(index: Int): MovieModel {
        val movieModel = MovieModel(index)
        movieModel.nativeAds = true
        return movieModel
    }

    override fun getEmptyTitleRes(): Int {
        return R.string.title_no_film
    }

    /**
     * genre is written only when set. onRestoreState then reads null if it was absent.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (genre != null) {
            outState.putParcelable(KEY_MODEL, genre)
        }
    }
}
