/*
 * Main screen that hosts a bottom-navigated pager of five list tabs and, over it, a stack of
 * detail fragments shown in a separate container. Bottom navigation items map to pager positions
 * through listFragments.indexOf, while the goTo* methods and showFavorites push fragments through
 * fragmentNavigator and switch the layout with showDetailLayout; back presses pop that stack and
 * restore the home layout once it is empty. Playback runs from showDialogSelectLanguage to
 * showDialogSelectPlayer to playMovie, which either opens the player directly or first resolves
 * the link through openMovieViewModel, whose linkResult observer then opens it. The menu,
 * movieLink, movieId and title are shared state read by these paths after they are set. setUpUI
 * must inject the component before anything reads an @Inject field.
 */
package ralnora.hd.ui.main

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.RelativeLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.afollestad.materialdialogs.list.listItems
import com.google.android.material.bottomnavigation.BottomNavigationView
import lib.core.data.cache.CacheManager
import common.library.utils.log.Logger
import lib.core.data.prefs.SharedPrefStorage
import com.ypylibs.data.model.GenreModel
import com.ypylibs.data.model.MovieLinkModel
import com.ypylibs.data.model.MovieModel
import com.ypylibs.data.model.SeasonModel
import com.ypylibs.data.model.SeriesModel
import com.ypylibs.domain.entity.BaseEntity
import f.e.a.g_2
import com.google.android.material.appbar.AppBarLayout
import ralnora.hd.R
import app.di.component.ActivityComponent
import ui.chatmsg.BaseActivity2
import ralnora.hd.ypylibs.view.YPYViewPager
import ralnora.hd.ui.chathome.ChatHomeActivity
import app.detail.DetailMovieFragment as FragmentDetailMovie
import app.detail.DetailSeasonFragment as FragmentListEpisodes
import app.detail.MovieListFragment as FragmentListMovies
import app.detail.SeasonListFragment as FragmentListSeasons
import app.detail.GenreListFragment as FragmentTabCategories
import app.detail.SeriesListFragment as FragmentTabSeries
import ralnora.hd.ui.setting.SettingActivity
import ralnora.hd.ui.signin.SignInActivity
import app.movie.vm.MovieLinkViewModel as OpenMovieViewModel
import app.movie.util.dialog.DialogManager
import ralnora.hd.ypylibs.extension.setStatusBarColor
import app.main.base.extension.showMessage as showToast
import app.movie.util.viewmodel.ViewModelFactory
import ralnora.hd.ypylibs.fragment.BaseFragment
import ralnora.hd.ypylibs.fragment.FragmentNavigator
import ralnora.hd.ypylibs.fragment.MainPagerAdapter
import ralnora.hd.ypylibs.fragment.model.ConfigureModelBuilder
import ralnora.hd.ypylibs.search.SearchListener
import ralnora.hd.ypylibs.search.ToolbarController
import app.core.utils.CacheUtils
import app.main.base.network.NetworkUtils
import ralnora.hd.ypylibs.utils.ShareHelper
import java.util.ArrayList
import javax.inject.Inject

/**
 * The activity is its own bottom navigation and click listener; setUpUI registers both with this,
 * so onNavigationItemSelected and onClick receive every event.
 */
class MainActivity : BaseActivity2(), BottomNavigationView.OnNavigationItemSelectedListener, View.OnClickListener {
    @Inject
    lateinit var viewModelFactory: ViewModelFactory
    @Inject
    lateinit var cacheManager: CacheManager
    @Inject
    lateinit var dialogManager: DialogManager
    @Inject
    lateinit var sharePrefStorage : SharedPrefStorage

    /**
     * These tab fields are assigned only in createPagerAdapter, so any method that reads them
     * before the adapter is built throws UninitializedPropertyAccessException.
     */
    private lateinit var mFragmentTabCategories : FragmentTabCategories
    private lateinit var mFragmentTabPremieres : FragmentListMovies
    private lateinit var mFragmentTabForYou : FragmentListMovies
    private lateinit var mFragmentTabFeatured : FragmentListMovies
    private lateinit var mFragmentTabSeries : FragmentTabSeries

