/*
 * Builds a ChatUserUseCase from ApiRepository and UserRepository providers. Each get() creates a
 * new use case and calls both providers at that moment, so whether repositories are shared is left
 * to the providers. create() only wraps the constructor.
 */
package app.movie.domain;

import lib.core.data.repository.ApiRepository;
import lib.core.data.repository.user.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatUserUseCaseFactory implements Factory<ChatUserUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;
    private final Provider<UserRepository> userRepositoryProvider;

    public ChatUserUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider, Provider<UserRepository> userRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
        this.userRepositoryProvider = userRepositoryProvider;
    }

    public static ChatUserUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider, Provider<UserRepository> userRepositoryProvider) {
        return new ChatUserUseCaseFactory(apiRepositoryProvider, userRepositoryProvider);
    }

    @Override
    public ChatUserUseCase get() {
        // Order matters: the API repository is the first constructor argument and the user
        // repository the second.
        return new ChatUserUseCase(apiRepositoryProvider.get(), userRepositoryProvider.get());
    }
}
