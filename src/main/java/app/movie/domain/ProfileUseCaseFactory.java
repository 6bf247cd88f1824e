package app.movie.domain;

import lib.core.data.repository.ApiRepository;
import lib.core.data.repository.content.ContentRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileUseCaseFactory implements Factory<ProfileUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;
    private final Provider<ContentRepository> contentRepositoryProvider;

    public ProfileUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider, Provider<ContentRepository> contentRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
    }

    public static ProfileUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider, Provider<ContentRepository> contentRepositoryProvider) {
        return new ProfileUseCaseFactory(apiRepositoryProvider, contentRepositoryProvider);
    }

    @Override
    public ProfileUseCase get() {
        return new ProfileUseCase(apiRepositoryProvider.get(), contentRepositoryProvider.get());
    }
}
