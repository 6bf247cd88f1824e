package app.movie.domain;

import app.movie.common.livedata.LiveDataObserver;
import app.movie.usecase.UseCase;
import libs.notify.core.cloud.push.ChatResult;
import libs.notify.core.cloud.push.PushClient;
import lib.core.data.repository.fcm.NotificationRepository;

/**
 * Sends a push message to another user's device.
 */
public class PushNotificationUseCase extends UseCase<ChatResult> {
    private final NotificationRepository notificationRepository;

    public PushNotificationUseCase(NotificationRepository notificationRepository) {
        this.notificationRepository = notificationRepository;
    }

    public void execute(PushClient client, LiveDataObserver<ChatResult> observer) {
        subscribe(notificationRepository.send(client), observer);
    }
}
