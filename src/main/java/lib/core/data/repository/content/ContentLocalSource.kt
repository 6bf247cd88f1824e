/*
 * HTTP client for the content store at NetworkConfig's base URL. get and post each wrap one
 * blocking OkHttp call in Observable.fromCallable, so nothing is sent until subscription and the
 * call runs on the subscribing thread. call turns any non-2xx answer into an IOException and
 * parses the body as a JSON object. listen is built on get: it polls the change feed on a timer
 * and moves its own cursor forward.
 */
package lib.core.data.repository.content

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import lib.core.data.network.interceptor.NetworkConfig
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import java.io.IOException
import java.util.concurrent.TimeUnit

/**
 * Client of the realtime content store on the backend: reads and writes its nodes over HTTP and
 * follows a topic by polling the store's change feed.
 */
class ContentLocalSource {
    /**
     * Parsed once per instance; HttpUrl.get throws IllegalArgumentException if the configured base
     * URL is not a valid http or https URL.
     */
    private val baseUrl: HttpUrl = HttpUrl.get(NetworkConfig().baseUrl)
    /**
     * The read timeout is 30 seconds, while connect and write keep OkHttp's defaults.
     */
    private val client = OkHttpClient.Builder().readTimeout(30, TimeUnit.SECONDS).build()
    val gson = Gson()

    fun get(path: String, params: Map<String, Any?> = emptyMap()): Observable<JsonObject> = Observable.fromCallable {
        // addPathSegments splits path at each slash, so "content/chat" adds two segments after the
        // base path.
        val url = baseUrl.newBuilder().addPathSegments(path)
        // Null values are left out rather than sent as text; for example getMessages with before =
        // null sends only conv and limit.
        params.forEach { (k, v) -> if (v != null) url.addQueryParameter(k, v.toString()) }
        call(Request.Builder().url(url.build()).build())
    }

    fun post(path: String, body: Any): Observable<JsonObject> = Observable.fromCallable {
        // The body is serialized with the shared Gson into a UTF-8 JSON request.
        val json = RequestBody.create(MediaType.get("application/json; charset=utf-8"), gson.toJson(body))
        call(Request.Builder().url(baseUrl.newBuilder().addPathSegments(path).build()).post(json).build())
    }

    /**
     * The events of a topic after the change number since (all new ones when since is negative),
     * one by one as the polls find them, until disposed.
     */
    fun listen(topic: String, since: Long): Observable<JsonObject> {
        // cursor belongs to this listen call, so every subscription to the returned Observable
        // shares it. It starts at since and moves to each answer's seq.
        var cursor = since
        // The first poll runs at once and then one every POLL_MS on the io scheduler;
        // blockingFirst makes each tick wait for its HTTP answer before emitting.
        return Observable.interval(0, POLL_MS, TimeUnit.MILLISECONDS, Schedulers.io())
            .concatMapIterable {
                // blockingFirst rethrows a checked IOException from call wrapped in a
                // RuntimeException. A failed poll therefore yields no events, and the next tick
                // retries from the same cursor.
                val answer = try {
                    get("content/changes", mapOf("topic" to topic, "since" to cursor)).blockingFirst()
                } catch (e: RuntimeException) {
                    null
                }
                if (answer == null) emptyList() else {
                    // The cursor moves before the events are emitted. Example: since -1, an answer
                    // with seq 42 and two events gives both events, and the next poll sends since
                    // 42.
                    cursor = answer.get("seq").asLong
                    answer.getAsJsonArray("events").map { it.asJsonObject }
                }
            }
    }

    /**
     * The body is read in full before the status check so the error text can include it; use
     * closes the response on both paths.
     */
    private fun call(request: Request): JsonObject {
        client.newCall(request).execute().use { response ->
            val text = response.body()?.string().orEmpty()
            if (!response.isSuccessful) throw IOException("content store: HTTP " + response.code() + " " + text)
            return gson.fromJson(text, JsonObject::class.java)
        }
    }

    companion object {
        /**
         * Milliseconds between polls, which is also the wait before retrying after a failed poll.
         */
        const val POLL_MS = 700L
    }
}
