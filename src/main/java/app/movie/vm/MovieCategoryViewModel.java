/*
 * Paged movie list built on MoviePagingViewModel, which supplies favourites handling and the
 * default input; this class only maps a paging input onto the repository's getMovies call.
 */
package app.movie.vm;

import com.ypylibs.data.model.MovieModel;
import com.ypylibs.domain.entity.YPYResult;

import javax.inject.Inject;

import app.movie.usecase.FavoriteUseCase;
import app.movie.usecase.PageModelUseCase;
import lib.core.data.repository.ApiRepository;
import core.domain.input.EpisodePageModelInput;
import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class MovieCategoryViewModel extends MoviePagingViewModel {
    @Inject
    public MovieCategoryViewModel(PageModelUseCase<MovieModel> pageModelUserCase,
                                  FavoriteUseCase favoriteUserCase) {
        super(pageModelUserCase, favoriteUserCase);
        Intrinsics.checkParameterIsNotNull(pageModelUserCase, "pageModelUserCase");
        Intrinsics.checkParameterIsNotNull(favoriteUserCase, "favoriteUserCase");
    }

    @Override
    public Observable<YPYResult<MovieModel>> request(ApiRepository apiRepository, EpisodePageModelInput input) {
        Intrinsics.checkParameterIsNotNull(apiRepository, "apiRepository");
        Intrinsics.checkParameterIsNotNull(input, "input");
        // Reads only page, page size and query, so the input need not be a MovieQueryInput, and a
        // MovieQueryInput's id is ignored.
        return apiRepository.getMovies(input.getPage(), input.getPageSize(), input.getQuery());
    }
}
