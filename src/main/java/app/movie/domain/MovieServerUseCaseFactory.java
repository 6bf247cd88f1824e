/*
 * Builds a new MovieServerUseCase on each get(), asking the ApiRepository provider at that moment
 * rather than at construction, so the provider decides any sharing. create() only wraps the
 * constructor.
 */
package app.movie.domain;

import lib.core.data.repository.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MovieServerUseCaseFactory implements Factory<MovieServerUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;

    public MovieServerUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
    }

    public static MovieServerUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider) {
        return new MovieServerUseCaseFactory(apiRepositoryProvider);
    }

    @Override
    public MovieServerUseCase get() {
        return new MovieServerUseCase(apiRepositoryProvider.get());
    }
}
