/*
 * Builds MovieDetailViewModel instances for Dagger from a movie paging use case provider and a
 * favourites use case provider. On every call, get draws one value from each provider and passes
 * them to newInstance, which calls the MovieDetailViewModel constructor.
 */
package app.movie.vm;

import com.ypylibs.data.model.MovieModel;

import javax.inject.Provider;

import app.movie.usecase.FavoriteUseCase;
import app.movie.usecase.PageModelUseCase;
import dagger.internal.Factory;

/**
 * The type it produces is MovieDetailViewModel, which is what get and newInstance return.
 */
public final class MovieFeedFactory implements Factory<MovieDetailViewModel> {
    public final Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider;
    public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

    public MovieFeedFactory(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider, Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        this.pageUseCaseProvider = pageUseCaseProvider;
        this.favoriteUseCaseProvider = favoriteUseCaseProvider;
    }

    public static MovieDetailViewModel newInstance(PageModelUseCase<MovieModel> pageUseCase, FavoriteUseCase favoriteUseCase) {
        return new MovieDetailViewModel(pageUseCase, favoriteUseCase);
    }

    public static MovieFeedFactory create(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider, Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        return new MovieFeedFactory(pageUseCaseProvider, favoriteUseCaseProvider);
    }

    @Override
    public MovieDetailViewModel get() {
        return newInstance(pageUseCaseProvider.get(), favoriteUseCaseProvider.get());
    }
}
