/*
 * Base class for the movie list view models: it inherits paging from BaseViewModel, leaves request
 * to subclasses, and adds favourites handling through FavoriteUseCase. updateFavorite runs the use
 * case with an observer bound to liveData. countFavorites and saveFavorites call the use case's
 * own methods directly, without an observer. Each instance holds one MovieQueryInput as its
 * default input.
 */
package app.movie.vm;

import androidx.lifecycle.MutableLiveData;

import com.ypylibs.data.model.MovieModel;

import java.util.ArrayList;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.FavoriteInput;
import app.movie.usecase.FavoriteUseCase;
import app.movie.usecase.PageModelUseCase;
import core.domain.input.EpisodePageModelInput;
import kotlin.jvm.internal.Intrinsics;

public abstract class MoviePagingViewModel extends BaseViewModel<MovieModel> {
    public MutableLiveData<MovieModel> liveData = new MutableLiveData<>();
    /**
     * Page 0, page size 20, no query and id 0. Subclasses that cast their input rely on this being
     * a MovieQueryInput.
     */
    public EpisodePageModelInput defaultInput = new MovieQueryInput();
    public final FavoriteUseCase favoriteUseCase;
    /**
     * Receives null in place of the response LiveData that the other view models' observers are
     * given.
     */
    public final LiveDataObserver<MovieModel> favoritePagingResult = new LiveDataObserver<>(liveData, null);
    public final FavoriteInput favoriteInput = new FavoriteInput(null, false);

    public MoviePagingViewModel(PageModelUseCase<MovieModel> pageModelUserCase,
                                FavoriteUseCase favoriteUserCase) {
        super(pageModelUserCase);
        Intrinsics.checkParameterIsNotNull(pageModelUserCase, "pageModelUserCase");
        Intrinsics.checkParameterIsNotNull(favoriteUserCase, "favoriteUserCase");
        this.favoriteUseCase = favoriteUserCase;
    }

    public final int countFavorites(ArrayList<MovieModel> list, Long favoriteId, boolean includeSelf) {
        // Delegates with the arguments unchanged; unlike updateFavorite, it returns the use case's
        // answer directly to the caller.
        return favoriteUseCase.countFavorites(list, favoriteId, includeSelf);
    }

    public final void updateFavorite(MovieModel model, boolean favorite) {
        Intrinsics.checkParameterIsNotNull(model, "model");
        // Overwrites the shared favoriteInput before each execute.
        favoriteInput.setModel(model);
        favoriteInput.setFavorite(favorite);
        favoriteUseCase.execute(favoriteInput, favoritePagingResult);
    }

    public final void saveFavorites(ArrayList<MovieModel> data) {
        favoriteUseCase.saveFavorites(data);
    }

    @Override
    public EpisodePageModelInput getDefaultInput() {
        return defaultInput;
    }

    public final MutableLiveData<MovieModel> getLiveData() {
        return liveData;
    }
}
