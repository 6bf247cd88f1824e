/*
 * Supplies NotificationRepository on demand, wrapping the push service its provider yields through
 * NetworkModule.
 */
package lib.core.data.di.module;

import com.ypylibs.data.repository.fcm.FCMApiService;
import lib.core.data.repository.fcm.NotificationRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleNotificationRepositoryFactory implements Factory<NotificationRepository> {
    private final NetworkModule module;
    private final Provider<FCMApiService> serviceProvider;

    public NetworkModuleNotificationRepositoryFactory(NetworkModule module, Provider<FCMApiService> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    public static NetworkModuleNotificationRepositoryFactory create(NetworkModule module, Provider<FCMApiService> serviceProvider) {
        return new NetworkModuleNotificationRepositoryFactory(module, serviceProvider);
    }

    @Override
    public NotificationRepository get() {
        // Each call asks for the push service again and wraps it in a new repository; when that
        // provider builds afresh, this also creates a new HTTP client.
        return module.notificationRepository(serviceProvider.get());
    }
}
