/*
 * Builds EpisodeViewModel instances for Dagger: create wraps the provider of the episode paging
 * use case, and each get call takes a use case from it and passes it to newInstance, which runs
 * the injected constructor.
 */
package app.movie.vm;

import com.ypylibs.data.model.EpisodeModel;

import javax.inject.Provider;

import app.movie.usecase.PageModelUseCase;
import dagger.internal.Factory;

public final class EpisodeViewModelFactory implements Factory<EpisodeViewModel> {
    public final Provider<PageModelUseCase<EpisodeModel>> useCaseProvider;

    public EpisodeViewModelFactory(Provider<PageModelUseCase<EpisodeModel>> useCaseProvider) {
        this.useCaseProvider = useCaseProvider;
    }

    public static EpisodeViewModel newInstance(PageModelUseCase<EpisodeModel> useCase) {
        return new EpisodeViewModel(useCase);
    }

    public static EpisodeViewModelFactory create(Provider<PageModelUseCase<EpisodeModel>> useCaseProvider) {
        return new EpisodeViewModelFactory(useCaseProvider);
    }

    @Override
    public EpisodeViewModel get() {
        return newInstance(useCaseProvider.get());
    }
}
