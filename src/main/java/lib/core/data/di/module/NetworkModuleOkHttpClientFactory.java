/*
 * Supplies the cached OkHttp client on demand from a Context and a RequestInterceptor, both drawn
 * from providers at each call.
 */
package lib.core.data.di.module;

import android.content.Context;
import lib.core.data.network.interceptor.RequestInterceptor;
import okhttp3.OkHttpClient;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class NetworkModuleOkHttpClientFactory implements Factory<OkHttpClient> {
    private final NetworkModule module;
    private final Provider<Context> contextProvider;
    private final Provider<RequestInterceptor> interceptorProvider;

    public NetworkModuleOkHttpClientFactory(NetworkModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.interceptorProvider = interceptorProvider;
    }

    public static NetworkModuleOkHttpClientFactory create(NetworkModule module, Provider<Context> contextProvider, Provider<RequestInterceptor> interceptorProvider) {
        return new NetworkModuleOkHttpClientFactory(module, contextProvider, interceptorProvider);
    }

    @Override
    public OkHttpClient get() {
        // Fetches the Context first and then the interceptor, and returns a new client whose disk
        // cache sits in that Context's cache dir.
        return module.okHttpClient(contextProvider.get(), interceptorProvider.get());
    }
}
