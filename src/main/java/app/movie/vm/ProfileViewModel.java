/*
 * Drives the profile screen's requests through three use cases and exposes their outcome only as
 * LiveData, so the request methods return nothing. Each request method null-checks its argument,
 * then hands the matching use case a new LiveDataObserver that pairs one result LiveData with one
 * response LiveData. Screens read the read-only views returned by the accessors, while the mutable
 * holders stay private. The use cases live as long as the view model and are disposed together in
 * onCleared.
 */
package app.movie.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResponse;
import com.ypylibs.domain.entity.YPYResult;

import javax.inject.Inject;

import app.core.model.UpdateInput;
import app.core.model.UploadAvatarInput;
import app.core.model.UserInput;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.domain.ProfileDataUseCase;
import app.movie.domain.ProfileUpdateUseCase;
import app.movie.domain.ProfileUseCase;
import kotlin.jvm.internal.Intrinsics;
import lib.core.data.repository.content.ContentRepository;

/**
 * Profile: name and avatar updates (profileResponse), logout (refreshResponse, its result in
 * logoutResult) and writes of the user's chat fields (loadingResponse).
 */
public final class ProfileViewModel extends ViewModel {
    /**
     * Created with no value, so an observer attached early gets no callback until something is
     * set.
     */
    private final MutableLiveData<YPYResponse> profileResponse = new MutableLiveData<>();
    private final MutableLiveData<YPYResponse> refreshResponse = new MutableLiveData<>();
    private final MutableLiveData<YPYResponse> loadingResponse = new MutableLiveData<>();
    /**
     * One result holder per request kind, each paired with a response holder in the method that
     * starts that request.
     */
    private final MutableLiveData<YPYResult<UserModel>> logoutResult = new MutableLiveData<>();
    private final MutableLiveData<YPYResult<UserModel>> updateResult = new MutableLiveData<>();
    private final MutableLiveData<YPYResult<UserModel>> avatarResult = new MutableLiveData<>();
    private final MutableLiveData<YPYResult<UserModel>> fieldResult = new MutableLiveData<>();
    private final ProfileUseCase profileUseCase;
    private final ProfileUpdateUseCase profileUpdateUseCase;
    private final ProfileDataUseCase profileDataUseCase;

    /**
     * Every argument is checked before any field is set, so a null dependency fails construction
     * outright with the parameter's name.
     */
    @Inject
    public ProfileViewModel(ProfileUseCase profileUseCase, ProfileUpdateUseCase profileUpdateUseCase, ProfileDataUseCase profileDataUseCase, ContentRepository contentRepository) {
        Intrinsics.checkParameterIsNotNull(profileUseCase, "profileUseCase");
        Intrinsics.checkParameterIsNotNull(profileUpdateUseCase, "profileUpdateUseCase");
        Intrinsics.checkParameterIsNotNull(profileDataUseCase, "profileDataUseCase");
        Intrinsics.checkParameterIsNotNull(contentRepository, "contentRepository");
        this.profileUseCase = profileUseCase;
        this.profileUpdateUseCase = profileUpdateUseCase;
        this.profileDataUseCase = profileDataUseCase;
    }

    /**
     * The MutableLiveData is returned typed as LiveData, so callers can observe it but cannot set
     * values.
     */
    public final LiveData<YPYResponse> profileResponse() {
        return profileResponse;
    }

    public final LiveData<YPYResponse> refreshResponse() {
        return refreshResponse;
    }

    public final LiveData<YPYResponse> loadingResponse() {
        return loadingResponse;
    }

    public final LiveData<YPYResult<UserModel>> logoutResult() {
        return logoutResult;
    }

    public final LiveData<YPYResult<UserModel>> profileUpdateResult() {
        return updateResult;
    }

    public final LiveData<YPYResult<UserModel>> avatarUpdateResult() {
        return avatarResult;
    }

    /**
     * A second call before the first finishes gets its own LiveDataObserver but writes into the
     * same updateResult and profileResponse.
     */
    public final void updateProfile(UpdateInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        profileUpdateUseCase.execute(input, new LiveDataObserver<>(updateResult, profileResponse));
    }

    /**
     * Runs on profileDataUseCase, not profileUpdateUseCase, and reports into avatarResult.
     */
    public final void uploadAvatar(UploadAvatarInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        profileDataUseCase.execute(input, new LiveDataObserver<>(avatarResult, profileResponse));
    }

    /**
     * Runs on profileUseCase, the same use case as updateUserField, so both kinds of request end
     * with that one dispose in onCleared.
     */
    public final void logout(UserInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        profileUseCase.logout(input, new LiveDataObserver<>(logoutResult, refreshResponse));
    }

    /**
     * value is typed Object, so any non-null value passes here; whether a given field accepts it
     * is decided by the use case.
     */
    public final void updateUserField(long id, String field, Object value) {
        Intrinsics.checkParameterIsNotNull(field, "field");
        Intrinsics.checkParameterIsNotNull(value, "value");
        profileUseCase.updateUserField(id, field, value, new LiveDataObserver<>(fieldResult, loadingResponse));
    }

    /**
     * The lifecycle library calls this once, when the view model's owner is finished for good;
     * disposing all three use cases here ties their lifetime to this view model.
     */
    @Override
    protected void onCleared() {
        super.onCleared();
        profileUseCase.dispose();
        profileUpdateUseCase.dispose();
        profileDataUseCase.dispose();
    }
}
