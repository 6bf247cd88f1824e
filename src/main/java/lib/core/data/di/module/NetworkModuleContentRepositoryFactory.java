/*
 * Supplies ContentRepository on demand, built by NetworkModule around the ContentLocalSource its
 * provider yields. A static method also offers a path that takes the local source directly.
 */
package lib.core.data.di.module;

import lib.core.data.repository.content.ContentLocalSource;
import lib.core.data.repository.content.ContentRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleContentRepositoryFactory implements Factory<ContentRepository> {
    private final NetworkModule module;
    private final Provider<ContentLocalSource> localSourceProvider;

    public NetworkModuleContentRepositoryFactory(NetworkModule module, Provider<ContentLocalSource> localSourceProvider) {
        this.module = module;
        this.localSourceProvider = localSourceProvider;
    }

    public static NetworkModuleContentRepositoryFactory create(NetworkModule module, Provider<ContentLocalSource> localSourceProvider) {
        return new NetworkModuleContentRepositoryFactory(module, localSourceProvider);
    }

    /**
     * Bypasses the provider: the caller passes a ready local source, and the module builds the
     * repository exactly as get() does.
     */
    public static ContentRepository provideContentRepository(NetworkModule module, ContentLocalSource localSource) {
        return module.provideContentRepository(localSource);
    }

    @Override
    public ContentRepository get() {
        // Draws the local source at each call, so every repository gets whatever instance the
        // provider returns then.
        return module.provideContentRepository(localSourceProvider.get());
    }
}
