/*
 * Supplies ApiRepository on demand, wrapping the ApiService its provider yields.
 */
package lib.core.data.di.module;

import com.ypylibs.data.repository.ApiService;
import lib.core.data.repository.ApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleApiRepositoryFactory implements Factory<ApiRepository> {
    private final NetworkModule module;
    private final Provider<ApiService> apiServiceProvider;

    public NetworkModuleApiRepositoryFactory(NetworkModule module, Provider<ApiService> apiServiceProvider) {
        this.module = module;
        this.apiServiceProvider = apiServiceProvider;
    }

    public static NetworkModuleApiRepositoryFactory create(NetworkModule module, Provider<ApiService> apiServiceProvider) {
        return new NetworkModuleApiRepositoryFactory(module, apiServiceProvider);
    }

    @Override
    public ApiRepository get() {
        // The service is requested at each call, so every new repository wraps whichever
        // ApiService the provider returns then.
        return module.apiRepository(apiServiceProvider.get());
    }
}
