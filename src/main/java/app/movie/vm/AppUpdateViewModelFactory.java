/*
 * Builds AppUpdateViewModel instances for Dagger from providers of its two use cases. create wraps
 * the providers. On every call, get asks each provider for a use case and hands both to
 * newInstance, which runs the injected constructor.
 */
package app.movie.vm;

import javax.inject.Provider;

import app.movie.usecase.InitCacheUseCase;
import app.movie.usecase.UpdateAppUseCase;
import dagger.internal.Factory;

public final class AppUpdateViewModelFactory implements Factory<AppUpdateViewModel> {
    public final Provider<UpdateAppUseCase> updateAppUseCaseProvider;
    public final Provider<InitCacheUseCase> initCacheUseCaseProvider;

    public AppUpdateViewModelFactory(Provider<UpdateAppUseCase> updateAppUseCaseProvider, Provider<InitCacheUseCase> initCacheUseCaseProvider) {
        this.updateAppUseCaseProvider = updateAppUseCaseProvider;
        this.initCacheUseCaseProvider = initCacheUseCaseProvider;
    }

    public static AppUpdateViewModel newInstance(UpdateAppUseCase updateAppUseCase, InitCacheUseCase initCacheUseCase) {
        return new AppUpdateViewModel(updateAppUseCase, initCacheUseCase);
    }

    public static AppUpdateViewModelFactory create(Provider<UpdateAppUseCase> updateAppUseCaseProvider, Provider<InitCacheUseCase> initCacheUseCaseProvider) {
        return new AppUpdateViewModelFactory(updateAppUseCaseProvider, initCacheUseCaseProvider);
    }

    @Override
    public AppUpdateViewModel get() {
        // Returns a new view model on each call; whether the use cases are new as well depends on
        // how the providers are scoped.
        return newInstance(updateAppUseCaseProvider.get(), initCacheUseCaseProvider.get());
    }
}
