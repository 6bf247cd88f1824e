/*
 * Supplies the RootCacheDirectory on demand, built by AppModule from a Context drawn from the
 * provider.
 */
package lib.core.data.di.module;

import android.content.Context;
import lib.core.data.cache.RootCacheDirectory;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppModuleRootCacheDirectoryFactory implements Factory<RootCacheDirectory> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModuleRootCacheDirectoryFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AppModuleRootCacheDirectoryFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModuleRootCacheDirectoryFactory(module, contextProvider);
    }

    @Override
    public RootCacheDirectory get() {
        // Returns a new instance per call, yet every one points at the same app_cache folder,
        // since the path depends only on the context's cache dir.
        return module.rootCacheDirectory(contextProvider.get());
    }
}
