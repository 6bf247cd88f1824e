/*
 * Builds MovieRecentViewModel instances for Dagger from providers of the movie paging use case and
 * the favourites use case. create wraps the two providers. Each get call draws one value from each
 * provider and passes them to newInstance, which runs the injected constructor.
 */
package app.movie.vm;

import com.ypylibs.data.model.MovieModel;

import javax.inject.Provider;

import app.movie.usecase.FavoriteUseCase;
import app.movie.usecase.PageModelUseCase;
import dagger.internal.Factory;

public final class MovieRecentViewModelFactory implements Factory<MovieRecentViewModel> {
    public final Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider;
    public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

    public MovieRecentViewModelFactory(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider,
                                       Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        this.pageUseCaseProvider = pageUseCaseProvider;
        this.favoriteUseCaseProvider = favoriteUseCaseProvider;
    }

    public static MovieRecentViewModel newInstance(PageModelUseCase<MovieModel> pageUseCase, FavoriteUseCase favoriteUseCase) {
        return new MovieRecentViewModel(pageUseCase, favoriteUseCase);
    }

    public static MovieRecentViewModelFactory create(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider,
                                                     Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        return new MovieRecentViewModelFactory(pageUseCaseProvider, favoriteUseCaseProvider);
    }

    @Override
    public MovieRecentViewModel get() {
        // The argument order follows the constructor, with the paging use case first and the
        // favourites use case second; each call yields a new view model.
        return newInstance(pageUseCaseProvider.get(), favoriteUseCaseProvider.get());
    }
}
