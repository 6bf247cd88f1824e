/*
 * Runs two background jobs for a screen, an app update request and a cache initialisation, and
 * exposes each job's result as LiveData. Each job runs through its injected use case with its own
 * LiveDataObserver that writes to that job's result LiveData. Both observers write to the same
 * responseLiveData, so anything observing getResponse receives responses from either job. Both use
 * cases are disposed when the view model is cleared.
 */
package app.movie.vm;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.ypylibs.data.model.AppUpdateModel;
import com.ypylibs.domain.entity.YPYResponse;

import javax.inject.Inject;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.InitCacheUseCase;
import app.movie.usecase.UpdateAppUseCase;
import core.domain.input.InitCacheInput;
import core.domain.input.InitCacheResult;
import core.domain.input.UpdateAppInput;
import kotlin.jvm.internal.Intrinsics;

public final class AppUpdateViewModel extends ViewModel {
    /**
     * One instance, created here and passed unchanged to every initCache call, so any field set on
     * it carries over to later calls.
     */
    public InitCacheInput cache = new InitCacheInput();
    public MutableLiveData<AppUpdateModel> appUpdateLiveData = new MutableLiveData<>();
    public MutableLiveData<YPYResponse> responseLiveData = new MutableLiveData<>();
    public MutableLiveData<InitCacheResult> initCacheLiveData = new MutableLiveData<>();
    public final UpdateAppUseCase updateAppUseCase;
    public final InitCacheUseCase initCacheUseCase;
    /**
     * initResult below targets the same responseLiveData, so a response value does not by itself
     * say which of the two jobs produced it.
     */
    public final LiveDataObserver<AppUpdateModel> updateResult = new LiveDataObserver<>(appUpdateLiveData, responseLiveData);
    public final LiveDataObserver<InitCacheResult> initResult = new LiveDataObserver<>(initCacheLiveData, responseLiveData);

    @Inject
    public AppUpdateViewModel(UpdateAppUseCase updateAppUserCase, InitCacheUseCase initCacheUserCase) {
        Intrinsics.checkParameterIsNotNull(updateAppUserCase, "updateAppUserCase");
        Intrinsics.checkParameterIsNotNull(initCacheUserCase, "initCacheUserCase");
        this.updateAppUseCase = updateAppUserCase;
        this.initCacheUseCase = initCacheUserCase;
    }

    public final MutableLiveData<AppUpdateModel> getAppUpdate() {
        return appUpdateLiveData;
    }

    public final void updateApp(UpdateAppInput input) {
        Intrinsics.checkParameterIsNotNull(input, "input");
        updateAppUseCase.execute(input, updateResult);
    }

    public final MutableLiveData<InitCacheResult> getInitCache() {
        return initCacheLiveData;
    }

    public final MutableLiveData<YPYResponse> getResponse() {
        return responseLiveData;
    }

    public final void initCache() {
        initCacheUseCase.execute(cache, initResult);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        updateAppUseCase.dispose();
        initCacheUseCase.dispose();
    }
}
