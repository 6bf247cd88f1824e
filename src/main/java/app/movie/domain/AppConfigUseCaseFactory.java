/*
 * Builds an UpdateAppUseCase from an AppApiRepository. Each get() makes a new use case and asks
 * the provider at that moment, not at construction, so the repository's scope is decided by the
 * provider. create() only wraps the constructor.
 */
package app.movie.domain;

import app.movie.usecase.UpdateAppUseCase;
import lib.core.data.repository.app.AppApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppConfigUseCaseFactory implements Factory<UpdateAppUseCase> {
    private final Provider<AppApiRepository> appApiRepositoryProvider;

    public AppConfigUseCaseFactory(Provider<AppApiRepository> appApiRepositoryProvider) {
        this.appApiRepositoryProvider = appApiRepositoryProvider;
    }

    public static AppConfigUseCaseFactory create(Provider<AppApiRepository> appApiRepositoryProvider) {
        return new AppConfigUseCaseFactory(appApiRepositoryProvider);
    }

    @Override
    public UpdateAppUseCase get() {
        return new UpdateAppUseCase(appApiRepositoryProvider.get());
    }
}
