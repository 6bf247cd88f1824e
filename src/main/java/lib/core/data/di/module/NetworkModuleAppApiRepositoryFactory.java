/*
 * Supplies AppApiRepository on demand, wrapping the ApiAppService drawn from its provider through
 * NetworkModule.
 */
package lib.core.data.di.module;

import com.ypylibs.data.repository.app.ApiAppService;
import lib.core.data.repository.app.AppApiRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleAppApiRepositoryFactory implements Factory<AppApiRepository> {
    private final NetworkModule module;
    private final Provider<ApiAppService> serviceProvider;

    public NetworkModuleAppApiRepositoryFactory(NetworkModule module, Provider<ApiAppService> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    /**
     * Gives the same result as the constructor, offered as a static entry point for wiring code.
     */
    public static NetworkModuleAppApiRepositoryFactory create(NetworkModule module, Provider<ApiAppService> serviceProvider) {
        return new NetworkModuleAppApiRepositoryFactory(module, serviceProvider);
    }

    @Override
    public AppApiRepository get() {
        // Each call pulls the service afresh and returns a new repository around it.
        return module.appApiRepository(serviceProvider.get());
    }
}
