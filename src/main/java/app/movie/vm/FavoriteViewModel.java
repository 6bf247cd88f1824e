/*
 * Changes a movie's favourite flag through FavoriteUseCase and exposes the outcome as MovieModel
 * LiveData. updateFavorite fills one shared FavoriteInput and runs the use case with an observer
 * bound to liveData. The use case is disposed when the view model is cleared.
 */
package app.movie.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ypylibs.data.model.MovieModel;

import javax.inject.Inject;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.FavoriteInput;
import app.movie.usecase.FavoriteUseCase;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteViewModel extends ViewModel {
    public MutableLiveData<MovieModel> liveData = new MutableLiveData<>();
    public final FavoriteUseCase favoriteUseCase;
    /**
     * Receives null where the other view models' observers receive a response LiveData.
     */
    public final LiveDataObserver<MovieModel> favoritePagingResult = new LiveDataObserver<>(liveData, null);
    /**
     * One instance reused by every updateFavorite call, which overwrites both the model and the
     * flag before executing.
     */
    public final FavoriteInput favoriteInput = new FavoriteInput(null, false);

    @Inject
    public FavoriteViewModel(FavoriteUseCase favoriteUserCase) {
        Intrinsics.checkParameterIsNotNull(favoriteUserCase, "favoriteUserCase");
        this.favoriteUseCase = favoriteUserCase;
    }

    public final MutableLiveData<MovieModel> getLiveData() {
        return liveData;
    }

    public final void updateFavorite(MovieModel model, boolean favorite) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        favoriteInput.setModel(model);
        favoriteInput.setFavorite(favorite);
        favoriteUseCase.execute(favoriteInput, favoritePagingResult);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        favoriteUseCase.dispose();
    }
}
