/*
 * Pages the user's favourites instead of the API. request ignores the repository it is given and
 * asks the favourite use case inherited from MoviePagingViewModel for the input's page, page size
 * and query.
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
 * Paged list of the favourite movies kept on this device.
 */
public final class MoviesViewModel extends MoviePagingViewModel {
    public MoviesViewModel(PageModelUseCase<MovieModel> pageModelUseCase, FavoriteUseCase favoriteUseCase) {
        super(pageModelUseCase, favoriteUseCase);
    }

    @Override
    public Observable<YPYResult<MovieModel>> request(ApiRepository apiRepository, EpisodePageModelInput input) {
        return favoriteUseCase.getFavorites(input.getPage(), input.getPageSize(), input.getQuery());
    }

    /**
     * Always true here, marking this list as the local one for MoviePagingViewModel.
     */
    @Override
    protected boolean isLocal() {
        return true;
    }
}
