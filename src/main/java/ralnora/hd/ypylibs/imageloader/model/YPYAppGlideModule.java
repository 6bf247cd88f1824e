/*
 * Glide module that sets app-wide default request options to decode images as ARGB_8888 and
 * registers no extra components.
 */
package ralnora.hd.ypylibs.imageloader.model;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.module.AppGlideModule;
import com.bumptech.glide.request.RequestOptions;

public final class YPYAppGlideModule extends AppGlideModule {
    public YPYAppGlideModule() {
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // ARGB_8888 stores four bytes per pixel, against two for RGB_565. Because it is only
        // preferred, Glide may still choose another config.
        builder.setDefaultRequestOptions(new RequestOptions().format(DecodeFormat.PREFER_ARGB_8888));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
    }
}
