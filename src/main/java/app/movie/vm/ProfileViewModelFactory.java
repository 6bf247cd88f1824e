/*
 * Dagger factory for ProfileViewModel that holds four providers, one per constructor argument: the
 * three profile use cases and the content repository. create wraps them in a new factory. Each get
 * asks every provider once and passes the results, in constructor order, to a new
 * ProfileViewModel.
 */
package app.movie.vm;

import app.movie.domain.ProfileDataUseCase;
import app.movie.domain.ProfileUpdateUseCase;
import app.movie.domain.ProfileUseCase;
import lib.core.data.repository.content.ContentRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class ProfileViewModelFactory implements Factory<ProfileViewModel> {
    /**
     * The providers are kept rather than their values, so no use case or repository is made until
     * get runs.
     */
    private final Provider<ProfileUseCase> profileUseCaseProvider;
    private final Provider<ProfileUpdateUseCase> profileUpdateUseCaseProvider;
    private final Provider<ProfileDataUseCase> profileDataUseCaseProvider;
    private final Provider<ContentRepository> contentRepositoryProvider;

    public ProfileViewModelFactory(Provider<ProfileUseCase> profileUseCaseProvider, Provider<ProfileUpdateUseCase> profileUpdateUseCaseProvider, Provider<ProfileDataUseCase> profileDataUseCaseProvider, Provider<ContentRepository> contentRepositoryProvider) {
        this.profileUseCaseProvider = profileUseCaseProvider;
        this.profileUpdateUseCaseProvider = profileUpdateUseCaseProvider;
        this.profileDataUseCaseProvider = profileDataUseCaseProvider;
        this.contentRepositoryProvider = contentRepositoryProvider;
    }

    public static ProfileViewModelFactory create(Provider<ProfileUseCase> profileUseCaseProvider, Provider<ProfileUpdateUseCase> profileUpdateUseCaseProvider, Provider<ProfileDataUseCase> profileDataUseCaseProvider, Provider<ContentRepository> contentRepositoryProvider) {
        return new ProfileViewModelFactory(profileUseCaseProvider, profileUpdateUseCaseProvider, profileDataUseCaseProvider, contentRepositoryProvider);
    }

    /**
     * The view model null-checks each value, so a provider that returns null makes get throw.
     */
    @Override
    public ProfileViewModel get() {
        return new ProfileViewModel(profileUseCaseProvider.get(), profileUpdateUseCaseProvider.get(), profileDataUseCaseProvider.get(), contentRepositoryProvider.get());
    }
}
