/*
 * Shows the seasons of one series as a vertical list under a header describing that series. The
 * series comes from saved state in onRestoreState, and initData passes its id to the season query
 * input. setupListeners inflates the header from the series' fields, and createAdapter hands that
 * header to SeasonAdapter. A tapped season is filled with the series' image, description and name
 * before mContext opens its detail screen.
 */
package app.detail

import android.os.Bundle
import android.view.LayoutInflater
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.lifecycle.ViewModelProvider
import app.ui.list.BaseListFragment
import com.ypylibs.data.model.SeasonModel
import com.ypylibs.data.model.SeriesModel
import ralnora.hd.R
import ralnora.hd.ypylibs.view.YPYRecyclerView
import lib.common.core.utils.HtmlUtils
import jp.wasabeef.glide.transformations.BlurTransformation as ImageTransformation
import app.adapter.SeasonAdapter
import app.movie.vm.SeasonQueryInput as SeasonPageModelInput
import app.movie.vm.SeasonPageViewModel as SeasonViewModel
import app.core.adapter.BaseAdapter
import app.core.adapter.OnItemClickListener
import app.core.image.ImageLoader

class SeasonListFragment : BaseListFragment<SeasonModel>() {

    /**
     * Created once per fragment and passed to the header background load.
     */
    private val transformation = ImageTransformation()

    private var series: SeriesModel? = null

    private val mRecyclerView: YPYRecyclerView
        get() = view!!.findViewById(R.id.mRecyclerView)

    override fun initData() {
        viewModel = ViewModelProvider(this, mContext.viewModelFactory).get(SeasonViewModel::class.java)

        val pageModel = viewModel.defaultInput as SeasonPageModelInput
        // A missing series falls back to id 0.
        pageModel.setId(series?.id ?: 0L)
    }

    override fun setupListeners() {
        val margin = mContext.resources.getDimensionPixelOffset(R.dimen.dialog_margin)
        mRecyclerView.setUpAsList()
        // Only bottom padding is set, so the header reaches the top and both sides.
        mRecyclerView.setPadding(0, 0, 0, margin)

        // The header is built here and passed to SeasonAdapter in createAdapter, which sees it
        // only if this ran first.
        addHeader()
    }

    fun addHeader() {
        mHeader = LayoutInflater.from(mContext).inflate(R.layout.item_header_detail_series, mRecyclerView, false)

        // Each header field falls back when series is null: the app name for the title, empty
        // strings for the images and description, and 0 for the season count.
        val title = series?.name ?: mContext.getString(R.string.app_name)
        mHeader!!.findViewById<AppCompatTextView>(R.id.mTvTitleHeader).text = title

        val bgReal = series?.artWork ?: ""

        // background
        val background = mHeader!!.findViewById<AppCompatImageView>(R.id.mImgSeriesBg)
        // The background loads artWork, transformed; the poster below loads the series' own image.
        ImageLoader.load(mContext, background, bgReal, transformation, placeholderId = R.drawable.background_transparent)

        // poster
        val logo = mHeader!!.findViewById<AppCompatImageView>(R.id.mImgSeries)
        ImageLoader.load(mContext, logo, series?.img ?: "", placeholderId = R.drawable.logo_splash)

        // season count
        val tvSub = mHeader!!.findViewById<AppCompatTextView>(R.id.mTvSubInfoHeader)
        tvSub.text = HtmlUtils.formatCount(mContext, series?.numSeason ?: 0L, R.string.format_season, R.string.format_seasons)

        // des
        val tvDes = mHeader!!.findViewById<AppCompatTextView>(R.id.mTvHeaderDes)
        val des = series?.des ?: ""
        // HTML is stripped from the description before trimming, so tags never show as text.
        val desFn = HtmlUtils.stripHtml(des).toString()
        tvDes.text = desFn.trim()
    }

    override fun createAdapter(listData: ArrayList<SeasonModel>): BaseAdapter<SeasonModel> {
        val adapter = SeasonAdapter(mContext, listData, mHeader)
        adapter.setOnItemClickListener(object : OnItemClickListener<SeasonModel> {
            override fun onItemClick(data: SeasonModel) {
                // Series fields are written onto the tapped SeasonModel itself, changing the list
                // item, before navigation.
                data.img = series?.img ?: ""
                data.des = series?.des ?: ""
                data.series = series?.name ?: ""
                mContext.goToSeasonDetail(data)
            }
        })

        return adapter
    }

    override fun onRestoreState(savedInstance: Bundle) {
        super.onRestoreState(savedInstance)
        // Same key that onSaveInstanceState writes; it is absent when series was null at save
        // time, which gives null here.
        series = savedInstance.getParcelable("model")
    }

    override fun getEmptyTitleRes(): Int {
        return R.string.title_no_seasons
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (series != null) {
            outState.putParcelable("model", series)
        }
    }
}
