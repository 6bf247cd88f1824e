/*
 * Exposes the app-wide ApiRepository, the SharedPrefStorage and the builder for activity
 * components. activityComponentBuilder is a second name for getActivityComponentBuilder, and
 * ApplicationComponentBuilder returns the component once given a Context.
 */
package app.di.component;

import android.content.Context;

import lib.core.data.prefs.SharedPrefStorage;
import lib.core.data.repository.ApiRepository;

/**
 * The application graph as the screens see it; AppComponent builds it.
 */
public interface ApplicationComponent {
    ActivityComponent.ActivityComponentBuilder getActivityComponentBuilder();

    ApiRepository getApiRepository();

    SharedPrefStorage getAppSettings();

    default ActivityComponent.ActivityComponentBuilder activityComponentBuilder() {
        return getActivityComponentBuilder();
    }

    interface ApplicationComponentBuilder {
        ApplicationComponent context(Context context);
    }
}
