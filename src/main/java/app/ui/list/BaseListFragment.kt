/*
 * An abstract list screen that loads items of type T through a BaseViewModel and shows them in a
 * recycler view, with a progress bar, pull-to-refresh, a load-more footer and an empty-state
 * panel. onCreateFragment copies flags from settings; onViewCreated wires the refresh layout, then
 * runs initData, observeViewModel and setupListeners, and then onFirstLoad starts the first
 * requestData. The view model answers through two live data streams. Responses drive the loading
 * indicators in handleResponse. Results go to processResult, which rebuilds the adapter through
 * setUpInfo, or to processLoadMore, which appends; viewModel.isLoadingMore() chooses between them.
 */
package app.ui.list

import android.os.Bundle
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.core.adapter.BaseAdapter
import app.main.base.extension.showMessage
import ralnora.hd.ypylibs.fragment.BaseFragment
import app.main.base.network.NetworkUtils
import app.movie.vm.BaseViewModel
import com.ypylibs.domain.entity.YPYResponse
import com.ypylibs.domain.entity.YPYResult
import common.library.utils.log.Logger
import ralnora.hd.R
import ralnora.hd.ui.main.MainActivity
import ralnora.hd.ypylibs.view.CircularProgressBar
import ralnora.hd.ypylibs.view.YPYRecyclerView

/**
 * Implements OnLoadMoreListener so the recycler view can call onLoadMore when it needs the next
 * page.
 */
abstract class BaseListFragment<T> : BaseFragment(), YPYRecyclerView.OnLoadMoreListener {

    /**
     * The list on screen; setUpInfo hands this same ArrayList to createAdapter, and
     * processLoadMore appends to it in place.
     */
    private var items: ArrayList<T>? = null
    private var adapter: BaseAdapter<T>? = null
    var mHeader: View? = null
    /**
     * Set in onDestroy; from then on setUpInfo returns at once, so a result that arrives late does
     * not rebuild views.
     */
    private var destroyed = false
    /**
     * The JvmName renames are needed because the property's default accessors would clash on the
     * JVM with the explicit getViewModel() and setViewModel() below.
     */
    @get:JvmName("viewModelRef") @set:JvmName("viewModelRef") lateinit var viewModel: BaseViewModel<T>
    /**
     * Assigned in onViewCreated; reading it earlier throws, since it is lateinit.
     */
    lateinit var mContext: MainActivity
        private set
    /**
     * These defaults apply only when settings is null; otherwise onCreateFragment overwrites them.
     */
    var refreshEnabled: Boolean = true
    var loadMoreEnabled = false
    var keepEmptyState: Boolean = false
    /**
     * When true, onViewCreated starts the first load only if isReady is already true.
     */
    private var loadOnStart: Boolean = false

    fun getViewModel(): BaseViewModel<T> {
        return viewModel
    }

    fun getMainActivity(): MainActivity = mContext

    abstract fun setupListeners()
    abstract fun initData()
    abstract fun createAdapter(items: ArrayList<T>): BaseAdapter<T>


    @LayoutRes
    override fun getLayoutId(): Int {
        return R.layout.fragment_recyclerview
    }

    override fun isLoading(): Boolean {
        // Also true when the recycler view is missing, because isScrolling treats a null view as
        // scrolling.
        return mRootView.findViewById<CircularProgressBar>(R.id.mFragmentProgressBar)?.visibility == View.VISIBLE || isScrolling()
    }

    /**
     * Unless isRefresh is set, refreshing is stopped, the adapter is detached and the list is
     * emptied. Exceptions are swallowed so that super.onDestroy still runs.
     */
    override fun onDestroy() {
        destroyed = true
        try {
            // With isRefresh set, the items and adapter are kept.
            if (settings?.isRefresh != true) {
                mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isRefreshing = false
                mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)?.isEnabled = false
                mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView)?.setAdapter(null)
                if (items != null) {
                    items!!.clear()
                    items = null
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        super.onDestroy()
    }

    override fun onViewCreated() {
        mContext = requireActivity() as MainActivity
        // A pull-to-refresh goes through hideLoadingState, which reloads only when no other load
        // is showing.
        mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setOnRefreshListener {
            hideLoadingState()
        }
        mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setColorSchemeColors(ContextCompat.getColor(mContext,R.color.colorAccent))
        mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).isEnabled = refreshEnabled
        mRootView.findViewById<AppCompatImageView>(R.id.mImgViewEmpty).setImageResource(getEmptyImageRes())

        // initData runs before observeViewModel, so a subclass can set viewModel there;
        // observeViewModel reads the lateinit and would throw if it were unset.
        initData()
        observeViewModel()
        setupListeners()
        if (loadMoreEnabled) {
            mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setOnLoadMoreListener(this)
        }
        // With loadOnStart false the first page loads at once; otherwise onFirstLoad is left to a
        // later call.
        if (!loadOnStart || isReady) {
            onFirstLoad()
        }

    }

