// Stand-in for Facebook Audience Network's NativeAd (an ad network, not rebuilt): an ad that is
// never loaded or shown.
package com.facebook.ads;

import android.content.Context;

public class NativeAd {
    public NativeAd(Context context, String placementId) {
    }

    public void unregisterView() {
    }

    public void destroy() {
    }
}
