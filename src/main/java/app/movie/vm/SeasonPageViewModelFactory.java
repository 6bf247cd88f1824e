/*
 * Dagger factory that builds a SeasonPageViewModel from a provider of the season paging use case.
 * Each get makes a new view model, whose defaultInput starts again with id 0.
 */
package app.movie.vm;

import app.movie.usecase.PageModelUseCase;
import com.ypylibs.data.model.SeasonModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SeasonPageViewModelFactory implements Factory<SeasonPageViewModel> {
    private final Provider<PageModelUseCase<SeasonModel>> pageUseCaseProvider;

    public SeasonPageViewModelFactory(Provider<PageModelUseCase<SeasonModel>> pageUseCaseProvider) {
        this.pageUseCaseProvider = pageUseCaseProvider;
    }

    public static SeasonPageViewModelFactory create(Provider<PageModelUseCase<SeasonModel>> pageUseCaseProvider) {
        return new SeasonPageViewModelFactory(pageUseCaseProvider);
    }

    @Override
    public SeasonPageViewModel get() {
        return new SeasonPageViewModel(pageUseCaseProvider.get());
    }
}