    /**
     * Clearing maps to a null query. Example: with params "abc", onSearch("abc", false) returns
     * early. Before the first load only params is stored, and onFirstLoad's requestData then
     * passes it on.
     */
    override fun onSearch(keyword: String, clearText: Boolean) {
        val query = if (clearText) null else keyword
        if (query == params) return
        params = query
        // A search reloads the list from its first page once the list has loaded.
        if (isLoadedOnce) requestData(done = true, showProgress = true)
    }


    fun getItems(): ArrayList<T>? {
        return this.items
    }



    open fun getAdapter(): BaseAdapter<T>? {
        return this.adapter
    }

    /**
     * Does nothing without an adapter; the empty panel is refreshed unless keepEmptyState holds it
     * as it is.
     */
    open fun notifyAdapterChanged() {
        if (getAdapter() != null) {
            getAdapter()!!.notifyDataSetChanged()
            if (!keepEmptyState) {
                updateEmptyState()
            }
        }
    }

    /**
     * Does nothing if the progress bar is absent, so the spinner is left running. While the
     * progress bar is visible it only stops the spinner. Otherwise, with load-more on and a footer
     * present, it reloads only while the footer is hidden, meaning no next page is loading;
     * without load-more or without a footer it always reloads.
     */
    fun hideLoadingState() {
        if (mRootView.findViewById<CircularProgressBar>(R.id.mFragmentProgressBar) != null) {
            val loading = mRootView.findViewById<CircularProgressBar>(R.id.mFragmentProgressBar).visibility == View.VISIBLE

            if (!loading) {
                if (loadMoreEnabled && mRootView.findViewById<View>(R.id.mFooterView) != null) {
                    val isFooterVisible = mRootView.findViewById<View>(R.id.mFooterView).visibility == View.VISIBLE
                    if (!isFooterVisible) {
                        // done resets the load-more state, and showProgress false keeps the list
                        // visible; handleResponse stops the spinner once a non-zero state arrives.
                        requestData(done = true, showProgress = false)
                        return
                    }
                } else {
                    requestData(done = true, showProgress = false)
                    return
                }
            }
            mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setRefreshing(false)
        }
    }


    fun isScrolling(): Boolean {
        val recyclerView = mRootView.findViewById<RecyclerView>(R.id.mRecyclerView)
        return recyclerView == null || recyclerView.scrollState != RecyclerView.SCROLL_STATE_IDLE
    }

    /**
     * Settings flags replace the field defaults; nothing changes when settings is null.
     */
    override fun onCreateFragment(savedInstance: Bundle) {
        super.onCreateFragment(savedInstance)
        if (settings != null) {
            loadMoreEnabled = settings!!.isLoadMoreEnabled
            loadOnStart = settings!!.isLoadOnStart
            refreshEnabled = settings!!.isRefreshEnabled
            keepEmptyState = settings!!.isKeepEmptyState
        }
    }

    override fun hideFooter() {
        if (mRootView.findViewById<View>(R.id.mFooterView) != null) {
            mRootView.findViewById<View>(R.id.mFooterView).visibility = View.GONE
        }
    }

    fun setViewModel(viewModel: BaseViewModel<T>) {
        this.viewModel = viewModel
    }