    /**
     * One counter per detail kind; each goTo* method pre-increments its own counter and passes it
     * with 3 to showAdByFrequency, and no code resets them.
     */
    private var countMovie = 0
    private var countSeason = 0
    private var countSeries = 0
    private var countGenre = 0
    /**
     * movieLink, movieId and title hold the playback in progress: playMovie writes them, and the
     * linkResult observer and openPlayer read them later, so a second playMovie before the result
     * arrives overwrites the first.
     */
    private var movieLink : MovieLinkModel? = null
    private var movieId : Long = 0
    @Inject
    lateinit var openMovieViewModel: OpenMovieViewModel
    /**
     * Stays null until onCreateOptionsMenu runs, so every menu toggle below uses a safe call and
     * does nothing before then.
     */
    private var menu : Menu? = null
    private var title = ""
    @Inject
    lateinit var mainComponent : ActivityComponent
    /**
     * Each getter calls findViewById on every access and caches nothing, so these views are only
     * usable after the layout is set.
     */
    private val mViewPager: YPYViewPager get() = findViewById(R.id.mViewPager)
    private val mBottomNavMenu: BottomNavigationView get() = findViewById(R.id.mBottomNavMenu)
    private val mBtnChat: View get() = findViewById(R.id.mBtnChat)
    private val mAppBar: AppBarLayout get() = findViewById(R.id.mAppBar)
    private val mLayoutContainer: View get() = findViewById(R.id.mLayoutContainer)
    private val mLayoutAds: RelativeLayout get() = findViewById(R.id.mLayoutAds)

    /**
     * Tabs are appended to listFragments in this order: premieres, categories, for you, featured,
     * series. Pager positions and the indexOf lookups in onNavigationItemSelected and backToHome
     * depend on that order.
     */
    override fun createPagerAdapter(): MainPagerAdapter {
        val bundle = Bundle()
        // Each tab gets its own Bundle carrying a built configure model under "configure_model";
        // the categories tab is the only one that sets no view type.
        bundle.putParcelable("configure_model", ConfigureModelBuilder.newTabBuilder(1).apply {
            setAllowRefresh(true)
            setAllowLoadMore(true)
            setViewType(0)
        }.build())
        // Fragments are created through the fragment factory and given arguments before being
        // added, so they can be recreated from those arguments.
        mFragmentTabPremieres = supportFragmentManager.fragmentFactory
            .instantiate(classLoader, FragmentListMovies::class.java.name) as FragmentListMovies
        mFragmentTabPremieres.arguments = bundle
        listFragments.add(mFragmentTabPremieres)

        val bundleCategories = Bundle()
        bundleCategories.putParcelable("configure_model", ConfigureModelBuilder.newTabBuilder(3).apply {
            setAllowRefresh(true)
            setAllowLoadMore(true)
        }.build())
        mFragmentTabCategories = supportFragmentManager.fragmentFactory
            .instantiate(classLoader, FragmentTabCategories::class.java.name) as FragmentTabCategories
        mFragmentTabCategories.arguments = bundleCategories
        listFragments.add(mFragmentTabCategories)

        val bundleForYou = Bundle()
        bundleForYou.putParcelable("configure_model", ConfigureModelBuilder.newTabBuilder(4).apply {
            setAllowRefresh(true)
            setViewType(0)
            setAllowLoadMore(true)
        }.build())
        mFragmentTabForYou = supportFragmentManager.fragmentFactory
            .instantiate(classLoader, FragmentListMovies::class.java.name) as FragmentListMovies
        mFragmentTabForYou.arguments = bundleForYou
        listFragments.add(mFragmentTabForYou)

        val bundleFeatured = Bundle()
        bundleFeatured.putParcelable("configure_model", ConfigureModelBuilder.newTabBuilder(5).apply {
            setAllowRefresh(true)
            setViewType(0)
            setAllowLoadMore(true)
        }.build())
        mFragmentTabFeatured = supportFragmentManager.fragmentFactory
            .instantiate(classLoader, FragmentListMovies::class.java.name) as FragmentListMovies
        mFragmentTabFeatured.arguments = bundleFeatured
        listFragments.add(mFragmentTabFeatured)

        val bundleSeries = Bundle()
        bundleSeries.putParcelable("configure_model", ConfigureModelBuilder.newTabBuilder(9).apply {
            setAllowRefresh(true)
            setViewType(0)
            setAllowLoadMore(true)
        }.build())
        mFragmentTabSeries = supportFragmentManager.fragmentFactory
            .instantiate(classLoader, FragmentTabSeries::class.java.name) as FragmentTabSeries
        mFragmentTabSeries.arguments = bundleSeries
        listFragments.add(mFragmentTabSeries)

        // The adapter receives the same list object, so the tab order above is the order the pager
        // shows.
        return MainPagerAdapter(supportFragmentManager, listFragments, mViewPager)
    }

