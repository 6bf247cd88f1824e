/*
 * Supplies the RequestInterceptor on demand, built by NetworkModule around a NetworkConfig drawn
 * from its provider.
 */
package lib.core.data.di.module;

import lib.core.data.network.interceptor.NetworkConfig;
import lib.core.data.network.interceptor.RequestInterceptor;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleInterceptorFactory implements Factory<RequestInterceptor> {
    private final NetworkModule module;
    private final Provider<NetworkConfig> configProvider;

    public NetworkModuleInterceptorFactory(NetworkModule module, Provider<NetworkConfig> configProvider) {
        this.module = module;
        this.configProvider = configProvider;
    }

    public static NetworkModuleInterceptorFactory create(NetworkModule module, Provider<NetworkConfig> configProvider) {
        return new NetworkModuleInterceptorFactory(module, configProvider);
    }

    @Override
    public RequestInterceptor get() {
        // The config given here is the one the push service later reads its base URL from, through
        // the interceptor's getConfig().
        return module.interceptor(configProvider.get());
    }
}
