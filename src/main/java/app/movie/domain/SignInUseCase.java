package app.movie.domain;

import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResult;

import app.core.model.SignInInput;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;

/**
 * Signs a Google account in with the API, which answers with the app's user and session token.
 */
public class SignInUseCase extends UseCase<YPYResult<UserModel>> {
    private final ApiRepository apiRepository;

    public SignInUseCase(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    public void execute(SignInInput input, LiveDataObserver<YPYResult<UserModel>> observer) {
        subscribe(apiRepository.signIn(input), observer);
    }
}
