/*
 * Fetches the app's remote config through one Retrofit GET; the key chooses which config the
 * server returns inside a YPYResult.
 */
package com.ypylibs.data.repository.app;

import com.ypylibs.data.model.AppUpdateModel;
import com.ypylibs.domain.entity.YPYResult;

import io.reactivex.Observable;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Retrofit service of the app config API.
 */
public interface ApiAppService {
    @GET("api/app/config")
    Observable<YPYResult<AppUpdateModel>> getAppConfig(@Query("key") String key);
}
