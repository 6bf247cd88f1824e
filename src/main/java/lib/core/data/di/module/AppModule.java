/*
 * Builds the storage objects, each one feeding the next: the Context gives RootCacheDirectory,
 * which gives FileCache, which gives CacheManager. AppPreferences also takes the Context. Every
 * method creates a new instance per call, so whether an instance is shared depends on how callers
 * hold the results.
 */
package lib.core.data.di.module;

import android.content.Context;

import lib.core.data.cache.CacheManager;
import lib.core.data.cache.FileCache;
import lib.core.data.cache.RootCacheDirectory;
import lib.core.data.prefs.AppPreferences;

/**
 * Builds the app-wide storage: settings and the file cache.
 */
public class AppModule {
    public AppPreferences preferences(Context context) {
        return new AppPreferences(context);
    }

    public RootCacheDirectory rootCacheDirectory(Context context) {
        return new RootCacheDirectory(context);
    }

    public FileCache fileCache(RootCacheDirectory rootCacheDirectory) {
        return new FileCache(rootCacheDirectory);
    }

    public CacheManager cacheManager(FileCache fileCache) {
        return new CacheManager(fileCache);
    }
}
