/*
 * Supplies the config service on demand by passing the OkHttp client from its provider to
 * NetworkModule.
 */
package lib.core.data.di.module;

import com.ypylibs.data.repository.app.ApiAppService;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleApiAppServiceFactory implements Factory<ApiAppService> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;

    public NetworkModuleApiAppServiceFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    public static NetworkModuleApiAppServiceFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        return new NetworkModuleApiAppServiceFactory(module, clientProvider);
    }

    @Override
    public ApiAppService get() {
        // Every call builds a new Retrofit instance and a new ApiAppService on the client the
        // provider returns at that moment.
        return module.apiAppService(clientProvider.get());
    }
}