    override fun observeViewModel() {
        super.observeViewModel()

        // This replaces the injected instance with the one from ViewModelProvider. The observers
        // below and later resolveLink calls all use this activity-scoped instance.
        openMovieViewModel = ViewModelProvider(this, viewModelFactory).get(OpenMovieViewModel::class.java)

        openMovieViewModel.updateResult.observe(this, Observer {
            Logger.debug("DCM", "=======>updateViewCount={$movieId}==>result msg=${it?.msg}")
        })

        // On success the model's links are copied into the pending movieLink before
        // openPlayerWithAd reads it. If movieLink is null, the copies are skipped and openPlayer
        // shows the link error toast.
        openMovieViewModel.linkResult.observe(this, Observer {
            handleResult(it, onSuccess = { model ->
                if (movieId > 0) {
                    openMovieViewModel.updateMovie(movieId)
                }
                movieLink?.linkDownload=model.linkDownload
                movieLink?.linkPlay=model.linkPlay
                openPlayerWithAd()
            }, onError = { msg ->
                showToast(msg = msg ?: getString(R.string.info_server_error))
            })
        })

        openMovieViewModel.linkResponse.observe(this, Observer {
            // State 0 shows the loading dialog and states 1 and 2 dismiss it; any other state
            // leaves the dialog as it is.
            when (it.state) {
                0 -> {
                    dialogManager.showLoading(R.string.info_process_loading)
                }
                1, 2 -> {
                    dialogManager.dismiss()
                }
                else -> Unit
            }

        })
    }

    override fun setUpUI() {
        // Every @Inject lateinit field is assigned only by inject(this), so the component must be
        // built and injected before super.setUpUI() and before the setup calls below.
        // Reading any of those fields earlier throws UninitializedPropertyAccessException.
        mainComponent = appComponent.activityComponentBuilder().activity(this).build()
        mainComponent.inject(this)

        super.setUpUI()
        setUpActionBar()
        setEnableFragmentStack(true)
        // The navigator is created and restored from savedState before the listeners and search
        // are set up, so back and search presses can reach restored fragments.
        fragmentNavigator = FragmentNavigator(this)
        fragmentNavigator!!.restoreState(savedState)

        mBottomNavMenu.setOnNavigationItemSelectedListener(this)
        mBtnChat.setOnClickListener(this)
        setUpSearch()
        showRatingDialog()
    }

    fun setUpActionBar(){
        setUpToolbar()
        setStatusBarColor(ContextCompat.getColor(this, R.color.tab_background_color))
        setActionBarTitle(R.string.app_name)
        supportActionBar?.setDisplayUseLogoEnabled(true)
        supportActionBar?.setIcon(R.drawable.ic_logo_24dp)
    }

    fun setUpSearch(){
        toolbarController = ToolbarController(this)
        toolbarController?.setIconColor(ContextCompat.getColor(this, R.color.icon_action_bar_color))
        toolbarController?.setHint(getString(R.string.title_search))
        // Closing search sends an empty keyword with clearText true. Text changes skip empty
        // keywords, so deleting the text does not search, but submit forwards any keyword, empty
        // ones included.
        toolbarController?.setSearchListener(object: SearchListener {
            override fun onCloseSearch() {
                searchKeyword("", true)
            }

            override fun onTextChanged(keyword: String) {
                if(keyword.isNotEmpty()) {
                    searchKeyword(keyword, false)
                }
            }

            override fun onSubmit(keyword: String) {
                searchKeyword(keyword, false)
            }

        })
    }

