/*
 * Supplies a FileCache on demand from the RootCacheDirectory provider through AppModule, keeping
 * the module and the provider given at creation.
 */
package lib.core.data.di.module;

import lib.core.data.cache.FileCache;
import lib.core.data.cache.RootCacheDirectory;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppModuleFileCacheFactory implements Factory<FileCache> {
    private final AppModule module;
    private final Provider<RootCacheDirectory> rootCacheDirectoryProvider;

    public AppModuleFileCacheFactory(AppModule module, Provider<RootCacheDirectory> rootCacheDirectoryProvider) {
        this.module = module;
        this.rootCacheDirectoryProvider = rootCacheDirectoryProvider;
    }

    /**
     * Equivalent to calling the constructor.
     */
    public static AppModuleFileCacheFactory create(AppModule module, Provider<RootCacheDirectory> rootCacheDirectoryProvider) {
        return new AppModuleFileCacheFactory(module, rootCacheDirectoryProvider);
    }

    @Override
    public FileCache get() {
        // Each call builds a new FileCache around whatever directory the provider returns at that
        // moment.
        return module.fileCache(rootCacheDirectoryProvider.get());
    }
}
