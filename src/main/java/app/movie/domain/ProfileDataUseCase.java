/*
 * Sends an UploadAvatarInput to ApiRepository's uploadAvatar and hands the result with the
 * observer to the inherited subscribe. The input's file starts null and is assigned separately
 * from its construction.
 */
package app.movie.domain;

import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResult;

import app.core.model.UploadAvatarInput;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;

/**
 * Uploads a new avatar image; the API answers with the user and the avatar's address (img).
 */
public class ProfileDataUseCase extends UseCase<YPYResult<UserModel>> {
    private final ApiRepository apiRepository;

    public ProfileDataUseCase(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    public void execute(UploadAvatarInput input, LiveDataObserver<YPYResult<UserModel>> observer) {
        subscribe(apiRepository.uploadAvatar(input), observer);
    }
}
