/*
 * Supplies a ContentLocalSource on demand from NetworkModule and needs no other dependency.
 */
package lib.core.data.di.module;

import lib.core.data.repository.content.ContentLocalSource;

import dagger.internal.Factory;

public final class NetworkModuleContentLocalSourceFactory implements Factory<ContentLocalSource> {
    private final NetworkModule module;

    public NetworkModuleContentLocalSourceFactory(NetworkModule module) {
        this.module = module;
    }

    public static NetworkModuleContentLocalSourceFactory create(NetworkModule module) {
        return new NetworkModuleContentLocalSourceFactory(module);
    }

    @Override
    public ContentLocalSource get() {
        // Each call creates a new local source, so whatever state one holds is not shared with the
        // others.
        return module.contentLocalSource();
    }
}
