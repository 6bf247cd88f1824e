package app.movie.domain;

import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResult;

import java.io.IOException;

import app.core.model.UserInput;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;
import lib.core.data.repository.content.ContentRepository;

/**
 * The signed-in user's account: logout with the API, and the user's fields in the content store
 * that the chat side shows.
 */
public class ProfileUseCase extends UseCase<YPYResult<UserModel>> {
    private final ApiRepository apiRepository;
    private final ContentRepository contentRepository;

    public ProfileUseCase(ApiRepository apiRepository, ContentRepository contentRepository) {
        this.apiRepository = apiRepository;
        this.contentRepository = contentRepository;
    }

    /**
     * A logout the API refuses counts as failed.
     */
    public void logout(UserInput input, LiveDataObserver<YPYResult<UserModel>> observer) {
        subscribe(apiRepository.logout(input).map(result -> {
            if (result.getStatus() != 200) {
                throw new IOException("logout: " + result.getMsg());
            }
            return result;
        }), observer);
    }

    public void updateUserField(long id, String field, Object value, LiveDataObserver<YPYResult<UserModel>> observer) {
        subscribe(contentRepository.updateUserField(id, field, value).map(seq -> new YPYResult<UserModel>(200, null)), observer);
    }
}
