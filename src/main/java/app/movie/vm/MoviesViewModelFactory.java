/*
 * Dagger factory for MoviesViewModel. It keeps one provider for the movie paging use case and one
 * for the favourite use case, and each get builds a new view model from what they return.
 */
package app.movie.vm;

import app.movie.usecase.FavoriteUseCase;
import app.movie.usecase.PageModelUseCase;
import com.ypylibs.data.model.MovieModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MoviesViewModelFactory implements Factory<MoviesViewModel> {
    private final Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider;
    private final Provider<FavoriteUseCase> favoriteUseCaseProvider;

    public MoviesViewModelFactory(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider, Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        this.pageUseCaseProvider = pageUseCaseProvider;
        this.favoriteUseCaseProvider = favoriteUseCaseProvider;
    }

    public static MoviesViewModelFactory create(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider, Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        return new MoviesViewModelFactory(pageUseCaseProvider, favoriteUseCaseProvider);
    }

    /**
     * Arguments go in constructor order: paging use case first, favourite use case second.
     */
    @Override
    public MoviesViewModel get() {
        return new MoviesViewModel(pageUseCaseProvider.get(), favoriteUseCaseProvider.get());
    }
}
