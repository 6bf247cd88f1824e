/*
 * Shows series in a two-column paged grid fed by SeriesViewModel. initData routes each paged
 * result into setData, and setupListeners lays out the grid and computes the column width.
 * createAdapter passes that width to SeriesAdapter and opens the series detail screen on tap.
 * newEmptyItem supplies placeholder entries flagged nativeAds.
 */
package app.detail

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import app.ui.list.BasePagedFragment
import com.ypylibs.data.model.SeriesModel
import com.ypylibs.domain.entity.YPYResult
import ralnora.hd.R
import ralnora.hd.ypylibs.view.YPYRecyclerView
import common.library.utils.log.Logger
import app.adapter.SeriesAdapter
import app.movie.vm.SeriesViewModel
import app.core.adapter.BaseAdapter
import app.core.adapter.OnItemClickListener
import app.core.callback.PagingCallback
import app.core.utils.CacheUtils

class SeriesListFragment : BasePagedFragment<SeriesModel>() {

    /**
     * Computed in setupListeners and read by createAdapter, so an adapter built before that gets
     * 0.
     */
    private var columnWidth: Int = 0

    private val mRecyclerView: YPYRecyclerView
        get() = view!!.findViewById(R.id.mRecyclerView)

    override fun initData() {
        viewModel = ViewModelProvider(this, mContext.viewModelFactory).get(SeriesViewModel::class.java)
        (viewModel as SeriesViewModel).setPagingCallback(object : PagingCallback<SeriesModel> {
            // Only a result that was not freshly fetched, while a cache exists, is posted again to
            // resultLiveData() with code 204 after setData.
            override fun onResult(data: ArrayList<SeriesModel>?, pageId: Int, isGetNew: Boolean, hasLoadMore: Boolean) {
                // setData receives the page even when data is null, and hasLoadMore is passed
                // through unchanged.
                setData(data, hasLoadMore)

                Logger.log("DCM", "======>series isGetNew=$isGetNew size =${data?.size}")
                if (!isGetNew && CacheUtils.isCached(mContext)) {
                    val result = YPYResult<SeriesModel>(204, "read from cache")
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
        // Two columns, using the alpha_divider_small_verti drawable as the grid divider.
        mRecyclerView.setUpAsGrid(2, drawDivider)
        mRecyclerView.setPadding(marginHor, dialogMargin, marginHor, dialogMargin)
        // This is (screenWidth - 4 * dialogMargin) / 2, truncated. For example, a 720 px screen
        // with a 16 px margin gives (720 - 16 - 48) / 2 = 328.
        columnWidth = ((mContext.screenWidth - dialogMargin - 3 * dialogMargin.toFloat()) / 2).toInt()
    }

    override fun createAdapter(listData: ArrayList<SeriesModel>): BaseAdapter<SeriesModel> {
        val adapter = SeriesAdapter(mContext, listData, columnWidth)
        adapter.setOnItemClickListener(object : OnItemClickListener<SeriesModel> {
            override fun onItemClick(data: SeriesModel) {
                mContext.goToSeriesDetail(data)
            }
        })

        return adapter
    }

    /**
     * Each placeholder carries the given uniqueId and has nativeAds set to true.
     */
    override fun newEmptyItem(uniqueId: Int): SeriesModel {
        val seriesModel = SeriesModel(uniqueId)
        seriesModel.nativeAds = true
        return seriesModel
    }

    override fun getEmptyTitleRes(): Int {
        return R.string.title_no_series
    }
}
