/*
 * Builds a ChatMessageUseCase from an ApiRepository and a UserRepository. Nothing is cached here:
 * each get() makes a new use case and asks both providers again, so their scopes decide whether
 * instances are shared.
 */
package app.movie.domain;

import lib.core.data.repository.ApiRepository;
import lib.core.data.repository.user.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatMessageUseCaseFactory implements Factory<ChatMessageUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public ChatMessageUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider, Provider<UserRepository> userRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static ChatMessageUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider, Provider<UserRepository> userRepositoryProvider) {
        return new ChatMessageUseCaseFactory(apiRepositoryProvider, userRepositoryProvider);
    }

    @Override
    public ChatMessageUseCase get() {
        // Argument order follows the use case constructor: the API repository first, then the user
        // repository.
        return new ChatMessageUseCase(apiRepositoryProvider.get(), userRepositoryProvider.get());
    }
}
