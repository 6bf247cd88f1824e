/*
 * Dagger factory for SharedPrefStorage. create wraps a provider of AppPreferences, and each get()
 * asks that provider for one and builds a new storage around it, so nothing is cached here.
 */
package lib.core.data.prefs;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SharedPrefStorageFactory implements Factory<SharedPrefStorage> {
    private final Provider<AppPreferences> preferencesProvider;

    public SharedPrefStorageFactory(Provider<AppPreferences> preferencesProvider) {
        this.preferencesProvider = preferencesProvider;
    }

    public static SharedPrefStorageFactory create(Provider<AppPreferences> preferencesProvider) {
        return new SharedPrefStorageFactory(preferencesProvider);
    }

    @Override
    public SharedPrefStorage get() {
        return new SharedPrefStorage(preferencesProvider.get());
    }
}
