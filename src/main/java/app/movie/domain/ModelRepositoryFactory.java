/*
 * Builds a PageModelUseCase for item type T from an ApiRepository and a ModelCache of the same T,
 * so fetched pages and cached pages share one item type. Each get() makes a new use case and asks
 * both providers at that moment. create() only wraps the constructor.
 */
package app.movie.domain;

import javax.inject.Provider;

import app.movie.usecase.PageModelUseCase;
import dagger.internal.Factory;
import lib.core.data.repository.ApiRepository;

public final class ModelRepositoryFactory<T> implements Factory<PageModelUseCase<T>> {
    private final Provider<ApiRepository> apiRepositoryProvider;
    private final Provider<ModelCache<T>> modelCacheProvider;

    public ModelRepositoryFactory(Provider<ApiRepository> apiRepositoryProvider, Provider<ModelCache<T>> modelCacheProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.modelCacheProvider = modelCacheProvider;
    }

    public static <T> ModelRepositoryFactory<T> create(Provider<ApiRepository> apiRepositoryProvider, Provider<ModelCache<T>> modelCacheProvider) {
        return new ModelRepositoryFactory<>(apiRepositoryProvider, modelCacheProvider);
    }

    @Override
    public PageModelUseCase<T> get() {
        return new PageModelUseCase<>(apiRepositoryProvider.get(), modelCacheProvider.get());
    }
}
