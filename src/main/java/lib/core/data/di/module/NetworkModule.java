/*
 * Wires the network stack in a chain: a NetworkConfig feeds the RequestInterceptor, the
 * interceptor goes into OkHttp clients, and the clients go into Retrofit. Retrofit then creates
 * the service interfaces that the repositories wrap. The catalogue and config services share a
 * client with a disk cache, while the push service gets one without a cache. Every method returns
 * a new object per call.
 */
package lib.core.data.di.module;

import android.content.Context;

import com.ypylibs.data.repository.ApiService;
import com.ypylibs.data.repository.app.ApiAppService;
import com.ypylibs.data.repository.fcm.FCMApiService;

import java.io.File;
import java.util.concurrent.TimeUnit;

import lib.core.data.network.interceptor.NetworkConfig;
import lib.core.data.network.interceptor.RequestInterceptor;
import lib.core.data.repository.ApiRepository;
import lib.core.data.repository.app.AppApiRepository;
import lib.core.data.repository.content.ContentLocalSource;
import lib.core.data.repository.content.ContentRepository;
import lib.core.data.repository.fcm.NotificationRepository;
import lib.core.data.repository.user.UserRepository;
import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the HTTP clients, the API services on the configured base URL and the repositories.
 */
public class NetworkModule {
    /**
     * Each call makes a new config, and apiService and apiAppService call this method directly as
     * well.
     */
    public NetworkConfig config() {
        return new NetworkConfig();
    }

    public RequestInterceptor interceptor(NetworkConfig config) {
        return new RequestInterceptor(config);
    }

    public OkHttpClient okHttpClient(Context context, RequestInterceptor interceptor) {
        // Adds a 10 MiB HTTP cache (10 × 1024 × 1024 = 10,485,760 bytes) in the http folder of the
        // cache dir.
        return client(interceptor).cache(new Cache(new File(context.getCacheDir(), "http"), 10L * 1024 * 1024)).build();
    }

    public ApiService apiService(OkHttpClient client) {
        // The base URL comes from a NetworkConfig built anew by config(), not from the one the
        // interceptor holds; Retrofit rejects a base URL whose path lacks a trailing slash.
        return retrofit(client, config().getBaseUrl()).create(ApiService.class);
    }

    public ApiRepository apiRepository(ApiService apiService) {
        return new ApiRepository(apiService);
    }

    public ApiAppService apiAppService(OkHttpClient client) {
        return retrofit(client, config().getBaseUrl()).create(ApiAppService.class);
    }

    public AppApiRepository appApiRepository(ApiAppService service) {
        return new AppApiRepository(service);
    }

    public ContentLocalSource contentLocalSource() {
        return new ContentLocalSource();
    }

    public ContentRepository provideContentRepository(ContentLocalSource localSource) {
        return new ContentRepository(localSource);
    }

    public UserRepository userRepository(Context context) {
        return new UserRepository(context);
    }

    /**
     * The push service gets a client of its own, on the same server.
     */
    public FCMApiService fcmApiService(RequestInterceptor interceptor) {
        // Uses the shared builder without the disk cache, and reads the base URL from the
        // interceptor's config.
        return retrofit(client(interceptor).build(), interceptor.getConfig().getBaseUrl()).create(FCMApiService.class);
    }

    public NotificationRepository notificationRepository(FCMApiService service) {
        return new NotificationRepository(service);
    }

    private OkHttpClient.Builder client(RequestInterceptor interceptor) {
        // Each call returns a fresh builder, so adding the cache for one client leaves the other
        // untouched; both clients get the 20 s connect and 30 s read limits.
        return new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .connectTimeout(20, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS);
    }

    private Retrofit retrofit(OkHttpClient client, String baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
