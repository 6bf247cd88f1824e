/*
 * Dagger factory that builds a ChatHomeViewModel on each get(), taking the use case and the
 * content repository from their providers at that moment.
 */
package app.movie.vm;

import app.movie.domain.ChatHomeUseCase;
import lib.core.data.repository.content.ContentRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatHomeViewModelFactory implements Factory<ChatHomeViewModel> {
    private final Provider<ChatHomeUseCase> chatHomeUseCaseProvider;
    private final Provider<ContentRepository> contentRepositoryProvider;

    public ChatHomeViewModelFactory(Provider<ChatHomeUseCase> chatHomeUseCaseProvider, Provider<ContentRepository> contentRepositoryProvider) {
        this.chatHomeUseCaseProvider = chatHomeUseCaseProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
    }

    public static ChatHomeViewModelFactory create(Provider<ChatHomeUseCase> chatHomeUseCaseProvider, Provider<ContentRepository> contentRepositoryProvider) {
        return new ChatHomeViewModelFactory(chatHomeUseCaseProvider, contentRepositoryProvider);
    }

    @Override
    public ChatHomeViewModel get() {
        // Passes the use case first and the repository second, the order in which the constructor
        // checks and stores them.
        return new ChatHomeViewModel(chatHomeUseCaseProvider.get(), contentRepositoryProvider.get());
    }
}