    fun showRatingDialog(){
        // The store page URL is built from this app's package name and passed to the builder
        // below.
        val web = String.format("https://play.google.com/store/apps/details?id=%s", packageName)
        g_2.c(this).apply {
            a(5f)
            f(3)
            h(getString(R.string.rating_dialog_experience))
            g(R.color.dialog_color_text)
            g(getString(R.string.rating_dialog_maybe_later))
            e(getString(R.string.rating_dialog_never))
            a(R.color.dialog_bg_color)
            a(ContextCompat.getDrawable(this@MainActivity, R.drawable.ic_review))
            d(R.color.dialog_color_accent)
            c(R.color.dialog_color_secondary_text)
            d(getString(R.string.rating_dialog_feedback_title))
            b(getString(R.string.rating_dialog_suggestions))
            c(getString(R.string.rating_dialog_submit))
            a(getString(R.string.rating_dialog_cancel))
            b(R.color.dialog_color_text)
            e(R.color.dialog_rating_color)
            f(web)
            // The callback receives the feedback text and sends it by email, with a subject made
            // from the contact-us title, " - " and the app name.
            a(object : g_2.c.a {
                override fun a(txtMsg: String) {
                    val subject = "${getString(R.string.title_contact_us)} - ${getString(R.string.app_name)}"
                    ShareHelper.sendEmail(this@MainActivity, "feedback@mail.example", subject, txtMsg )
                }
            })
        }.a().apply { show() }
    }

    /**
     * Collapsing search and expanding the app bar come before notifying the tab, so the newly
     * shown tab starts with an open toolbar and no search.
     */
    override fun onPageSelected(position : Int){
        toolbarController?.collapse()
        mAppBar.setExpanded(true)
        // A negative position means no tab is selected and nothing is notified.
        if(position >= 0){
            listFragments[position].onTabShown()
        }
    }

    override fun onDestroyData() {
        super.onDestroyData()
        // The cache is cleared after the base class has run its own teardown.
        cacheManager.clearCache()
    }


    override val layoutResId: Int get() = R.layout.activity_main

