/*
 * Runs sign-in through a single use case. signIn null-checks its input and gives the use case a
 * LiveDataObserver tied to the two LiveData, which the screen reads through the getters. The use
 * case is disposed when the view model is cleared.
 */
package app.movie.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ypylibs.data.model.UserModel;
import com.ypylibs.domain.entity.YPYResponse;
import com.ypylibs.domain.entity.YPYResult;

import javax.inject.Inject;

import app.core.model.SignInInput;
import app.movie.common.livedata.LiveDataObserver;
import app.movie.domain.SignInUseCase;
import kotlin.jvm.internal.Intrinsics;

/**
 * Sign-in: the request's state and the API's answer with the signed-in user.
 */
public final class SignInViewModel extends ViewModel {
    /**
     * Both holders start with no value, so an observer attached early gets no callback until one
     * is set.
     */
    private final MutableLiveData<YPYResponse> response = new MutableLiveData<>();
    private final MutableLiveData<YPYResult<UserModel>> userResult = new MutableLiveData<>();
    private final SignInUseCase signInUseCase;

    @Inject
    public SignInViewModel(SignInUseCase signInUseCase) {
        Intrinsics.checkParameterIsNotNull(signInUseCase, "signInUseCase");
        this.signInUseCase = signInUseCase;
    }

    public final LiveData<YPYResponse> getResponse() {
        return response;
    }

    public final LiveData<YPYResult<UserModel>> getUserResult() {
        return userResult;
    }

    /**
     * Each call makes a new observer but shares the same two LiveData, so overlapping sign-ins
     * report into the same place.
     */
    public final void signIn(SignInInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        signInUseCase.execute(input, new LiveDataObserver<>(userResult, response));
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        signInUseCase.dispose();
    }
}
