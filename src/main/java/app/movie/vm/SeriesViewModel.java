/*
 * Supplies pages of series to BaseViewModel. request forwards the input's page, page size and
 * query to the repository's series call, and the constructor only passes the paging use case up.
 */
package app.movie.vm;

import com.ypylibs.data.model.SeriesModel;
import com.ypylibs.domain.entity.YPYResult;

import app.movie.usecase.PageModelUseCase;
import core.domain.input.EpisodePageModelInput;
import io.reactivex.Observable;
import lib.core.data.repository.ApiRepository;

/**
 * Paged list of series.
 */
public final class SeriesViewModel extends BaseViewModel<SeriesModel> {
    public SeriesViewModel(PageModelUseCase<SeriesModel> pageModelUseCase) {
        super(pageModelUseCase);
    }

    @Override
    public Observable<YPYResult<SeriesModel>> request(ApiRepository apiRepository, EpisodePageModelInput input) {
        return apiRepository.getSeries(input.getPage(), input.getPageSize(), input.getQuery());
    }
}
