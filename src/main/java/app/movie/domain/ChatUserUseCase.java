/*
 * Looks up another user from ChatRequestParams, or acts on one from BlockUserInput, through
 * ApiRepository. Both paths give a UserModel result, so one observer type and the inherited
 * subscribe serve either call.
 */
package app.movie.domain;

import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResult;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.input.BlockUserInput;
import app.movie.input.ChatRequestParams;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;
import lib.core.data.repository.user.UserRepository;

/**
 * Another user as the signed-in one sees them (info, status, block), and block/unblock.
 */
public class ChatUserUseCase extends UseCase<YPYResult<UserModel>> {
    private final ApiRepository apiRepository;
    private final UserRepository userRepository;

    public ChatUserUseCase(ApiRepository apiRepository, UserRepository userRepository) {
        this.apiRepository = apiRepository;
        this.userRepository = userRepository;
    }

    public void execute(ChatRequestParams params, LiveDataObserver<YPYResult<UserModel>> observer) {
        subscribe(apiRepository.getUserInfo(params), observer);
    }

    /**
     * Uses the same result type as execute, so a screen can feed both results into one LiveData.
     */
    public void block(BlockUserInput input, LiveDataObserver<YPYResult<UserModel>> observer) {
        subscribe(apiRepository.blockUser(input), observer);
    }
}
