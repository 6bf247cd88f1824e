/*
 * Posts one push message: send builds the authorization value as "key=" plus the client's server
 * key and sends the body from PushClient.toMessage through FCMApiService.
 */
package lib.core.data.repository.fcm

import com.ypylibs.data.repository.fcm.FCMApiService
import io.reactivex.Observable
import libs.notify.core.cloud.push.ChatResult
import libs.notify.core.cloud.push.PushClient

/**
 * Sends push messages through the push service.
 */
class NotificationRepository(private val service: FCMApiService) {
    fun send(client: PushClient): Observable<ChatResult> =
        service.send("key=" + client.serverKey, client.toMessage())
}
