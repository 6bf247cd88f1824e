package app.movie.usecase;

import com.ypylibs.data.model.AppUpdateModel;

import java.io.IOException;

import app.movie.common.livedata.LiveDataObserver;
import core.domain.input.UpdateAppInput;
import lib.core.data.repository.app.AppApiRepository;

/**
 * Fetches the app's config; a config the API does not give counts as a failure.
 */
public class UpdateAppUseCase extends UseCase<AppUpdateModel> {
    private final AppApiRepository appApiRepository;

    public UpdateAppUseCase(AppApiRepository appApiRepository) {
        this.appApiRepository = appApiRepository;
    }

    public void execute(UpdateAppInput input, LiveDataObserver<AppUpdateModel> observer) {
        subscribe(appApiRepository.getAppConfig(input.getKey()).map(result -> {
            AppUpdateModel model = result.getStatus() == 200 ? result.firstModel() : null;
            if (model == null) {
                throw new IOException("no app config: " + result.getMsg());
            }
            return model;
        }), observer);
    }
}
