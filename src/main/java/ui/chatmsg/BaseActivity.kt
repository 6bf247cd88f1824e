/*
 * Adds banner and interstitial ad helpers to the base screen and turns YPYResponse and YPYResult
 * values from view models into a loading dialog, callbacks or a message. onResume runs
 * onResumeSetup and then refreshAfterDelay. Every hook is empty here, so a subclass overrides only
 * the steps it needs.
 */
package ui.chatmsg

import android.os.Bundle
import android.view.MenuItem
import android.widget.RelativeLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import app.core.utils.ads.AdsLoader
import app.di.component.ApplicationComponent
import app.main.base.extension.showMessage
import app.movie.lib.ads.AdsManager
import app.movie.util.dialog.DialogManager
import com.ypylibs.data.model.AppUpdateModel
import com.ypylibs.domain.entity.YPYResponse
import com.ypylibs.domain.entity.YPYResult
import ralnora.hd.App

/**
 * The plain base of every screen: layout, then UI (injection), then view models; resume and back hooks.
 */
open class BaseActivity : AppCompatActivity() {

    /**
     * Casts the application to App, so this works only when App is the running application class.
     */
    val appComponent: ApplicationComponent
        get() = (application as App).appComponent

    var adsManager: AdsManager? = null

    val adsLoader: AdsLoader by lazy { AdsLoader(this) }

    /**
     * A value of 0 means no layout: setContentView is skipped and the subclass provides its own
     * content.
     */
    open val layoutResId: Int
        get() = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (layoutResId != 0) setContentView(layoutResId)
        setUpUI()
        observeViewModel()
        loadBannerAds()
    }

    override fun onResume() {
        super.onResume()
        onResumeSetup()
        refreshAfterDelay()
    }

    open fun setUpUI() {}

    open fun observeViewModel() {}

    open fun onResumeSetup() {}

    open fun refreshAfterDelay() {}

    open fun hideFooter() {}

    open fun showFooter() {}

    /** Returns true when the back press was handled. */
    open fun handleBackPressed(): Boolean = false

    override fun onBackPressed() {
        // The default back behaviour runs only when handleBackPressed did not consume the press.
        if (!handleBackPressed()) super.onBackPressed()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The toolbar's up arrow is routed through onBackPressed, so it also respects
        // handleBackPressed.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    fun setActionBarTitle(@StringRes titleRes: Int) {
        supportActionBar?.setTitle(titleRes)
    }

    open fun getAdViewContainer(): RelativeLayout? = null

    open fun loadBannerAds() {
        // No banner loads unless a subclass returns a container.
        getAdViewContainer()?.let { adsLoader.load(it, true) }
    }

    /** Shows an interstitial on every [every]-th count, then runs [action]. */
    fun showAdByFrequency(count: Int, every: Int, action: () -> Unit) {
        val manager = adsManager
        // The every > 0 check avoids a modulo by zero. Example: with every 3, counts 0, 3 and 6
        // show the interstitial, while counts 1, 2 and 4 run the action directly. Without an
        // adsManager, the action always runs at once.
        if (manager != null && every > 0 && count % every == 0) {
            // action is passed on to showInterstitial instead of being run here.
            manager.showInterstitial(true, action)
        } else {
            action()
        }
    }

    open fun handleResponse(response: YPYResponse, dialogManager: DialogManager) {
        // Only state 0 shows the loading dialog; every other state dismisses it.
        if (response.state == 0) dialogManager.showLoading() else dialogManager.dismiss()
    }

    /** Status 200/204 is a success; any other status is an error with the result's message (else [errorRes]). */
    fun <T> handleResult(
        result: YPYResult<T>?,
        onSuccess: ((T) -> Unit)? = null,
        onMessage: ((String?) -> Unit)? = null,
        onError: ((String?) -> Unit)? = null,
        @StringRes errorRes: Int? = null
    ) {
        if (result == null) return
        // On success, onMessage is called even when there is no first model, while onSuccess is
        // called only when there is one.
        if (result.status == 200 || result.status == 204) {
            val data = result.firstModel()
            if (data != null) onSuccess?.invoke(data)
            onMessage?.invoke(result.msg)
        } else if (onError != null) {
            onError(result.msg)
        } else {
            // Example: status 500 with an empty msg and no onError shows errorRes. When msg is
            // present, errorRes is dropped and msg is shown instead.
            showMessage(if (result.msg.isNullOrEmpty()) errorRes else null, result.msg)
        }
    }

    fun checkAppUpdate(model: AppUpdateModel?, onChecked: (AppUpdateModel) -> Unit) {
        // A null model skips the callback.
        if (model != null) onChecked(model)
    }
}
