/*
 * Builds an InitCacheUseCase around a CacheManager. Every get() returns a new use case and fetches
 * the CacheManager from its provider at that moment, so no instance is kept here. create() only
 * calls the constructor.
 */
package app.movie.domain;

import app.movie.usecase.InitCacheUseCase;
import lib.core.data.cache.CacheManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CacheSettingsUseCaseFactory implements Factory<InitCacheUseCase> {
    private final Provider<CacheManager> cacheManagerProvider;

    public CacheSettingsUseCaseFactory(Provider<CacheManager> cacheManagerProvider) {
        this.cacheManagerProvider = cacheManagerProvider;
    }

    public static CacheSettingsUseCaseFactory create(Provider<CacheManager> cacheManagerProvider) {
        return new CacheSettingsUseCaseFactory(cacheManagerProvider);
    }

    @Override
    public InitCacheUseCase get() {
        return new InitCacheUseCase(cacheManagerProvider.get());
    }
}
