// Stand-in for the app's ad helper over the ad networks (not rebuilt here): no ad is shown, the
// ad slot is hidden and every "after the ad" action runs at once.
package ralnora.hd.common.ads

import android.content.Context
import android.view.View
import androidx.annotation.LayoutRes
import androidx.appcompat.widget.AppCompatTextView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdLayout

object AdHelper {
    /** Interstitial: none is shown, [onDone] runs at once. */
    fun showAd(onDone: () -> Unit) {
        onDone()
    }

    /** Native ad: none fills [adLayout], so it and its [title] are hidden. */
    fun loadNativeAd(context: Context, @LayoutRes layoutId: Int, placementId: String, adLayout: NativeAdLayout, title: AppCompatTextView): NativeAd {
        adLayout.visibility = View.GONE
        title.visibility = View.GONE
        return NativeAd(context, placementId)
    }
}
