/*
 * Builds a new ProfileDataUseCase on each get(), fetching the ApiRepository from its provider at
 * that call, so the provider decides whether repositories are shared. create() only wraps the
 * constructor.
 */
package app.movie.domain;

import lib.core.data.repository.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileDataUseCaseFactory implements Factory<ProfileDataUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;

    public ProfileDataUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
    }

    public static ProfileDataUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider) {
        return new ProfileDataUseCaseFactory(apiRepositoryProvider);
    }

    @Override
    public ProfileDataUseCase get() {
        return new ProfileDataUseCase(apiRepositoryProvider.get());
    }
}
