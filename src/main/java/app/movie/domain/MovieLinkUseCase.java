/*
 * Takes the link model out of a ResolveLinkInput, asks ApiRepository to resolve it, and hands the
 * result and the observer to the inherited subscribe. Only getLinkModel is read from the input.
 */
package app.movie.domain;

import com.ypylibs.data.model.MovieLinkModel;
import com.ypylibs.domain.entity.YPYResult;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.ResolveLinkInput;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;

/**
 * Asks the API for the playable form of a link that needs it.
 */
public class MovieLinkUseCase extends UseCase<YPYResult<MovieLinkModel>> {
    private final ApiRepository apiRepository;

    public MovieLinkUseCase(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    public void execute(ResolveLinkInput input, LiveDataObserver<YPYResult<MovieLinkModel>> observer) {
        subscribe(apiRepository.resolveLink(input.getLinkModel()), observer);
    }
}
