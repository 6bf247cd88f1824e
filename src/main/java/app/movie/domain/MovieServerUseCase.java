/*
 * Sends a movie id and a count from UpdateMovieInput to ApiRepository's updateViewCount, and hands
 * the result with the observer to the inherited subscribe. The count is passed as given, not
 * computed here.
 */
package app.movie.domain;

import com.ypylibs.data.model.BaseModel;
import com.ypylibs.domain.entity.YPYResult;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.UpdateMovieInput;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;

/**
 * Tells the API that a movie was played, so its view count grows.
 */
public class MovieServerUseCase extends UseCase<YPYResult<BaseModel>> {
    private final ApiRepository apiRepository;

    public MovieServerUseCase(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    public void execute(UpdateMovieInput input, LiveDataObserver<YPYResult<BaseModel>> observer) {
        subscribe(apiRepository.updateViewCount(input.getId(), input.getCount()), observer);
    }
}
