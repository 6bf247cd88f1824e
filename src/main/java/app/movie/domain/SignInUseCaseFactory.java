package app.movie.domain;

import lib.core.data.repository.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SignInUseCaseFactory implements Factory<SignInUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;

    public SignInUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
    }

    public static SignInUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider) {
        return new SignInUseCaseFactory(apiRepositoryProvider);
    }

    @Override
    public SignInUseCase get() {
        return new SignInUseCase(apiRepositoryProvider.get());
    }
}
