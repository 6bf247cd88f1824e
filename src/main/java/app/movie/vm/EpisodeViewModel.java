/*
 * Serves paged episode lists: request maps a paging input onto the repository's getEpisodes call
 * with its id, page, page size and query, and getDefaultInput hands out one shared
 * EpisodeQueryInput.
 */
package app.movie.vm;

import com.ypylibs.data.model.EpisodeModel;
import com.ypylibs.domain.entity.YPYResult;

import javax.inject.Inject;

import app.movie.usecase.PageModelUseCase;
import lib.core.data.repository.ApiRepository;
import core.domain.input.EpisodePageModelInput;
import io.reactivex.Observable;
import kotlin.jvm.internal.Intrinsics;

public final class EpisodeViewModel extends BaseViewModel<EpisodeModel> {
    /**
     * Page 0, page size 20, no query and id 0. The id stays 0 until setId is called on this input.
     */
    public EpisodePageModelInput defaultInput = new EpisodeQueryInput();

    @Inject
    public EpisodeViewModel(PageModelUseCase<EpisodeModel> pageModelUserCase) {
        super(pageModelUserCase);
        Intrinsics.checkParameterIsNotNull(pageModelUserCase, "pageModelUserCase");
    }

    @Override
    public Observable<YPYResult<EpisodeModel>> request(ApiRepository apiRepository,
                                                EpisodePageModelInput input) {
        Intrinsics.checkParameterIsNotNull(apiRepository, "apiRepository");
        Intrinsics.checkParameterIsNotNull(input, "input");
        // The cast requires an EpisodeQueryInput, because only that class carries the id; any
        // other EpisodePageModelInput throws ClassCastException here.
        return apiRepository.getEpisodes(((EpisodeQueryInput) input).getId(), input.getPage(), input.getPageSize(), input.getQuery());
    }

    @Override
    public EpisodePageModelInput getDefaultInput() {
        // Returns the same instance every time, so changes made through it carry over to later
        // requests.
        return defaultInput;
    }
}
