/*
 * Builds a new ModelCache for item type T on each get(), asking the CacheManager provider at that
 * moment. create() is generic as well, so the caller fixes T and no instance is kept here.
 */
package app.movie.domain;

import javax.inject.Provider;

import dagger.internal.Factory;
import lib.core.data.cache.CacheManager;

public final class ModelCacheFactory<T> implements Factory<ModelCache<T>> {
    private final Provider<CacheManager> cacheManagerProvider;

    public ModelCacheFactory(Provider<CacheManager> cacheManagerProvider) {
        this.cacheManagerProvider = cacheManagerProvider;
    }

    public static <T> ModelCacheFactory<T> create(Provider<CacheManager> cacheManagerProvider) {
        return new ModelCacheFactory<>(cacheManagerProvider);
    }

    @Override
    public ModelCache<T> get() {
        return new ModelCache<>(cacheManagerProvider.get());
    }
}
