/*
 * Supplies a CacheManager on demand by asking the FileCache provider for its value and passing it
 * to AppModule.
 */
package lib.core.data.di.module;

import lib.core.data.cache.CacheManager;
import lib.core.data.cache.FileCache;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppModuleCacheManagerFactory implements Factory<CacheManager> {
    private final AppModule module;
    private final Provider<FileCache> fileCacheProvider;

    public AppModuleCacheManagerFactory(AppModule module, Provider<FileCache> fileCacheProvider) {
        this.module = module;
        this.fileCacheProvider = fileCacheProvider;
    }

    public static AppModuleCacheManagerFactory create(AppModule module, Provider<FileCache> fileCacheProvider) {
        return new AppModuleCacheManagerFactory(module, fileCacheProvider);
    }

    @Override
    public CacheManager get() {
        // Asks the provider at every call, so each call returns a new CacheManager with its own
        // empty memory map.
        return module.cacheManager(fileCacheProvider.get());
    }
}
