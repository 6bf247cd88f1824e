/*
 * Paged movie search built on MoviePagingViewModel, which supplies favourites handling and a
 * MovieQueryInput as the default input; request maps that input onto the repository's
 * getMoviesById call.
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

public final class MovieSearchViewModel extends MoviePagingViewModel {
    @Inject
    public MovieSearchViewModel(PageModelUseCase<MovieModel> pageModelUserCase, FavoriteUseCase favoriteUserCase) {
        super(pageModelUserCase, favoriteUserCase);
        Intrinsics.checkParameterIsNotNull(pageModelUserCase, "pageModelUserCase");
        Intrinsics.checkParameterIsNotNull(favoriteUserCase, "favoriteUserCase");
    }

    @Override
    public Observable<YPYResult<MovieModel>> request(ApiRepository apiRepository, EpisodePageModelInput input) {
        Intrinsics.checkParameterIsNotNull(apiRepository, "apiRepository");
        Intrinsics.checkParameterIsNotNull(input, "input");
        // The cast needs a MovieQueryInput to get the id; any other input type throws
        // ClassCastException. With the unchanged default input, the id passed is 0.
        return apiRepository.getMoviesById(((MovieQueryInput) input).getId(), input.getPage(), input.getPageSize(), input.getQuery());
    }
}
