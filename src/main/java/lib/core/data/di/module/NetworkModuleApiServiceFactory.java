/*
 * Supplies the catalogue ApiService on demand from the OkHttp client its provider yields.
 */
package lib.core.data.di.module;

import com.ypylibs.data.repository.ApiService;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleApiServiceFactory implements Factory<ApiService> {
    private final NetworkModule module;
    private final Provider<OkHttpClient> clientProvider;

    public NetworkModuleApiServiceFactory(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
    }

    public static NetworkModuleApiServiceFactory create(NetworkModule module, Provider<OkHttpClient> clientProvider) {
        return new NetworkModuleApiServiceFactory(module, clientProvider);
    }

    @Override
    public ApiService get() {
        // Builds a new Retrofit proxy per call; the base URL comes from NetworkModule's own
        // config, not from this factory.
        return module.apiService(clientProvider.get());
    }
}
