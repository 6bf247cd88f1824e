/*
 * Builds a new ChatHomeUseCase on each get(), asking the ApiRepository provider at that call.
 * Whether use cases share one repository therefore depends on that provider. create() only calls
 * the constructor.
 */
package app.movie.domain;

import lib.core.data.repository.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ChatHomeUseCaseFactory implements Factory<ChatHomeUseCase> {
    private final Provider<ApiRepository> apiRepositoryProvider;

    public ChatHomeUseCaseFactory(Provider<ApiRepository> apiRepositoryProvider) {
        this.apiRepositoryProvider = apiRepositoryProvider;
    }

    public static ChatHomeUseCaseFactory create(Provider<ApiRepository> apiRepositoryProvider) {
        return new ChatHomeUseCaseFactory(apiRepositoryProvider);
    }

    @Override
    public ChatHomeUseCase get() {
        return new ChatHomeUseCase(apiRepositoryProvider.get());
    }
}
