/*
 * Builds a new ProfileUpdateUseCase on each get(), asking the ApiRepository provider at that
 * moment, so any sharing of the repository is left to the provider. create() only wraps the
 * constructor.
 */
package app.movie.domain;

import lib.core.data.repository.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileUpdateUseCaseFactory implements Factory<ProfileUpdateUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;

    public ProfileUpdateUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
    }

    public static ProfileUpdateUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider) {
        return new ProfileUpdateUseCaseFactory(apiRepositoryProvider);
    }

    @Override
    public ProfileUpdateUseCase get() {
        return new ProfileUpdateUseCase(apiRepositoryProvider.get());
    }
}
