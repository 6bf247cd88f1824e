/*
 * Builds a new MovieLinkUseCase on each get(), fetching the ApiRepository from its provider at
 * that call, so sharing is decided by the provider. create() only wraps the constructor.
 */
package app.movie.domain;

import lib.core.data.repository.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MovieLinkUseCaseFactory implements Factory<MovieLinkUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;

    public MovieLinkUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
    }

    public static MovieLinkUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider) {
        return new MovieLinkUseCaseFactory(apiRepositoryProvider);
    }

    @Override
    public MovieLinkUseCase get() {
        return new MovieLinkUseCase(apiRepositoryProvider.get());
    }
}