    open fun handleResponse(response: YPYResponse) {

        // Any non-zero state hides every loading indicator. State 0 shows the footer only for a
        // next-page load that is not a pull-to-refresh.
        val loadMore = viewModel.isLoadingMore()
        // Every branch checks the refresh layout for null, because this can run against a layout
        // that lacks it.
        if (response.state != 0) {
            setProgressVisible(false)
            if (mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout) != null) {
                mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)!!.isRefreshing = false
            }
            if (loadMore) {
                hideFooter()
            }
        } else if (mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout) != null
                && mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout)!!.isRefreshing == false && loadMore) {
            showFooter()
        }
    }

    open fun setAdapter(adapter: BaseAdapter<T>?) {
        this.adapter = adapter
    }

    /**
     * Status 200 shows the data, and allowLoadPage is given 0 as the current count because this is
     * a first page. Otherwise cached or refresh settings still show whatever data came back, with
     * paging off. Failing both, it shows the server message if it is non-empty, else an offline or
     * server-error text chosen by the network check. Exceptions are printed and dropped.
     */
    open fun processResult(resultModel: YPYResult<T>) {

        try {
            Logger.log("DCM", "=========>processResult=" + resultModel.msg + "==>status=" + resultModel.status + "==>size=" + resultModel.datas?.size)
            if (resultModel.status == 200) {
                val isAllowLoadPage = getViewModel().allowLoadPage(resultModel, 0)

                setUpInfo(resultModel.datas, isAllowLoadPage)
            } else if (settings?.isCached == true || settings?.isRefresh == true) {
                setUpInfo(resultModel.datas)
            } else {
                if (resultModel.msg != null && resultModel.msg!!.length > 0) {
                    showResultMessage(msg = resultModel.msg!!)
                } else {
                    showResultMessage(if (!NetworkUtils.isNetworkAvailable(mContext))
                        R.string.info_lose_internet
                    else
                        R.string.info_server_error)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * done calls resetLoadMore(false) on the recycler; showProgress hides the list and shows the
     * progress bar, which also hides the empty panel. Network availability is written to the
     * shared settings before loadData, so the view model sees the current value. params is passed
     * as the query.
     */
    open fun requestData(done: Boolean, showProgress: Boolean) {
        if (done) {
            mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).resetLoadMore(false)
        }
        if (showProgress) {
            mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).visibility = View.GONE
            setProgressVisible(true)
        }
        if (viewModel.settings != null) {
            viewModel.settings!!.isNetworkAvailable = NetworkUtils.isNetworkAvailable(mContext)
        }

        viewModel.loadData(done, showProgress, params)
    }

    /**
     * The recycler is detached first. The old list is cleared only without isRefresh, and it is
     * then replaced by the new one even when the new one is null.
     */
    open fun setUpInfo(list: ArrayList<T>?, isAllowLoadPage: Boolean = false) {
        if (destroyed) return
        mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setAdapter(null)
        if (settings?.isRefresh != true) {
            if (items != null) {
                items!!.clear()
                items = null
            }
        }

        items = list


        // A list is attached when it is non-empty, or when keepEmptyState is set and it is
        // non-null. A null list attaches nothing and leaves the recycler's visibility as it was,
        // which after showProgress is GONE.
        if (list != null && list.size > 0 || keepEmptyState && list != null) {
            mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).visibility = View.VISIBLE
            setAdapter(createAdapter(list))

            if (getAdapter() != null) {
                mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setAdapter(getAdapter())
            }

            if (loadMoreEnabled) {
                mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setAllowLoadMore(isAllowLoadPage)
                // The page counter moves only when another page may load, for example from 1 to 2.
                if (isAllowLoadPage)
                    mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setCurrentPage( mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).getCurrentPage() + 1)
            }
        }

        if (!keepEmptyState) {
            updateEmptyState()
        }
    }


    /**
     * isLoadedOnce makes only the first call request data; it shows progress without resetting
     * load-more.
     */
    override fun onFirstLoad() {
        super.onFirstLoad()
        if (!isLoadedOnce) {
            isLoadedOnce = true
            requestData(false, true)
        }
    }

    /**
     * Showing the progress bar hides the empty panel, but hiding it does not bring the panel back;
     * updateEmptyState does that.
     */
    fun setProgressVisible(visible: Boolean) {
        if (mRootView.findViewById<CircularProgressBar>(R.id.mFragmentProgressBar) != null) {
            mRootView.findViewById<CircularProgressBar>(R.id.mFragmentProgressBar).setVisibility(if (visible) View.VISIBLE else View.GONE)
            if (visible) {
                mRootView.findViewById<View>(R.id.mLayoutEmptyStates).setVisibility(View.GONE)
            }
        }
    }

    open fun observeViewModel() {
        // The view model shares this fragment's settings object, so flags written in requestData
        // and onLoadMore reach it. Both observers are tied to the fragment's lifecycle.
        viewModel.settings = settings
        viewModel.responseLiveData().observe(this, Observer { response -> handleResponse(response) })
        viewModel.resultLiveData().observe(this, object : Observer<YPYResult<T>> {
            override fun onChanged(resultModel: YPYResult<T>) {
                // Results are routed by the same isLoadingMore() flag used in handleResponse.
                if (getViewModel().isLoadingMore()) {
                    processLoadMore(resultModel)
                } else {
                    processResult(resultModel)
                }
            }
        })
    }

    /**
     * The footer is hidden first. allowLoadPage receives the item count before the new page is
     * appended, for example 20 when 20 items are shown. setStartAddingPage(false) at the end lets
     * the recycler ask for another page.
     */
    private fun processLoadMore(resultModel: YPYResult<T>?) {
        try {
            Logger.log("DCM", "=========>processResultLoadMore=" + resultModel!!.msg)
            hideFooter()

            val newItems = resultModel.datas
            val itemsCount = if (resultModel.datas != null) resultModel.datas!!.size else 0
            val isAllowLoadPage = viewModel.allowLoadPage(resultModel, if (items != null) items!!.size else 0)
            mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setAllowLoadMore(isAllowLoadPage)
            Logger.log("DCM", "=========>isAllowLoadPage=$isAllowLoadPage")
            if (isAllowLoadPage) {
                mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setCurrentPage(mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).getCurrentPage() + 1)
            }
            if (itemsCount > 0) {
                items!!.addAll(newItems!!)
                if (getAdapter() != null) {
                    getAdapter()!!.notifyDataSetChanged()
                }
            }

            mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setStartAddingPage(false)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * resMsg wins over msg. The panel is shown only when there is no adapter; with an adapter the
     * panel is hidden and the text goes to mContext.showMessage instead.
     */
    fun showResultMessage(@StringRes resMsg: Int? = null, msg: String? = "") {
        if (mRootView.findViewById<View>(R.id.mLayoutEmptyStates) != null) {
            if (resMsg != null) {
                mRootView.findViewById<AppCompatTextView>(R.id.mTvTitleEmpty).text = mContext.getString(resMsg)
            } else {
                mRootView.findViewById<AppCompatTextView>(R.id.mTvTitleEmpty).text = msg
            }
            mRootView.findViewById<View>(R.id.mLayoutEmptyStates).visibility = if (getAdapter() == null) View.VISIBLE else View.GONE
            if (getAdapter() != null) {
                mContext.showMessage(resMsg, msg)
            }
        }
    }

    /**
     * The list counts as empty when there is no adapter or it has no items. The sub-info text is
     * set only when getEmptySubInfoRes returns a non-zero resource.
     */
    fun updateEmptyState() {
        if (mRootView.findViewById<View>(R.id.mLayoutEmptyStates) != null) {

            val adapterEmpty = getAdapter() == null || getAdapter()!!.itemCount <= 0
            mRootView.findViewById<View>(R.id.mLayoutEmptyStates).visibility = if (adapterEmpty) View.VISIBLE else View.GONE
            if (adapterEmpty) {
                mRootView.findViewById<AppCompatTextView>(R.id.mTvTitleEmpty).setText(getEmptyTitleRes())
                if (getEmptySubInfoRes() != 0) {
                    mRootView.findViewById<AppCompatTextView>(R.id.mTvSubInfoEmpty).setText(getEmptySubInfoRes())
                }
            }
        }
    }

    open fun setHeaderView(headerView: View?) {
        this.mHeader = headerView
    }

    open fun getHeaderView(): View? {
        return mHeader
    }

    /**
     * Example: with a header, pos 3 notifies adapter position 4.
     */
    open fun notifyItemChangedAt(pos: Int) {
        if (getAdapter() != null) {
            // A header view takes the first adapter position.
            val position = if (getHeaderView() != null) pos + 1 else pos
            getAdapter()!!.notifyItemChanged(position)
        }

    }

    /**
     * When offline it hides the footer, stops refreshing, shows a message and calls
     * setStartAddingPage(false), so a later scroll can try again. When online it asks for the page
     * after the current count, for example loadMore(20) with 20 items shown.
     */
    override fun onLoadMore() {
        if (mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView) != null) {
            if (!NetworkUtils.isNetworkAvailable(mContext)) {
                hideFooter()
                mRootView.findViewById<SwipeRefreshLayout>(R.id.mRefreshLayout).setRefreshing(false)
                mContext.showMessage(R.string.info_lose_internet)
                mRootView.findViewById<YPYRecyclerView>(R.id.mRecyclerView).setStartAddingPage(false)
            } else {
                val itemsCount = if (items != null) items!!.size else 0
                if (viewModel.settings != null) {
                    viewModel.settings!!.isNetworkAvailable = NetworkUtils.isNetworkAvailable(mContext)
                }

                viewModel.loadMore(itemsCount)
            }
        }

    }


    /**
     * Does nothing if the layout has no footer view.
     */
    override fun showFooter() {
        if (mRootView.findViewById<View>(R.id.mFooterView) != null) {
            mRootView.findViewById<View>(R.id.mFooterView).visibility = View.VISIBLE
        }

    }

    @DrawableRes
    open fun getEmptyImageRes(): Int {
        return R.drawable.ic_empty_state
    }

    @StringRes
    open fun getEmptyTitleRes(): Int {
        return R.string.title_no_data
    }

    /**
     * Returning 0 means no sub-info text is set; subclasses override this to supply one.
     */
    @StringRes
    open  fun getEmptySubInfoRes(): Int {
        return 0
    }
}
