/*
 * Builds a FavoriteUseCase from a CacheManager alone, with no API repository involved. Each get()
 * makes a new use case and asks the provider at that moment. create() only wraps the constructor.
 */
package app.movie.domain;

import app.movie.usecase.FavoriteUseCase;
import lib.core.data.cache.CacheManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MovieStoreFactory implements Factory<FavoriteUseCase> {
    private final Provider<CacheManager> cacheManagerProvider;

    public MovieStoreFactory(Provider<CacheManager> cacheManagerProvider) {
        this.cacheManagerProvider = cacheManagerProvider;
    }

    public static MovieStoreFactory create(Provider<CacheManager> cacheManagerProvider) {
        return new MovieStoreFactory(cacheManagerProvider);
    }

    @Override
    public FavoriteUseCase get() {
        return new FavoriteUseCase(cacheManagerProvider.get());
    }
}
