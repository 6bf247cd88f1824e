/*
 * Checks the movie paging view models against a stub backend holding three movies. It covers
 * loading page by page, falling back to cached pages when offline or when a call fails, storing
 * favourites, and the states LiveDataObserver posts. Every result and response state a view model
 * emits is appended to pages and states, which the tests poll with waitFor.
 */
package app.movie.vm

import androidx.lifecycle.MutableLiveData
import app.core.callback.PagingCallback
import app.movie.common.livedata.LiveDataObserver
import com.ypylibs.data.model.MovieModel
import com.ypylibs.domain.entity.YPYResponse
import com.ypylibs.domain.entity.YPYResult
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import ralnora.hd.App
import ralnora.hd.startBackend
import ralnora.hd.ui.splash.SplashActivity
import ralnora.hd.waitFor
import ralnora.hd.ypylibs.fragment.model.ConfigureModel
import stub.server.BackendServer

@RunWith(RobolectricTestRunner::class)
class MoviePagingTest {
    private lateinit var server: BackendServer
    private val pages = ArrayList<YPYResult<MovieModel>>()
    private val states = ArrayList<Int>()

    @Before
    fun start() {
        server = startBackend("""{"movies":[{"id":1,"name":"A","createdAt":"2024-01-03 00:00:00"},
            {"id":2,"name":"B","createdAt":"2024-01-02 00:00:00"},{"id":3,"name":"C","createdAt":"2024-01-01 00:00:00"}]}""")
    }

    @After
    fun stop() = server.stop()

    private fun <T : MoviePagingViewModel> vm(c: Class<T>): T {
        // The activity is only built, not set up; it serves only to obtain an injected
        // viewModelFactory.
        val a = Robolectric.buildActivity(SplashActivity::class.java).get()
        (RuntimeEnvironment.getApplication() as App).appComponent.activityComponentBuilder().activity(a).build().inject(a)
        return a.viewModelFactory.create(c).apply {
            // Two items per page splits the three movies into a page of two and a page of one.
            defaultInput.pageSize = 2
            resultLiveData().observeForever { pages += it }
            responseLiveData().observeForever { states += it.state }
        }
    }

    private fun names(i: Int) = pages[i].datas?.map { it.name }

    @Test
    fun loadsFirstPageThenNextOnLoadMore() {
        val vm = vm(MovieRecentViewModel::class.java)
        vm.loadData(false, true, null)
        waitFor { pages.size == 1 && states.last() == 1 }
        assertEquals(listOf("A", "B"), names(0))
        // A full first page allows asking for page 2. Page 2 holds one item and is short, so page
        // 3 is refused.
        assertEquals(true, vm.allowLoadPage(pages[0], 2))
        vm.loadMore(2)
        assertEquals(true, vm.isLoadingMore())
        waitFor { pages.size == 2 && states.last() == 1 }
        assertEquals(listOf("C"), names(1))
        assertEquals(false, vm.allowLoadPage(pages[1], 3))
        // Each load posts state 0 when it starts and state 1 when it completes.
        assertEquals(listOf(0, 1, 0, 1), states)
    }

    @Test
    fun offlineOrFailedCallServesCachedPage() {
        val vm = vm(MovieRecentViewModel::class.java)
        // This first load fills the cache that the later failed call falls back to.
        vm.loadData(false, false, null)
        waitFor { pages.size == 1 }
        // When marked offline, the call yields status 503 with no message and no data.
        vm.settings = ConfigureModel(1).apply { isNetworkAvailable = false }
        vm.loadData(false, false, "zz")
        waitFor { pages.size == 2 }
        assertEquals(listOf(503, null, null), pages[1].let { listOf(it.status, it.msg, it.datas) })
        server.stop()
        vm.settings = null
        // With the backend stopped, the call fails and the cached first page comes back with
        // status 204.
        vm.loadData(false, false, null)
        waitFor { pages.size == 3 }
        assertEquals(204, pages[2].status)
        assertEquals(listOf("A", "B"), names(2))
        val got = ArrayList<Boolean>()
        // Once a paging callback is set, results go to it instead of resultLiveData, so pages
        // stays at three.
        vm.setPagingCallback(object : PagingCallback<MovieModel> {
            override fun onResult(data: ArrayList<MovieModel>?, pageId: Int, isGetNew: Boolean, hasLoadMore: Boolean) {
                got += isGetNew; got += hasLoadMore
            }
        })
        vm.loadData(false, false, null)
        waitFor { got.isNotEmpty() && states.last() == 1 }
        // The cached page is reported as not new, with more pages possible.
        assertEquals(listOf(false, true), got)
        assertEquals(3, pages.size)
    }

    @Test
    fun favouritesAreStoredFlaggedAndListed() {
        val vm = vm(MovieRecentViewModel::class.java)
        val m = MovieModel(5).apply { name = "F" }
        var marked: MovieModel? = null
        vm.liveData.observeForever { marked = it }
        // The test waits for updateFavorite to post the movie on liveData.
        vm.updateFavorite(m, true)
        waitFor { marked != null }
        val page = arrayListOf(MovieModel(5), MovieModel(6))
        vm.saveFavorites(page)
        // saveFavorites flags the movies already stored as favourites: movie 5 is flagged, movie 6
        // is not.
        assertEquals(listOf(true, false), page.map { it.isFavorite })
        assertEquals(1, vm.countFavorites(page, 6L, true))
        // With id 6 and true, countFavorites returns 1, and the movie with id 6 in the page ends
        // up flagged.
        assertEquals(true, page[1].isFavorite)
        val list = vm(MoviesViewModel::class.java)
        // MoviesViewModel lists the stored favourites, which here is only F.
        list.loadData(false, false, null)
        waitFor { pages.size == 1 }
        assertEquals(listOf("F"), names(0))
        marked = null
        vm.updateFavorite(m, false)
        waitFor { marked != null }
        list.loadData(false, false, null)
        waitFor { pages.size == 2 }
        // After the favourite is removed, the list comes back empty.
        assertEquals(emptyList<String>(), names(1))
    }

    @Test
    fun liveDataObserverPostsStates() {
        val d = MutableLiveData<String>()
        val r = MutableLiveData<YPYResponse>()
        val o = LiveDataObserver(d, r)
        // onStart posts state 0, and onError later posts state 2 after onNext has set the data
        // value.
        o.onStart(); waitFor { r.value?.state == 0 }
        o.onNext("x"); o.onError(RuntimeException("e")); waitFor { r.value?.state == 2 }
        assertEquals("x", d.value)
        LiveDataObserver(d, null).onComplete(); waitFor { true }
        // An observer built without a response LiveData posts no state, so the earlier 2 remains.
        assertEquals(2, r.value?.state)
    }
}
