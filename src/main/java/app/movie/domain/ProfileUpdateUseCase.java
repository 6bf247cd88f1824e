/*
 * Sends an UpdateInput, which carries id, token, push token, name and avatar, to ApiRepository's
 * updateProfile, and passes the result and the observer to the inherited subscribe.
 */
package app.movie.domain;

import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResult;

import app.core.model.UpdateInput;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;

/**
 * Saves the signed-in user's profile (name, avatar, push token) with the API.
 */
public class ProfileUpdateUseCase extends UseCase<YPYResult<UserModel>> {
    private final ApiRepository apiRepository;

    public ProfileUpdateUseCase(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    public void execute(UpdateInput input, LiveDataObserver<YPYResult<UserModel>> observer) {
        subscribe(apiRepository.updateProfile(input), observer);
    }
}
