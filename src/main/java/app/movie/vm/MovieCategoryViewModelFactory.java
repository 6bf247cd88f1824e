/*
 * Builds MovieCategoryViewModel instances for Dagger from providers of the movie paging use case
 * and the favourites use case. create wraps the two providers. On every call, get draws one value
 * from each provider and passes them to newInstance, which runs the injected constructor.
 */
package app.movie.vm;

import com.ypylibs.data.model.MovieModel;

import javax.inject.Provider;

import app.movie.usecase.FavoriteUseCase;
import app.movie.usecase.PageModelUseCase;
import dagger.internal.Factory;

public final class MovieCategoryViewModelFactory implements Factory<MovieCategoryViewModel> {
    public final Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider;
    public final Provider<FavoriteUseCase> favoriteUseCaseProvider;

    public MovieCategoryViewModelFactory(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider,
                                         Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        this.pageUseCaseProvider = pageUseCaseProvider;
        this.favoriteUseCaseProvider = favoriteUseCaseProvider;
    }

    public static MovieCategoryViewModel newInstance(PageModelUseCase<MovieModel> pageUseCase,
                                                     FavoriteUseCase favoriteUseCase) {
        return new MovieCategoryViewModel(pageUseCase, favoriteUseCase);
    }

    public static MovieCategoryViewModelFactory create(Provider<PageModelUseCase<MovieModel>> pageUseCaseProvider,
                                                       Provider<FavoriteUseCase> favoriteUseCaseProvider) {
        return new MovieCategoryViewModelFactory(pageUseCaseProvider, favoriteUseCaseProvider);
    }

    @Override
    public MovieCategoryViewModel get() {
        // Each call yields a new view model; the argument order matches the constructor, with the
        // paging use case first and the favourites use case second.
        return newInstance(pageUseCaseProvider.get(), favoriteUseCaseProvider.get());
    }
}
