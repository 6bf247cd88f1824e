/*
 * Dagger factory that keeps a provider of the sign-in use case and, on every get, builds a new
 * SignInViewModel around what the provider returns; a null from the provider makes the view
 * model's check throw.
 */
package app.movie.vm;

import app.movie.domain.SignInUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SignInViewModelFactory implements Factory<SignInViewModel> {
    private final Provider<SignInUseCase> signInUseCaseProvider;

    public SignInViewModelFactory(Provider<SignInUseCase> signInUseCaseProvider) {
        this.signInUseCaseProvider = signInUseCaseProvider;
    }

    public static SignInViewModelFactory create(Provider<SignInUseCase> signInUseCaseProvider) {
        return new SignInViewModelFactory(signInUseCaseProvider);
    }

    @Override
    public SignInViewModel get() {
        return new SignInViewModel(signInUseCaseProvider.get());
    }
}
