/*
 * Dagger factory for ChatGroupViewModel: each get() asks all three providers anew and passes the
 * content repository and the message and user use cases in the order the constructor takes them.
 */
package app.movie.vm;

import app.movie.domain.ChatMessageUseCase;
import app.movie.domain.ChatUserUseCase;
import lib.core.data.repository.content.ContentRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatGroupViewModelFactory implements Factory<ChatGroupViewModel> {
    /**
     * The three providers are kept, not their values, so every ViewModel built gets what each
     * provider gives at the moment of get().
     */
    private final Provider<ContentRepository> contentRepositoryProvider;
    private final Provider<ChatMessageUseCase> chatMessageUseCaseProvider;
    private final Provider<ChatUserUseCase> chatUserUseCaseProvider;

    public ChatGroupViewModelFactory(Provider<ContentRepository> contentRepositoryProvider, Provider<ChatMessageUseCase> chatMessageUseCaseProvider, Provider<ChatUserUseCase> chatUserUseCaseProvider) {
        this.contentRepositoryProvider = contentRepositoryProvider;
        this.chatMessageUseCaseProvider = chatMessageUseCaseProvider;
        this.chatUserUseCaseProvider = chatUserUseCaseProvider;
    }

    public static ChatGroupViewModelFactory create(Provider<ContentRepository> contentRepositoryProvider, Provider<ChatMessageUseCase> chatMessageUseCaseProvider, Provider<ChatUserUseCase> chatUserUseCaseProvider) {
        // Static entry point equal to calling the constructor.
        return new ChatGroupViewModelFactory(contentRepositoryProvider, chatMessageUseCaseProvider, chatUserUseCaseProvider);
    }

    @Override
    public ChatGroupViewModel get() {
        return new ChatGroupViewModel(contentRepositoryProvider.get(), chatMessageUseCaseProvider.get(), chatUserUseCaseProvider.get());
    }
}
