/*
 * Fetches the signed-in user's private chats from ApiRepository and hands the result, together
 * with the observer, to the inherited subscribe. The id and token come from the UserInput the
 * caller builds.
 */
package app.movie.domain;

import com.ypylibs.data.model.PrivateChatModel;
import com.ypylibs.domain.entity.YPYResult;

import app.core.model.UserInput;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;

/**
 * The signed-in user's private chats, newest message first.
 */
public class ChatHomeUseCase extends UseCase<YPYResult<PrivateChatModel>> {
    private final ApiRepository apiRepository;

    public ChatHomeUseCase(ApiRepository apiRepository) {
        this.apiRepository = apiRepository;
    }

    public void execute(UserInput input, LiveDataObserver<YPYResult<PrivateChatModel>> observer) {
        subscribe(apiRepository.getPrivateChats(input), observer);
    }
}
