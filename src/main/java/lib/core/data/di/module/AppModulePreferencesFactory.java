/*
 * Supplies AppPreferences on demand by taking a Context from its provider and handing it to
 * AppModule.
 */
package lib.core.data.di.module;

import android.content.Context;
import lib.core.data.prefs.AppPreferences;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class AppModulePreferencesFactory implements Factory<AppPreferences> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public AppModulePreferencesFactory(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static AppModulePreferencesFactory create(AppModule module, Provider<Context> contextProvider) {
        return new AppModulePreferencesFactory(module, contextProvider);
    }

    @Override
    public AppPreferences get() {
        // The Context is fetched at each call and is not stored here; every call returns a new
        // AppPreferences.
        return module.preferences(contextProvider.get());
    }
}
