// Stand-in for the ad network's banner loader: no banner is loaded or shown, the callback runs at once.
package app.core.utils.ads

import android.app.Activity
import android.widget.RelativeLayout

class AdsLoader(activity: Activity) {

    /** Leaves [container] empty and hidden; [onLoaded] runs at once. */
    fun load(container: RelativeLayout, isBanner: Boolean, onLoaded: (() -> Unit)? = null) {
        container.removeAllViews()
        container.visibility = android.view.View.GONE
        onLoaded?.invoke()
    }
}
