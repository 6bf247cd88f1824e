/*
 * Dagger factory that builds a new CategoriesViewModel on each get(), with a page use case freshly
 * asked from its provider.
 */
package app.movie.vm;

import app.movie.usecase.PageModelUseCase;
import com.ypylibs.data.model.GenreModel;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CategoriesViewModelFactory implements Factory<CategoriesViewModel> {
    /**
     * Asked on every get(), not once at construction, so each ViewModel gets what the provider
     * hands out at that time.
     */
    private final Provider<PageModelUseCase<GenreModel>> pageUseCaseProvider;

    public CategoriesViewModelFactory(Provider<PageModelUseCase<GenreModel>> pageUseCaseProvider) {
        this.pageUseCaseProvider = pageUseCaseProvider;
    }

    public static CategoriesViewModelFactory create(Provider<PageModelUseCase<GenreModel>> pageUseCaseProvider) {
        return new CategoriesViewModelFactory(pageUseCaseProvider);
    }

    @Override
    public CategoriesViewModel get() {
        return new CategoriesViewModel(pageUseCaseProvider.get());
    }
}
