/*
 * Shows genres in a vertical list backed by CategoriesViewModel, which is held in the base list
 * fragment's viewModel field. initData binds the view model and its paging callback, and
 * setupListeners styles the list. createAdapter builds a GenreAdapter whose row clicks open the
 * genre detail screen through mContext.
 */
package app.detail

import androidx.lifecycle.ViewModelProvider
import app.ui.list.BaseListFragment
import com.ypylibs.data.model.GenreModel
import com.ypylibs.domain.entity.YPYResult
import ralnora.hd.R
import ralnora.hd.ypylibs.view.YPYRecyclerView
import common.library.utils.log.Logger
import app.adapter.GenreAdapter
import app.movie.vm.CategoriesViewModel
import app.core.adapter.BaseAdapter
import app.core.adapter.OnItemClickListener
import app.core.callback.PagingCallback
import app.core.utils.CacheUtils

class GenreListFragment : BaseListFragment<GenreModel>() {

    /**
     * Looked up again on each access; view!! throws if it is read before the view is created or
     * after it is destroyed.
     */
    private val mRecyclerView: YPYRecyclerView
        get() = view!!.findViewById(R.id.mRecyclerView)

    override fun initData() {
        // The provider is scoped to this fragment, so the same CategoriesViewModel instance is
        // returned for as long as the fragment lives.
        viewModel = ViewModelProvider(this, mContext.viewModelFactory).get(CategoriesViewModel::class.java)
        (viewModel as CategoriesViewModel).setPagingCallback(object : PagingCallback<GenreModel> {
            // Only a result that was not freshly fetched, while a cache exists, is posted to
            // resultLiveData() with code 204 and the same list.
            override fun onResult(data: ArrayList<GenreModel>?, pageId: Int, isGetNew: Boolean, hasLoadMore: Boolean) {
                Logger.log("DCM", "======>categories = $isGetNew size =${data?.size}")
                if (!isGetNew && CacheUtils.isCached(mContext)) {
                    val result = YPYResult<GenreModel>(204, "read from cache")
                    result.datas = data
                    viewModel.resultLiveData().postValue(result)
                }
            }
        })
    }

    override fun setupListeners() {
        // Top and bottom padding use dialog_margin, while left and right use the smaller
        // small_margin.
        val margin = mContext.resources.getDimensionPixelOffset(R.dimen.dialog_margin)
        val marginHorizontal = mContext.resources.getDimensionPixelOffset(R.dimen.small_margin)

        mRecyclerView.setUpAsList()
        mRecyclerView.setPadding(marginHorizontal, margin, marginHorizontal, margin)
    }

    override fun createAdapter(listData: ArrayList<GenreModel>): BaseAdapter<GenreModel> {
        val adapter = GenreAdapter(mContext, listData)
        // Each tapped row hands its GenreModel to mContext.goToGenreDetail.
        adapter.setOnItemClickListener(object : OnItemClickListener<GenreModel> {
            override fun onItemClick(data: GenreModel) {
                mContext.goToGenreDetail(data)
            }
        })

        return adapter
    }
}
