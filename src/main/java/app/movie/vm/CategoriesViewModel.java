/*
 * Lists genres as pages: the base class drives paging and caching, and this class only says how
 * one page is fetched.
 */
package app.movie.vm;

import com.ypylibs.data.model.GenreModel;
import com.ypylibs.domain.entity.YPYResult;

import app.movie.usecase.PageModelUseCase;
import core.domain.input.EpisodePageModelInput;
import io.reactivex.Observable;
import lib.core.data.repository.ApiRepository;

/**
 * Paged list of genres.
 */
public final class CategoriesViewModel extends BaseViewModel<GenreModel> {
    public CategoriesViewModel(PageModelUseCase<GenreModel> pageModelUseCase) {
        super(pageModelUseCase);
    }

    @Override
    public Observable<YPYResult<GenreModel>> request(ApiRepository apiRepository, EpisodePageModelInput input) {
        // Page number, size and search text all come from the shared input that load filled in
        // just before.
        return apiRepository.getGenres(input.getPage(), input.getPageSize(), input.getQuery());
    }
}
