/*
 * Builds FavoriteViewModel instances for Dagger: create wraps the FavoriteUseCase provider, and
 * each get call takes a use case from it and hands it to newInstance, which runs the injected
 * constructor.
 */
package app.movie.vm;

import javax.inject.Provider;

import app.movie.usecase.FavoriteUseCase;
import dagger.internal.Factory;

public final class FavoriteViewModelFactory implements Factory<FavoriteViewModel> {
    public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

    public FavoriteViewModelFactory(Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        this.favoriteUseCaseProvider = favoriteUseCaseProvider;
    }

    public static FavoriteViewModel newInstance(FavoriteUseCase favoriteUseCase) {
        return new FavoriteViewModel(favoriteUseCase);
    }

    public static FavoriteViewModelFactory create(Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        return new FavoriteViewModelFactory(favoriteUseCaseProvider);
    }

    @Override
    public FavoriteViewModel get() {
        return newInstance(favoriteUseCaseProvider.get());
    }
}
