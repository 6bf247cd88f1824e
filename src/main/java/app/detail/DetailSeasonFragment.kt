/*
 * Lists the episodes of one season under a header that shows the season's artwork, name and
 * episode count. The season is restored from the "model" bundle entry and saved back only when
 * non-null. initData creates the episode view model and sets the season id on its default query
 * input. setupListeners prepares the list and builds the header. createAdapter passes that header
 * to the episode adapter, and a tapped episode is converted into a movie that opens in the movie
 * detail screen.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import com.ypylibs.data.model.EpisodeModel
import com.ypylibs.data.model.SeasonModel
import jp.wasabeef.glide.transformations.BlurTransformation as ImageTransformation
import lib.common.core.utils.HtmlUtils
import ralnora.hd.R
import app.core.adapter.BaseAdapter
import app.core.adapter.OnItemClickListener
import app.core.image.ImageLoader
import ralnora.hd.ui.adapter.EpisodeAdapter
import app.ui.list.BaseListFragment
import app.movie.vm.EpisodeQueryInput as EpisodePageModelInput
import app.movie.vm.EpisodeViewModel
import ralnora.hd.ypylibs.view.YPYRecyclerView

class DetailSeasonFragment : BaseListFragment<EpisodeModel>() {
    private var season: SeasonModel? = null
    /**
     * One blur transformation instance, reused for the header background image.
     */
    private val transformation = ImageTransformation()
    override fun initData() {
        val factory = this.getMainActivity().viewModelFactory
        this.setViewModel(ViewModelProvider(this, factory).get(EpisodeViewModel::class.java))
        // Assumes the default input is an EpisodeQueryInput, because the cast throws otherwise; a
        // missing season gives id 0.
        val pages = this.getViewModel().getDefaultInput() as EpisodePageModelInput
        pages.setId(season?.getId() ?: 0L)
    }

    override fun setupListeners() {
        // The list gets bottom padding equal to the dialog_margin dimension.
        val paddingBottom =
            this.getMainActivity().resources.getDimensionPixelOffset(R.dimen.dialog_margin)
        requireView().findViewById<YPYRecyclerView>(R.id.mRecyclerView).setUpAsList()
        requireView().findViewById<YPYRecyclerView>(R.id.mRecyclerView)
            .setPadding(0, 0, 0, paddingBottom)

        this.bindHeader()
    }

    fun bindHeader() {
        // Inflated with the list as parent so its layout params resolve, but not attached, because
        // the adapter receives it as its header.
        this.setHeaderView(
            LayoutInflater.from(this.getMainActivity())
                .inflate(R.layout.item_header_detail_seasons,
                    requireView().findViewById<YPYRecyclerView>(R.id.mRecyclerView),
                    false
                )
        )

        this.getHeaderView()!!.findViewById<AppCompatTextView>(R.id.mTvTitleHeader).text =
            season?.getName() ?: this.getMainActivity().getString(R.string.app_name)

        // The same artwork feeds a blurred background and an unblurred thumbnail; an empty string
        // is passed when the season has none.
        val artWork = season?.getArtWork() ?: ""
        ImageLoader.load(
            this.getMainActivity(),
            this.getHeaderView()!!.findViewById<AppCompatImageView>(R.id.mImgSeasonBg),
            artWork,
            this.transformation,
            placeholderId = R.drawable.background_transparent
        )

        ImageLoader.load(
            this.getMainActivity(),
            this.getHeaderView()!!.findViewById<AppCompatImageView>(R.id.mImgSeason),
            artWork,
            placeholderId = R.drawable.logo_splash
        )

        // Uses separate singular and plural format resources, with 0 used when the season or its
        // count is missing.
        val subInfo = HtmlUtils.formatCount(
            this.getMainActivity(),
            season?.getNumEpisode() ?: 0L,
            R.string.format_episode,
            R.string.format_episodes
        )
        this.getHeaderView()!!.findViewById<AppCompatTextView>(R.id.mTvSubInfoHeader).text =
            subInfo
    }

    override fun createAdapter(list: ArrayList<EpisodeModel>): BaseAdapter<EpisodeModel> {
        val adapter: BaseAdapter<EpisodeModel> =
            EpisodeAdapter(this.getMainActivity(), list, this.getHeaderView())
        adapter.setOnItemClickListener(object : OnItemClickListener<EpisodeModel> {
            override fun onItemClick(item: EpisodeModel) {
                // The movie built from the episode takes the season's description and image, or
                // empty strings when absent, before the detail screen opens.
                val movie = item.convertToMovieModel(season)
                movie.setDes(season?.getDes() ?: "")
                movie.setImg(season?.getImg() ?: "")
                getMainActivity().goToMovieDetail(movie)
            }
        })
        return adapter
    }

    override fun onRestoreState(savedInstance: Bundle) {
        super.onRestoreState(savedInstance)
        season = savedInstance.getParcelable("model")
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (season != null) {
            outState.putParcelable("model", season)
        }
    }

    override fun getEmptyTitleRes(): Int {
        return R.string.title_no_episodes
    }
}
