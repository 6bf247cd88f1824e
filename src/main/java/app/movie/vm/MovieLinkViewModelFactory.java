/*
 * Dagger factory that builds a MovieLinkViewModel from two providers, one for the link use case
 * and one for the server use case. create is the static entry point, and each get call constructs
 * a new view model.
 */
package app.movie.vm;

import app.movie.domain.MovieLinkUseCase;
import app.movie.domain.MovieServerUseCase;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MovieLinkViewModelFactory implements Factory<MovieLinkViewModel> {
    private final Provider<MovieLinkUseCase> movieLinkUseCaseProvider;
    private final Provider<MovieServerUseCase> movieServerUseCaseProvider;

    public MovieLinkViewModelFactory(Provider<MovieLinkUseCase> movieLinkUseCaseProvider, Provider<MovieServerUseCase> movieServerUseCaseProvider) {
        this.movieLinkUseCaseProvider = movieLinkUseCaseProvider;
        this.movieServerUseCaseProvider = movieServerUseCaseProvider;
    }

    public static MovieLinkViewModelFactory create(Provider<MovieLinkUseCase> movieLinkUseCaseProvider, Provider<MovieServerUseCase> movieServerUseCaseProvider) {
        return new MovieLinkViewModelFactory(movieLinkUseCaseProvider, movieServerUseCaseProvider);
    }

    /**
     * Both providers are asked on every get, so whether two view models share use cases depends on
     * what each provider returns.
     */
    @Override
    public MovieLinkViewModel get() {
        return new MovieLinkViewModel(movieLinkUseCaseProvider.get(), movieServerUseCaseProvider.get());
    }
}
