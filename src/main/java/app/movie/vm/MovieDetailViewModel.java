/*
 * Feeds the movie paging base class with featured movies: request passes the input's page, page
 * size and query to the repository's featured-movies call, and the constructor only hands both use
 * cases up.
 */
package app.movie.vm;

import com.ypylibs.data.model.MovieModel;
import com.ypylibs.domain.entity.YPYResult;

import app.movie.usecase.FavoriteUseCase;
import app.movie.usecase.PageModelUseCase;
import core.domain.input.EpisodePageModelInput;
import io.reactivex.Observable;
import lib.core.data.repository.ApiRepository;

/**
 * Paged list of featured movies.
 */
public final class MovieDetailViewModel extends MoviePagingViewModel {
    public MovieDetailViewModel(PageModelUseCase<MovieModel> pageModelUseCase, FavoriteUseCase favoriteUseCase) {
        super(pageModelUseCase, favoriteUseCase);
    }

    /**
     * Keeps no state of its own; every call returns the repository's Observable for that one page.
     */
    @Override
    public Observable<YPYResult<MovieModel>> request(ApiRepository apiRepository, EpisodePageModelInput input) {
        return apiRepository.getFeaturedMovies(input.getPage(), input.getPageSize(), input.getQuery());
    }
}
