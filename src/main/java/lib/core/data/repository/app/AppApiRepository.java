/*
 * Wraps ApiAppService for the single config request: getAppConfig forwards its key and returns the
 * service's Observable untouched.
 */
package lib.core.data.repository.app;

import com.ypylibs.data.model.AppUpdateModel;
import com.ypylibs.data.repository.app.ApiAppService;
import com.ypylibs.domain.entity.YPYResult;

import io.reactivex.Observable;

/**
 * Reads the app's config from the API.
 */
public class AppApiRepository {
    private final ApiAppService service;

    public AppApiRepository(ApiAppService service) {
        this.service = service;
    }

    public Observable<YPYResult<AppUpdateModel>> getAppConfig(String key) {
        return service.getAppConfig(key);
    }
}
