/*
 * Supplies a NetworkConfig on demand and needs no other provider.
 */
package lib.core.data.di.module;

import lib.core.data.network.interceptor.NetworkConfig;

import dagger.internal.Factory;

public final class NetworkModuleConfigFactory implements Factory<NetworkConfig> {
    private final NetworkModule module;

    public NetworkModuleConfigFactory(NetworkModule module) {
        this.module = module;
    }

    public static NetworkModuleConfigFactory create(NetworkModule module) {
        return new NetworkModuleConfigFactory(module);
    }

    @Override
    public NetworkConfig get() {
        // Returns a new config per call, built with no arguments by NetworkModule.
        return module.config();
    }
}
