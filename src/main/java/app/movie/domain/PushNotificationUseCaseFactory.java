package app.movie.domain;

import lib.core.data.repository.fcm.NotificationRepository;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class PushNotificationUseCaseFactory implements Factory<PushNotificationUseCase> {
    private final Provider<NotificationRepository> notificationRepositoryProvider;

    public PushNotificationUseCaseFactory(Provider<NotificationRepository> notificationRepositoryProvider) {
        this.notificationRepositoryProvider = notificationRepositoryProvider;
    }

    public static PushNotificationUseCaseFactory create(Provider<NotificationRepository> notificationRepositoryProvider) {
        return new PushNotificationUseCaseFactory(notificationRepositoryProvider);
    }

    @Override
    public PushNotificationUseCase get() {
        return new PushNotificationUseCase(notificationRepositoryProvider.get());
    }
}
