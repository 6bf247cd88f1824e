/*
 * Posts a push message as a free-form JSON map and emits the server's ChatResult; the
 * Authorization header value is passed per call exactly as given.
 */
package com.ypylibs.data.repository.fcm;

import java.util.Map;

import io.reactivex.Observable;
import libs.notify.core.cloud.push.ChatResult;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * Retrofit service of the push (FCM) endpoint.
 */
public interface FCMApiService {
    @POST("fcm/send")
    Observable<ChatResult> send(@Header("Authorization") String authorization, @Body Map<String, Object> message);
}
