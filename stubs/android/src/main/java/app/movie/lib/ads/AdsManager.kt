// Stand-in for the ad network's interstitial manager: no ad is loaded or shown, callbacks run at once.
package app.movie.lib.ads

import android.app.Activity

class AdsManager private constructor() {

    /** No interstitial is shown; [onDone] runs at once. */
    fun showInterstitial(isShowLoading: Boolean, onDone: () -> Unit) {
        onDone()
    }

    companion object {
        fun create(
            activity: Activity,
            adType: String,
            bannerId: String,
            interstitialId: String,
            appId: String?,
            testDevice: String
        ): AdsManager = AdsManager()
    }
}
