/*
 * Runs two independent jobs for a movie screen: resolving a MovieLinkModel through
 * MovieLinkUseCase, and updating a movie by id through MovieServerUseCase. Each job has its own
 * result and response LiveData, fed by its own LiveDataObserver, so the two outcomes stay apart.
 * Both inputs are single instances reused across calls, and both use cases are disposed when the
 * view model is cleared.
 */
package app.movie.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ypylibs.data.model.BaseModel;
import com.ypylibs.data.model.MovieLinkModel;
import com.ypylibs.domain.entity.YPYResponse;
import com.ypylibs.domain.entity.YPYResult;

import javax.inject.Inject;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.ResolveLinkInput;
import app.movie.domain.MovieLinkUseCase;
import app.movie.usecase.UpdateMovieInput;
import app.movie.domain.MovieServerUseCase;
import kotlin.jvm.internal.Intrinsics;

public final class MovieLinkViewModel extends ViewModel {
    public ResolveLinkInput linkRequest = new ResolveLinkInput(null);
    /**
     * Built with id 0 and a second argument of 1 that nothing here changes; updateMovie replaces
     * only the id.
     */
    public UpdateMovieInput movieUpdateInput = new UpdateMovieInput(0L, 1);
    public MutableLiveData<YPYResult<MovieLinkModel>> linkResult = new MutableLiveData<>();
    public MutableLiveData<YPYResult<BaseModel>> updateResult = new MutableLiveData<>();
    public MutableLiveData<YPYResponse> linkResponse = new MutableLiveData<>();
    public MutableLiveData<YPYResponse> updateResponse = new MutableLiveData<>();
    public final MovieLinkUseCase resolveLinkUseCase;
    public final MovieServerUseCase updateMovieUseCase;
    public final LiveDataObserver<YPYResult<MovieLinkModel>> linkResultSource;
    public final LiveDataObserver<YPYResult<BaseModel>> updateResultSource;

    @Inject
    public MovieLinkViewModel(MovieLinkUseCase resolveLinkUserCase, MovieServerUseCase updateMovieUserCase) {
        Intrinsics.checkParameterIsNotNull(resolveLinkUserCase, "resolveLinkUserCase");
        Intrinsics.checkParameterIsNotNull(updateMovieUserCase, "updateMovieUserCase");
        this.resolveLinkUseCase = resolveLinkUserCase;
        this.updateMovieUseCase = updateMovieUserCase;
        // Field initialisers have already run, so linkResult and linkResponse are non-null when
        // they are passed here.
        this.linkResultSource = new LiveDataObserver<>(linkResult, linkResponse);
        this.updateResultSource = new LiveDataObserver<>(updateResult, updateResponse);
    }

    public final MutableLiveData<YPYResponse> getLinkResponse() {
        return linkResponse;
    }

    /**
     * The id is not checked; 0 or a negative value is passed on as given.
     */
    public final void updateMovie(long id) {
        movieUpdateInput.setId(id);
        updateMovieUseCase.execute(movieUpdateInput, updateResultSource);
    }

    public final void resolveLink(MovieLinkModel linkModel) {
        Intrinsics.checkParameterIsNotNull(linkModel, "linkModel");
        // The same request object is reused, so each call replaces the link set by the previous
        // one.
        linkRequest.setLinkModel(linkModel);
        resolveLinkUseCase.execute(linkRequest, linkResultSource);
    }

    public final MutableLiveData<YPYResponse> getUpdateResponse() {
        return updateResponse;
    }

    public final MutableLiveData<YPYResult<MovieLinkModel>> getLinkResult() {
        return linkResult;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        resolveLinkUseCase.dispose();
        updateMovieUseCase.dispose();
    }
}
