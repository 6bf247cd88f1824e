/*
 * Pages the seasons of one series. request reads the series id from a SeasonQueryInput and passes
 * it, with page, page size and query, to the repository's seasons call.
 */
package app.movie.vm;

import com.ypylibs.data.model.SeasonModel;
import com.ypylibs.domain.entity.YPYResult;

import app.movie.usecase.PageModelUseCase;
import core.domain.input.EpisodePageModelInput;
import io.reactivex.Observable;
import lib.core.data.repository.ApiRepository;

/**
 * Paged seasons of the series whose id is set on the default input.
 */
public final class SeasonPageViewModel extends BaseViewModel<SeasonModel> {
    /**
     * Starts at page 0, 20 per page, no query and id 0; set the series id on this same object
     * before loading.
     */
    public EpisodePageModelInput defaultInput = new SeasonQueryInput(0, 20, null, 0L);

    public SeasonPageViewModel(PageModelUseCase<SeasonModel> pageModelUseCase) {
        super(pageModelUseCase);
    }

    /**
     * input must be a SeasonQueryInput; any other EpisodePageModelInput throws ClassCastException
     * here.
     */
    @Override
    public Observable<YPYResult<SeasonModel>> request(ApiRepository apiRepository, EpisodePageModelInput input) {
        return apiRepository.getSeasons(((SeasonQueryInput) input).getId(), input.getPage(), input.getPageSize(), input.getQuery());
    }

    @Override
    public EpisodePageModelInput getDefaultInput() {
        return defaultInput;
    }
}
