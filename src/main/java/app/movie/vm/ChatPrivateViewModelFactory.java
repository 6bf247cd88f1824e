/*
 * Dagger factory for ChatPrivateViewModel: every get() takes fresh values from its four providers
 * and builds a new instance.
 */
package app.movie.vm;

import app.movie.domain.ChatMessageUseCase;
import app.movie.domain.ChatUserUseCase;
import app.movie.domain.PushNotificationUseCase;
import lib.core.data.repository.content.ContentRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatPrivateViewModelFactory implements Factory<ChatPrivateViewModel> {
    /**
     * The providers are kept rather than their values, so each get() sees what the providers hand
     * out at that time.
     */
    private final Provider<ContentRepository> contentRepositoryProvider;
    private final Provider<ChatMessageUseCase> chatMessageUseCaseProvider;
    private final Provider<PushNotificationUseCase> pushNotificationUseCaseProvider;
    private final Provider<ChatUserUseCase> chatUserUseCaseProvider;

    public ChatPrivateViewModelFactory(Provider<ContentRepository> contentRepositoryProvider, Provider<ChatMessageUseCase> chatMessageUseCaseProvider, Provider<PushNotificationUseCase> pushNotificationUseCaseProvider, Provider<ChatUserUseCase> chatUserUseCaseProvider) {
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.chatMessageUseCaseProvider = chatMessageUseCaseProvider;
        this.pushNotificationUseCaseProvider = pushNotificationUseCaseProvider;
        this.chatUserUseCaseProvider = chatUserUseCaseProvider;
    }

    public static ChatPrivateViewModelFactory create(Provider<ContentRepository> contentRepositoryProvider, Provider<ChatMessageUseCase> chatMessageUseCaseProvider, Provider<PushNotificationUseCase> pushNotificationUseCaseProvider, Provider<ChatUserUseCase> chatUserUseCaseProvider) {
        return new ChatPrivateViewModelFactory(contentRepositoryProvider, chatMessageUseCaseProvider, pushNotificationUseCaseProvider, chatUserUseCaseProvider);
    }

    @Override
    public ChatPrivateViewModel get() {
        // The order must match the constructor: repository, message use case, push use case, then
        // user use case; the push use case, third here, is the one the base class does not take.
        return new ChatPrivateViewModel(contentRepositoryProvider.get(), chatMessageUseCaseProvider.get(), pushNotificationUseCaseProvider.get(), chatUserUseCaseProvider.get());
    }
}
