/*
 * Supplies UserRepository on demand by passing a Context from its provider to NetworkModule.
 */
package lib.core.data.di.module;

import android.content.Context;
import lib.core.data.repository.user.UserRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleUserRepositoryFactory implements Factory<UserRepository> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;

    public NetworkModuleUserRepositoryFactory(NetworkModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    /**
     * Equivalent to calling the constructor.
     */
    public static NetworkModuleUserRepositoryFactory create(NetworkModule module, Provider<Context> contextProvider) {
        return new NetworkModuleUserRepositoryFactory(module, contextProvider);
    }

    @Override
    public UserRepository get() {
        // Returns a new repository per call; the factory keeps only the provider and never the
        // Context itself.
        return module.userRepository(contextProvider.get());
    }
}
