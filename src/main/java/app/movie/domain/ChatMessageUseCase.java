/*
 * Sends a message model to a named conversation through ApiRepository, and passes the result and
 * the observer to the inherited subscribe.
 */
package app.movie.domain;

import com.ypylibs.data.model.BaseMessageModel;
import com.ypylibs.data.model.MessageModel;
import com.ypylibs.domain.entity.YPYResult;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.UseCase;
import lib.core.data.repository.ApiRepository;
import lib.core.data.repository.user.UserRepository;

/**
 * Sends a message to a conversation ("group" or "private/<chat id>") through the API, as the
 * signed-in user; the API puts it in the content store.
 */
public class ChatMessageUseCase extends UseCase<YPYResult<MessageModel>> {
    private final ApiRepository apiRepository;
    private final UserRepository userRepository;

    public ChatMessageUseCase(ApiRepository apiRepository, UserRepository userRepository) {
        this.apiRepository = apiRepository;
        this.userRepository = userRepository;
    }

    public void execute(String conversation, BaseMessageModel message, LiveDataObserver<YPYResult<MessageModel>> observer) {
        // The session token is read from UserRepository on each send, so a token replaced after
        // this use case was built is still the one used.
        subscribe(apiRepository.sendMessage(userRepository.token(), conversation, message), observer);
    }
}
