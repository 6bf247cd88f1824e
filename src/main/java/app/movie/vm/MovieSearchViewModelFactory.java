/*
 * Builds MovieSearchViewModel instances for Dagger from providers of the movie paging use case and
 * the favourites use case. create wraps the two providers. Each get call draws one value from each
 * provider and passes them to newInstance, which runs the injected constructor.
 */
package app.movie.vm;

import com.ypylibs.data.model.MovieModel;

import javax.inject.Provider;

import app.movie.usecase.FavoriteUseCase;
import app.movie.usecase.PageModelUseCase;
import dagger.internal.Factory;

public final class MovieSearchViewModelFactory implements Factory<MovieSearchViewModel> {
    public final Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider;
    public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

    public MovieSearchViewModelFactory(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider, Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        this.pageUseCaseProvider = pageUseCaseProvider;
        this.favoriteUseCaseProvider = favoriteUseCaseProvider;
    }

    public static MovieSearchViewModel newInstance(PageModelUseCase<MovieModel> pageUseCase, FavoriteUseCase favoriteUseCase) {
        return new MovieSearchViewModel(pageUseCase, favoriteUseCase);
    }

    public static MovieSearchViewModelFactory create(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider, Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        return new MovieSearchViewModelFactory(pageUseCaseProvider, favoriteUseCaseProvider);
    }

    @Override
    public MovieSearchViewModel get() {
        // The paging use case goes first and the favourites use case second, matching the
        // constructor; each call yields a new view model.
        return newInstance(pageUseCaseProvider.get(), favoriteUseCaseProvider.get());
    }
}
