/*
 * OkHttp interceptor that rebuilds each outgoing request with an Accept header and passes it on
 * down the chain. It also hands out the NetworkConfig given to its constructor, which intercept
 * itself never reads.
 */
package lib.core.data.network.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Asks every API call for JSON and carries the network config its clients are built with.
 */
public class RequestInterceptor implements Interceptor {
    private final NetworkConfig config;

    public RequestInterceptor(NetworkConfig config) {
        this.config = config;
    }

    public NetworkConfig getConfig() {
        return config;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // header() replaces any Accept value the caller already set, so every request asks for
        // JSON only.
        return chain.proceed(chain.request().newBuilder().header("Accept", "application/json").build());
    }
}
