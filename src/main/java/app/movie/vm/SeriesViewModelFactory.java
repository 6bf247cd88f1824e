/*
 * Dagger factory for SeriesViewModel. It stores a provider of the series paging use case, and on
 * each get it asks that provider for a use case and wraps it in a new view model.
 */
package app.movie.vm;

import app.movie.usecase.PageModelUseCase;
import com.ypylibs.data.model.SeriesModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SeriesViewModelFactory implements Factory<SeriesViewModel> {
    private final Provider<PageModelUseCase<SeriesModel>> pageUseCaseProvider;

    public SeriesViewModelFactory(Provider<PageModelUseCase<SeriesModel>> pageUseCaseProvider) {
        this.pageUseCaseProvider = pageUseCaseProvider;
    }

    public static SeriesViewModelFactory create(Provider<PageModelUseCase<SeriesModel>> pageUseCaseProvider) {
        return new SeriesViewModelFactory(pageUseCaseProvider);
    }

    @Override
    public SeriesViewModel get() {
        return new SeriesViewModel(pageUseCaseProvider.get());
    }
}