    override fun onClick(v: View?) {
        when(v?.id){
            // Signed-in users go to chat home and others to sign-in. finish() then removes this
            // activity, so returning to the main screen needs a fresh launch.
            R.id.mBtnChat -> {
                val intent =
                    if(sharePrefStorage.isSignedIn()){
                        Intent(this, ChatHomeActivity::class.java)
                    } else {
                        Intent(this, SignInActivity::class.java)
                    }
                startActivity(intent)
                finish()
            }
            else -> Unit
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        // Search is hidden only while the categories item is selected.
        menu?.findItem(R.id.action_search)?.isVisible = item.itemId != R.id.action_categories
        when (item.itemId) {
            R.id.action_home -> {
                mViewPager.currentItem = listFragments.indexOf(mFragmentTabPremieres)
                return true
            }
            R.id.action_series -> {
                mViewPager.currentItem = listFragments.indexOf(mFragmentTabSeries)
                return true
            }
            R.id.action_categories -> {
                mViewPager.currentItem = listFragments.indexOf(mFragmentTabCategories)

                return true
            }
            R.id.action_for_you -> {
                mViewPager.currentItem = listFragments.indexOf(mFragmentTabForYou)

                return true
            }
            R.id.action_featured -> {
                mViewPager.currentItem = listFragments.indexOf(mFragmentTabFeatured)

                return true
            }
        }
        // Returns true for every item, matched or not.
        return true
    }

    override fun getAdViewContainer(): RelativeLayout? {
        return mLayoutAds
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Share acts only when the current stacked fragment is the movie detail. This branch
            // has no return, so it also reaches super.onOptionsItemSelected.
            R.id.action_share -> {
                if(fragmentNavigator?.getCurrentFragment() is FragmentDetailMovie)
                (fragmentNavigator?.getCurrentFragment() as FragmentDetailMovie).onShareMovie()
            }
            R.id.action_favorite -> {
                showFavorites()
                return true
            }
            R.id.action_setting -> {
                val intent = Intent(this, SettingActivity::class.java)
                startActivity(intent)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun shareMovie(model : MovieModel) {
        // A null share string becomes empty, and nothing is shared.
        val shareText = model.shareStr ?: ""
        if (!TextUtils.isEmpty(shareText)) {
            shareContent(shareText)
        }
    }

    fun shareContent(shareText : String){
        if (!TextUtils.isEmpty(shareText)) {
            // The store link and the app name are formatted into the share template. The result
            // goes on a new line after the caller's text, so "X" becomes "X\n" followed by the
            // filled template.
            val str = String.format(getString(R.string.info_content_share), getString(R.string.app_name), String.format("https://play.google.com/store/apps/details?id=%s", packageName))
            ShareHelper.shareText(this, "$shareText\n$str")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        try {
            menuInflater.inflate(R.menu.main_menu, menu)
            // The menu is kept so that later navigation can toggle its items; the search item is
            // then handed to the toolbar controller.
            this.menu = menu
            toolbarController?.setUpMenu(menu!!, R.id.action_search)
        } catch (e: Exception) {
            e.printStackTrace()
            // If inflating or setting up the menu throws, the decision is left to the base class.
            return super.onCreateOptionsMenu(menu)
        }

        return true
    }

    // Shows an ad first when online, then opens the player
    private fun openPlayerWithAd(){
        if(NetworkUtils.isNetworkAvailable(this)){
            // When adController is null, the safe call skips showAd, so here the player opens only
            // through the ad callback.
            adController?.showAd { openPlayer(movieLink) }
        } else {
            openPlayer(movieLink)
        }
    }

    override fun handleBackPressed(): Boolean {
        // The current fragment gets the first chance to consume back; only if it declines does
        // backToHome pop the detail stack.
        return if(fragmentNavigator?.backCurrentFragment() == true){
            true
        } else {
            backToHome()
        }
    }

    private fun openPlayer(movieLinkModel: MovieLinkModel?){
        // A missing play link falls back to the download link. For example, play "" and download
        // "d" plays "d" and also passes "d" as link_download.
        var finalLinkPlay : String = movieLinkModel?.linkPlay ?: ""
        val finalLinkDownload:String = movieLinkModel?.linkDownload ?: ""

        if (finalLinkPlay.isEmpty() && finalLinkDownload.isEmpty()) {
            showToast(R.string.info_link_error)
        } else {
            if (finalLinkPlay.isEmpty()) finalLinkPlay = finalLinkDownload
            Logger.debug("DCM", "============>finalLinkPlay=$finalLinkPlay")
            val intent = Intent(Intent.ACTION_VIEW)
            // The intent targets one fixed player package. Its install check is done in
            // showDialogSelectPlayer before any path reaches here.
            intent.setPackage("com.flix.mediaplayer")
            // title is the movie name stored by the last playMovie call.
            intent.putExtra("title", title)
            intent.setDataAndType(Uri.parse(finalLinkPlay), "video/*")
            if (finalLinkDownload.isNotEmpty())
                intent.putExtra("link_download", finalLinkDownload)
            startActivity(intent)
        }
    }

    private fun playMovie(movie : MovieModel, movieLanRow : String) {
        movieLink = movie.getLinkModel(movieLanRow)
        title = movie.name ?: ""
        val mLinkModel : MovieLinkModel? = movieLink
        if(mLinkModel != null) {
            // Encrypted links reach the player only through the linkResult observer in
            // observeViewModel. Unencrypted links go straight to the ad and then the player.
            if (mLinkModel.isNeedDecrypt) {
                // Episodes store 0 so that the linkResult observer skips updateMovie for them.
                movieId = if(movie.isEpisode){
                    0
                } else movie.id
                openMovieViewModel.resolveLink(mLinkModel)
            } else {
                openPlayerWithAd()
            }
        } else {
            showToast(R.string.info_link_error)
        }
    }

    fun showDialogSelectLanguage(model : MovieModel){
        // Episodes skip the language choice and go straight to the player dialog with a fixed
        // code.
        if (model.isEpisode) {
            showDialogSelectPlayer(model, "la")
            return
        }

        // lans and lansCode are filled in step, so a dialog index picks the matching code from
        // lansCode.
        val lans = ArrayList<String>()
        val lansCode = ArrayList<String>()
        val lansArray = resources.getStringArray(R.array.arrays_lans)
        val lanCodesArray = resources.getStringArray(R.array.arrays_lan_code)

        // The link count, capped at the number of language names, only decides whether a dialog
        // appears. With null or empty links nothing is shown.
        var movieLanSize = model.movieLinks?.size ?: 0
        movieLanSize = if (movieLanSize > lansArray.size) lansArray.size else movieLanSize

        if (movieLanSize > 0) {
            val lanCodeSize = lanCodesArray.size

            for (mLink in model.movieLinks!!) {
                // Only links with a usable play or download link count. Each link's language is
                // matched against the code array, and a code already added is skipped, so two
                // links in one language produce one entry.
                if (mLink.isLinkPlayOk || mLink.isLinkDownloadOk) {
                    for (i in 0 until lanCodeSize) {
                        if (mLink.lan == lanCodesArray[i] && !lansCode.contains(lanCodesArray[i])) {
                            lans.add(lansArray[i])
                            lansCode.add(lanCodesArray[i])
                            break
                        }
                    }
                }
            }
            // The list fires on tap without waiting for a positive button, and the tapped index
            // selects the language code.
            dialogManager.createListDialog(R.string.title_select_language, R.string.title_cancel).apply {
                listItems(items = lans, waitForPositiveButton = false) { dialog, itemId, _ ->
                    dialog.dismiss()
                    val languageCode = lansCode[itemId]
                    showDialogSelectPlayer(model, languageCode)
                }
            }.show()
        }
    }

    private fun showDialogSelectPlayer(model : MovieModel, lan : String){
        dialogManager.showConfirmDialog(
            title = R.string.title_select_player,
            confirmText = R.string.title_play,
            cancelText = R.string.title_back,
            message = getString(R.string.info_intro_player),
            onConfirm = {
                if(CacheUtils.isAppInstalled(this, "com.flix.mediaplayer")){
                    playMovie(model, lan)
                } else {
                    showToast(R.string.info_install_app_player)
                    val url = String.format("https://play.google.com/store/apps/details?id=%s", "com.flix.mediaplayer")
                    ShareHelper.openUrl(this, url)
                }
            })
    }

    /*LAYOUT*/
    fun showDetailLayout(value : Boolean){
        // true shows the detail container with an up arrow and hides the pager, bottom
        // navigation and chat button, while false reverses this.
        mLayoutContainer.visibility = if(value) View.VISIBLE else View.GONE
        mBottomNavMenu.visibility = if(value) View.GONE else View.VISIBLE
        mBtnChat.visibility = if(value) View.GONE else View.VISIBLE
        mViewPager.visibility = if(value) View.GONE else View.VISIBLE
        supportActionBar?.setDisplayHomeAsUpEnabled(value)
        supportActionBar?.setHomeButtonEnabled(value)
        supportActionBar?.setDisplayUseLogoEnabled(!value)
        mAppBar.setExpanded(true)
        // Leaving detail sets the title to the home-screen string, not the app name used by
        // setUpActionBar.
        if (value) {
            supportActionBar?.setHomeAsUpIndicator(homeAsUpIcon)
            supportActionBar?.setIcon(null)
        } else {
            supportActionBar?.setIcon(R.drawable.ic_logo_24dp)
            setActionBarTitle(R.string.title_home_screen)
        }
    }

    /**
     * The counter rises on every call, but the menu changes and navigation run only inside the
     * lambda handed to showAdByFrequency. Movie detail shows share and hides search and favorite.
     */
    fun goToMovieDetail(model : MovieModel) = showAdByFrequency(++countMovie,3){
        this.menu?.findItem(R.id.action_share)?.isVisible = true
        this.menu?.findItem(R.id.action_search)?.isVisible = false
        this.menu?.findItem(R.id.action_favorite)?.isVisible = false
        goToDetail(model, 8, "TAG_FRAGMENT_DETAIL_MOVIE", FragmentDetailMovie::class.java.name)
    }

    /**
     * Genre, series and season details all make favorite and search visible before pushing their
     * fragment.
     */
    fun goToGenreDetail(model: GenreModel) = showAdByFrequency(++countGenre,3) {
        this.menu?.findItem(R.id.action_favorite)?.isVisible = true
        this.menu?.findItem(R.id.action_search)?.isVisible = true
        goToDetail(model, 6, "TAG_FRAGMENT_DETAIL_CATEGORY",
            FragmentListMovies::class.java.name)
    }

    fun goToSeriesDetail(model: SeriesModel) = showAdByFrequency(++countSeries,3) {
        this.menu?.findItem(R.id.action_favorite)?.isVisible = true
        this.menu?.findItem(R.id.action_search)?.isVisible = true
        goToDetail(model, 10, "TAG_FRAGMENT_LIST_SEASONS",
            FragmentListSeasons::class.java.name)
    }

    fun goToSeasonDetail(model: SeasonModel) = showAdByFrequency(++countSeason,3) {
        this.menu?.findItem(R.id.action_favorite)?.isVisible = true
        this.menu?.findItem(R.id.action_search)?.isVisible = true
        goToDetail(model, 11, "TAG_FRAGMENT_LIST_EPISODES",
            FragmentListEpisodes::class.java.name)
    }

    /**
     * The current tag is read before the push and stored as the old tag in both the configure
     * model and addFragment. The entity must be Parcelable, or the cast throws ClassCastException.
     * A null name falls back to the app name for the title and to "" for the screen title.
     */
    private fun goToDetail(entity : BaseEntity, type : Int, tag : String, className : String){
        setTitleText(entity.name ?: getString(R.string.app_name))
        showDetailLayout(true)
        val bundle = Bundle()
        val tagFragment = fragmentNavigator?.getCurrentTag()
        bundle.putParcelable("model", entity as Parcelable)
        bundle.putParcelable("configure_model", ConfigureModelBuilder.newDetailBuilder(type).apply {
            setScreenTitle(entity.name ?: "")
            setViewType(0)
            setOldFragmentTag(tagFragment)
        }.build())
        fragmentNavigator?.addFragment(tag, R.id.mLayoutContainer, className, oldTag = tagFragment, bundle = bundle)
    }

    fun searchKeyword(keyword : String, clearText : Boolean){
        // A BaseFragment on the navigator stack takes the search. Otherwise it goes to the pager's
        // current tab, and a negative position is ignored.
        val fragment = fragmentNavigator?.getCurrentFragment()
        if(fragment != null && fragment is BaseFragment){
            fragment.onSearch(keyword, clearText)
        } else {
            val position = mViewPager.currentItem
            if(position >= 0) {
                listFragments[position].onSearch(keyword, clearText)
            }
        }
    }

    /**
     * Works like goToDetail but without a model. Favorite and search are hidden, so the favorites
     * screen cannot be reopened or searched from the menu.
     */
    fun showFavorites(){
        setActionBarTitle(R.string.title_favorite)
        showDetailLayout(true)
        val tagFragment = fragmentNavigator?.getCurrentTag()
        val bundle = Bundle()
        bundle.putParcelable("configure_model", ConfigureModelBuilder.newListBuilder(7).apply {
            setScreenTitle(getString(R.string.title_favorite))
            setOldFragmentTag(tagFragment)
        }.build())
        this.menu?.findItem(R.id.action_favorite)?.isVisible = false
        this.menu?.findItem(R.id.action_search)?.isVisible = false
        fragmentNavigator?.addFragment(
            "TAG_FRAGMENT_FAVORITE",
            R.id.mLayoutContainer, FragmentListMovies::class.java.name, oldTag = tagFragment, bundle = bundle)
    }

    fun backToHome(): Boolean {
        // Returns false when nothing was popped, which leaves the back press to the caller.
        if (fragmentNavigator?.popFragment() == true) {
            // If fragments remain, favorite is shown unless the new top is the favorites screen.
            // For example, popping favorites off a movie detail leaves the detail on top with
            // favorite visible.
            if (fragmentNavigator!!.getStackSize() > 0) {
                val tag = fragmentNavigator?.getCurrentTag()
                this.menu?.findItem(R.id.action_favorite)?.isVisible = tag != null && tag != "TAG_FRAGMENT_FAVORITE"
                return true
            }
            // With the stack empty, the home menu is restored: favorite on, share off, and search
            // on unless the categories tab is current. The pager layout then returns.
            this.menu?.findItem(R.id.action_favorite)?.isVisible = true
            this.menu?.findItem(R.id.action_share)?.isVisible = false
            this.menu?.findItem(R.id.action_search)?.isVisible =
                mViewPager.currentItem != listFragments.indexOf(mFragmentTabCategories)
            showDetailLayout(false)
            return true
        }
        return false
    }

    /**
     * The updated movie is pushed into the three movie tabs and every movie list on the navigator
     * stack. Any exception, including an uninitialized tab field, is caught and printed, so a
     * failing list does not stop the caller.
     */
    fun updateMovieInLists(model : MovieModel){
        try {
            mFragmentTabPremieres.updateMovie(model)
            mFragmentTabForYou.updateMovie(model)
            mFragmentTabFeatured.updateMovie(model)
            val fragments = fragmentNavigator?.getFragments()
            if (fragments != null && fragments.size > 0) {
                for (fragment in fragments) {
                    if(fragment is FragmentListMovies) {
                        fragment.updateMovie(model)
                    }
                }
            }
        } catch (e : Exception){
            e.printStackTrace()
        }
    }
}
